/*
 * Runs the expert application-filling screen. It shows one of three panels according to the order
 * status passed in the "params" extra: a package payment panel, a personal-information form, or a
 * status list of question-and-answer entries under a header that shows the latest notice. onCreate
 * and onNewIntent both copy the extras into fields and call initView. initView wires the
 * listeners, builds the list header once, loads page 1 of the question list, and then lets
 * updateStatus pick the panel. Network replies come back through MyHandler1, which opens the
 * questionnaire after a successful form submit, fills or extends the list by page, and ends the
 * pull-to-refresh. Results from child screens either reload the list or switch to the form and
 * take over the order id.
 */
package nornelor.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.xuegengwang.xuegengwang.R;
import com.google.gson.Gson;

import common.BaseActivity;

import guidePage.LoginPage;

import https.InterNetController;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

import pay.activity.Pay;

import utils.BitmapUtils;

import view.MyPtrRefresh_LoadView;

import nornelor.adapter.ExpertEvaluateStatusAdapter;
import nornelor.bean.ExpertEvaluateQuestionListBean;

/**
 * 专家填报首页
 */

@ContentView(R.layout.expert_evaluate)
public class ExpertEvaluate extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.common_back)
    private ImageView common_back;

    @ViewInject(R.id.common_title)
    private TextView common_title;

    @ViewInject(R.id.expert_evaluate_name)
    private EditText expert_evaluate_name;

    @ViewInject(R.id.expert_evaluate_no)
    private EditText expert_evaluate_no;

    @ViewInject(R.id.expert_evaluate_count)
    private EditText expert_evaluate_count;

    @ViewInject(R.id.expert_evaluate_rank)
    private EditText expert_evaluate_rank;

    @ViewInject(R.id.expert_evaluate_email)
    private EditText expert_evaluate_email;

    @ViewInject(R.id.expert_evaluate_tel)
    private EditText expert_evaluate_tel;

    /**
     * The checked button sets the type field: the science button gives "理科" and anything else
     * starts as "文科".
     */
    @ViewInject(R.id.expert_evaluate_type_group)
    private RadioGroup expert_evaluate_type_group;

    //提交按钮
    @ViewInject(R.id.expert_evaluate_commit)
    private Button expert_evaluate_commit;

    //重新选择规划
    @ViewInject(R.id.expert_evaluate_reSetOrder)
    private Button expert_evaluate_reSetOrder;

    //显示完成后显示的布局
    @ViewInject(R.id.expert_evaluate_complete_layout)
    private LinearLayout expert_evaluate_complete_layout;

    //显示支付方式的布局
    @ViewInject(R.id.expert_evaluate_pay_layout)
    private RelativeLayout expert_evaluate_pay_layout;

    //显示提交状态的布局
    @ViewInject(R.id.expert_evaluate_status_layout)
    private LinearLayout expert_evaluate_status_layout;

    //进度状态ListView
    @ViewInject(R.id.expert_evaluate_status_lv)
    private ListView expert_evaluate_status_lv;

    //刷新LoadView
    @ViewInject(R.id.expert_evaluate_status_refreshLayout)
    private MyPtrRefresh_LoadView expert_evaluate_status_refreshLayout;

    /**
     * Holds the ImageView children that setBitmap fills and recycleBitmap releases, and the casts
     * in both methods need every child here to be an ImageView.
     */
    @ViewInject(R.id.expert_evaluate_pay_ima_layout)
    private LinearLayout expert_evaluate_pay_ima_layout;

    //第一个支付条目
    @ViewInject(R.id.expert_evaluate_pay_item1)
    private LinearLayout expert_evaluate_pay_item1;

    //第二个支付条目
    @ViewInject(R.id.expert_evaluate_pay_item2)
    private LinearLayout expert_evaluate_pay_item2;

    //第三个支付条目
    @ViewInject(R.id.expert_evaluate_pay_item3)
    private LinearLayout expert_evaluate_pay_item3;

    //第四个支付条目（跳转到优惠卷页）
    @ViewInject(R.id.expert_evaluate_pay_item4)
    private RelativeLayout expert_evaluate_pay_item4;

    //留言提交按钮
    @ViewInject(R.id.expert_evaluate_commit_message)
    private Button expert_evaluate_commit_message;

    /**
     * The order id sent with the form, the ask screen and the reset screen. It starts empty, is
     * set from the "params" extra, and can be replaced by a payment result in onActivityResult.
     */
    private String orderid = "";

    /**
     * Status code from the "params" extra. It is empty by default, which makes updateStatus fall
     * to its default branch and show the payment panel.
     */
    private String status = "";

    /**
     * Latest notice text shown in the list header; for status "0" the part after the first
     * full-width comma is restyled.
     */
    private String notice = "";

    /**
     * Update time shown beside the notice in the list header.
     */
    private String update_time = "";

    //提交状态状态的头部View
    private View expert_evaluate_status_header;


    //显示最新状态的状态TextView
    private TextView expert_evaluate_status_header_status;

    //显示最新状态更新时间的TextView
    private TextView expert_evaluate_status_header_time;

    //问答题目列表
    private List<ExpertEvaluateQuestionListBean.ListBean> questionList;

    //问答题目列表适配器
    private ExpertEvaluateStatusAdapter expertEvaluateStatusAdapter;

    /**
     * Receives the replies of both requests made in this class; it is recreated on each new
     * intent, so requests made afterwards post to the new instance.
     */
    private MyHandler1 handler;

    //姓名
    private String name;

    //准考证号
    private String exam_no;

    //高考报名总分
    private String count;

    //位次
    private String rank;

    //邮箱
    private String email;

    //电话号码
    private String tel;

    //文理科
    private String type;

    //请求的页数
    private int page = 1;

    /**
     * Registers with ActivityController, creates the handler and copies the known keys from the
     * serialized "params" map. A missing map or key leaves the empty default, and initView then
     * builds the screen from those fields.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityController.addActivity(this);
        handler = new MyHandler1(this);
        HashMap<String,String> hashMap = (HashMap<String, String>) getIntent().getSerializableExtra("params");
        if (hashMap != null) {
            if (hashMap.get("orderid") != null)
                orderid = hashMap.get("orderid");
            if (hashMap.get("status") != null)
                status = hashMap.get("status");
            if (hashMap.get("notice") != null)
                notice = hashMap.get("notice");
            if (hashMap.get("update_time") != null)
                update_time = hashMap.get("update_time");
        }
        initView();
    }

    /**
     * Repeats the onCreate setup for an intent delivered to an existing instance. Keys absent from
     * the new map keep the values from the earlier intent, and initView reuses the header view and
     * adapter it built before.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        ActivityController.addActivity(this);
        handler = new MyHandler1(this);
        HashMap<String, String> hashMap = (HashMap<String, String>) intent.getSerializableExtra("params");
        if (hashMap != null) {
            if (hashMap.get("orderid") != null)
                orderid = hashMap.get("orderid");
            if (hashMap.get("status") != null)
                status = hashMap.get("status");
            if (hashMap.get("notice") != null)
                notice = hashMap.get("notice");
            if (hashMap.get("update_time") != null)
                update_time = hashMap.get("update_time");
        }
        initView();
    }

    /**
     * 初始化View
     */
    private void initView() {
        // Written to run again from onNewIntent: the header view, the header registration and the
        // adapter are each created only when missing, while listeners and texts are simply set
        // again.
        common_title.setText("志愿填报");
        common_back.setOnClickListener(this);
        expert_evaluate_commit.setOnClickListener(this);
        expert_evaluate_pay_item1.setOnClickListener(this);
        expert_evaluate_pay_item2.setOnClickListener(this);
        expert_evaluate_pay_item3.setOnClickListener(this);
        expert_evaluate_pay_item4.setOnClickListener(this);
        expert_evaluate_commit_message.setOnClickListener(this);
        expert_evaluate_reSetOrder.setOnClickListener(this);
        if (expert_evaluate_status_header == null)
            expert_evaluate_status_header = LayoutInflater.from(this).inflate(R.layout.expert_evaluate_status_header,null);
        expert_evaluate_status_header_status = (TextView) expert_evaluate_status_header.findViewById(R.id.expert_evaluate_status_header_status);
        expert_evaluate_status_header_time = (TextView) expert_evaluate_status_header.findViewById(R.id.expert_evaluate_status_header_time);
        // Plain texts go first; updateStatus may replace the notice with a styled span when the
        // status is "0".
        expert_evaluate_status_header_status.setText(notice);
        expert_evaluate_status_header_time.setText(update_time);
        expert_evaluate_status_header.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only status "0" gives the header click any effect. It hides the status list and
                // shows the personal-information form, the same panel that result code 2 opens.
                if ("0".equals(status)) {
                    expert_evaluate_status_layout.setVisibility(View.GONE);
                    expert_evaluate_complete_layout.setVisibility(View.VISIBLE);
                    expert_evaluate_pay_layout.setVisibility(View.GONE);
                    common_title.setText("填写个人信息");
                }

            }
        });
        // Reads the initial radio choice so type is set even if the user never touches the group.
        // Any checked id other than the science button, including none (-1), gives "文科".
        type = expert_evaluate_type_group.getCheckedRadioButtonId() == R.id.expert_evaluate_type_science ? "理科" : "文科";
        expert_evaluate_type_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // An id matching neither button leaves type unchanged.
                int radioButtonId = group.getCheckedRadioButtonId();
                switch (radioButtonId) {
                    case R.id.expert_evaluate_type_science:
                        type = "理科";
                        break;
                    case R.id.expert_evaluate_type_art:
                        type = "文科";
                        break;
                }
            }
        });
        // The list is cleared instead of replaced, so the object handed to the adapter when it was
        // first created stays the one the handler fills.
        if (questionList == null)
            questionList = new ArrayList<>();
        else
            questionList.clear();
        // The header takes list position 0, so every list position is one higher than its index in
        // questionList.
        if (expert_evaluate_status_lv.getHeaderViewsCount() == 0)
            expert_evaluate_status_lv.addHeaderView(expert_evaluate_status_header);
        if (expertEvaluateStatusAdapter == null) {
            expertEvaluateStatusAdapter = new ExpertEvaluateStatusAdapter(this, questionList);
            expert_evaluate_status_lv.setAdapter(expertEvaluateStatusAdapter);
        }
        expert_evaluate_status_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping the first entry gives position 1 and opens questionList.get(0).
                Intent i = new Intent(ExpertEvaluate.this,ExpertEvaluateQuestionDetail.class);
                // position 0 is the header view
                i.putExtra("questionDetail",questionList.get(position-1));
                startActivity(i);
            }
        });
        expert_evaluate_status_refreshLayout.initListCount();
        expert_evaluate_status_refreshLayout.setMyPtrHandler(new MyPtrRefresh_LoadView.MyPtrHandler() {
            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                // The pre-increment requests the next page and keeps page in step; if that page
                // comes back empty, the handler steps page back.
                getQuestionList(++page);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // The assignment inside the call resets page and requests page 1, so the handler
                // clears the list before adding to it.
                getQuestionList(page = 1);
            }
        });
        // Page is reset before the first load so a repeated initView starts from page 1;
        // updateStatus then shows the panel for the current status.
        page = 1;
        getQuestionList(1);
        updateStatus(status);
    }

    /**
     * Dispatches clicks for the back button, the form submit, the ask and reset buttons, and the
     * four payment entries.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_back:
                finish();
                break;
            case R.id.expert_evaluate_commit:

                // Values are read as typed at click time, empty text included, and kept in fields
                // so that submitInfo and the handler see them.
                name = expert_evaluate_name.getText().toString();
                exam_no = expert_evaluate_no.getText().toString();
                count = expert_evaluate_count.getText().toString();
                rank = expert_evaluate_rank.getText().toString();
                email = expert_evaluate_email.getText().toString();
                tel = expert_evaluate_tel.getText().toString();

                submitInfo();
                break;

            case R.id.expert_evaluate_commit_message:
                // Starts ExpertEvaluateAsk for a result with request code 0; a returned result
                // code 1 makes onActivityResult reload page 1 of the list.
                Intent i = new Intent(this, ExpertEvaluateAsk.class);
                i.putExtra("orderid",orderid);
                startActivityForResult(i, 0);
                break;

            case R.id.expert_evaluate_reSetOrder:
                Intent i1 = new Intent(this,ExpertEvaluateResetOrder.class);
                i1.putExtra("orderid",orderid);
                startActivity(i1);
                break;

            //以下方法皆为点击支付条目

            case R.id.expert_evaluate_pay_item1:
                // Each of the first three entries passes its own fixed price to pay. When
                // hasLoad() is false, LoginPage opens instead for a result with request code 800.
                if (hasLoad())
                    pay(380000);
                else {
                    Intent intent = new Intent();
                    intent.setClass(this, LoginPage.class);
                    startActivityForResult(intent, 800);
                    overridePendingTransition(R.anim.zoomin, 0);
                }
                break;

            case R.id.expert_evaluate_pay_item2:
                if (hasLoad())
                    pay(580000);
                else {
                    Intent intent = new Intent();
                    intent.setClass(this, LoginPage.class);
                    startActivityForResult(intent, 800);
                    overridePendingTransition(R.anim.zoomin, 0);
                }
                break;

            case R.id.expert_evaluate_pay_item3:
                if (hasLoad())
                    pay(880000);
                else {
                    Intent intent = new Intent();
                    intent.setClass(this, LoginPage.class);
                    startActivityForResult(intent, 800);
                    overridePendingTransition(R.anim.zoomin, 0);
                }
                break;

            case R.id.expert_evaluate_pay_item4:
                // The fourth entry opens the Coupon screen instead of paying, behind the same
                // login check.
                if (hasLoad()) {
                    Intent i2 = new Intent(this, Coupon.class);
                    startActivityForResult(i2, 0);
                } else {
                    Intent intent = new Intent();
                    intent.setClass(this, LoginPage.class);
                    startActivityForResult(intent, 800);
                    overridePendingTransition(R.anim.zoomin, 0);
                }
                break;
        }
    }

    /**
     * 根据提交的状态，显示不同的页面
     * @param status 要更新的状态值
     */
    private void updateStatus(String status) {
        // Status values "0" to "8" show the status list. Anything else, including the empty
        // default, shows the payment panel and loads its images. Only "0" restyles the notice, and
        // only "4" shows the reset button.
        switch (status) {
            case "0":
                expert_evaluate_status_layout.setVisibility(View.VISIBLE);
                expert_evaluate_complete_layout.setVisibility(View.GONE);
                expert_evaluate_pay_layout.setVisibility(View.GONE);
                expert_evaluate_reSetOrder.setVisibility(View.GONE);
                // The span's click does nothing; it serves only through updateDrawState, which
                // paints the text in common_color without an underline.
                ClickableSpan clickable = new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {

                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        int color = getResources().getColor(R.color.common_color);
                        ds.setColor(color);
                        ds.setUnderlineText(false);
                    }
                };
                SpannableString spannableString = new SpannableString(notice);
                // Splits on the full-width comma. With no comma the array has one element, and the
                // header keeps the plain notice.
                String[] split = notice.split("，");
                // highlight the text after the first full-width comma
                if (split != null && split.length > 1) {
                    // For the notice "ab，cd", split[0] is "ab", so the span runs from index 3 to 5
                    // and covers "cd", skipping the comma at index 2.
                    spannableString.setSpan(clickable, split[0].length()+1, notice.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    expert_evaluate_status_header_status.setText(spannableString);
                }
                break;

            case "1":
            case "2":
            case "3":
                expert_evaluate_reSetOrder.setVisibility(View.GONE);
                expert_evaluate_status_layout.setVisibility(View.VISIBLE);
                expert_evaluate_complete_layout.setVisibility(View.GONE);
                expert_evaluate_pay_layout.setVisibility(View.GONE);
                break;

            case "4":
                // This status sets the ListView itself visible and leaves the status layout's
                // visibility as it was.
                expert_evaluate_reSetOrder.setVisibility(View.VISIBLE);
                expert_evaluate_status_lv.setVisibility(View.VISIBLE);
                expert_evaluate_complete_layout.setVisibility(View.GONE);
                expert_evaluate_pay_layout.setVisibility(View.GONE);
                break;

            case "5":
            case "6":
            case "7":
            case "8":
                expert_evaluate_status_layout.setVisibility(View.VISIBLE);
                expert_evaluate_complete_layout.setVisibility(View.GONE);
                expert_evaluate_pay_layout.setVisibility(View.GONE);
                expert_evaluate_reSetOrder.setVisibility(View.GONE);
                break;

            //选择套餐
            default:
                expert_evaluate_status_layout.setVisibility(View.GONE);
                expert_evaluate_complete_layout.setVisibility(View.GONE);
                expert_evaluate_pay_layout.setVisibility(View.VISIBLE);
                expert_evaluate_reSetOrder.setVisibility(View.GONE);
                // Images are decoded only when the payment panel is shown.
                setBitmap();
                break;
        }
    }

    /**
     * 跳转到支付页,参数为选择套餐的价格
     */
    private void pay(int price) {
        // Opens Pay for a result with request code 0, marking the request with "expertEvaluatePay"
        // and a payType of "submit"; the price is passed on unchanged as an int.
        Intent intent = new Intent(this, Pay.class);
        intent.putExtra("price", price);
        intent.putExtra("expertEvaluatePay", true);
        intent.putExtra("payType", "submit");
        startActivityForResult(intent, 0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the bitmaps that setBitmap put into the payment image children, after the base
        // teardown.
        recycleBitmap();
    }

    /**
     * Branches on the result code only, whatever request code started the child screen. Code 1
     * reloads page 1 of the question list; code 2 switches to the personal-information form and
     * takes the order id from the returned data.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (resultCode) {
            case 1:
                page = 1;
                getQuestionList(1);
                expert_evaluate_status_refreshLayout.initListCount();
                break;
            case 2:
                expert_evaluate_status_lv.setVisibility(View.GONE);
                expert_evaluate_complete_layout.setVisibility(View.VISIBLE);
                expert_evaluate_pay_layout.setVisibility(View.GONE);
                common_title.setText("填写个人信息");
                String orderid1 = data.getStringExtra("orderid");
                String out_trade_id = data.getStringExtra("out_trade_id");
                // The "orderid" extra wins, and "out_trade_id" is used only when orderid is empty;
                // when both are empty the current orderid is kept.
                if (!TextUtils.isEmpty(orderid1))
                    this.orderid = orderid1;
                else if (!TextUtils.isEmpty(out_trade_id))
                    this.orderid = out_trade_id;
                break;
        }
    }

    /**
     * 设置支付条目的Ima图片
     */
    private void setBitmap() {
        // The layout's image children are filled in order from this array, so the layout must have
        // no more children than its seven entries.
        int[] imas = new int[]{
                R.mipmap.expert_evaluate_pay_ima1,
                R.mipmap.expert_evaluate_pay_ima2,
                R.mipmap.expert_evaluate_pay_ima3,
                R.mipmap.expert_evaluate_pay_ima4,
                R.mipmap.expert_evaluate_pay_ima5,
                R.mipmap.expert_evaluate_pay_ima6,
                R.mipmap.expert_evaluate_pay_ima7,
        };
        for (int i = 0; i < expert_evaluate_pay_ima_layout.getChildCount(); i++) {
            // Each image is decoded from the raw resource stream, which is closed right after
            // decoding. A close failure is only logged, and the decoded bitmap is still set.
            InputStream is = getResources().openRawResource(imas[i]);
            Bitmap mBitmap = BitmapFactory.decodeStream(is);
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            ((ImageView) expert_evaluate_pay_ima_layout.getChildAt(i)).setImageBitmap(mBitmap);
            ((ImageView) expert_evaluate_pay_ima_layout.getChildAt(i)).setAdjustViewBounds(true);
            ((ImageView) expert_evaluate_pay_ima_layout.getChildAt(i)).setScaleType(ImageView.ScaleType.FIT_XY);
        }
    }

    /**
     * 释放内存
     */
    private void recycleBitmap() {
        // Hands each child's current drawable to BitmapUtils so the decoded payment images are
        // released with the screen.
        for (int i = 0; i < expert_evaluate_pay_ima_layout.getChildCount(); i++) {
            Drawable drawable = ((ImageView) expert_evaluate_pay_ima_layout.getChildAt(i)).getDrawable();
            BitmapUtils.recycleBitmap(drawable);
        }
    }

    /**
     * 提交信息
     */
    private void submitInfo() {
        // Sends the form fields together with the current type and orderid; the handler treats a
        // 999 message with arg1 0 as the reply.
        HashMap<String ,String> hashMap = new HashMap<>();
        hashMap.put("name",name);
        hashMap.put("exam_no",exam_no);
        hashMap.put("count",count);
        hashMap.put("rank",rank);
        hashMap.put("type",type);
        hashMap.put("email",email);
        hashMap.put("tel",tel);
        hashMap.put("orderid",orderid);
        new InterNetController(this,"https://app.example/api/app_api/page/submitInfo",handler,hashMap,0);
    }

    /**
     * 获取问答列表
     */
    private void getQuestionList(int page) {
        // Requests one page of the list. The handler takes the reply under arg1 1 and checks the
        // page field, not this argument, to decide whether to clear the list first.
        HashMap<String ,String> hashMap = new HashMap<>();
        hashMap.put("page",String.valueOf(page));
        new InterNetController(this,"http://app.example/api/app_api/page/qu_msglist",handler,hashMap,1,false);
    }

    /**
     * Holds the activity only through a WeakReference, so a message that arrives after the
     * activity has been collected finds null and is dropped.
     */
    private static class MyHandler1 extends Handler {

        WeakReference<ExpertEvaluate> weakReference;

        public MyHandler1(ExpertEvaluate expertEvaluate) {
            weakReference = new WeakReference<ExpertEvaluate>(expertEvaluate);
        }

        @Override
        public void handleMessage(Message msg) {
            ExpertEvaluate expertEvaluate = weakReference.get();
            super.handleMessage(msg);
            if (expertEvaluate == null)
                return;
            switch (msg.what) {
                //网络请求
                case 999:
                    switch (msg.arg1) {
                        //提交个人信息
                        case 0:
                            try {
                                // String.valueOf turns a null obj into "null", which fails to
                                // parse and ends in the caught JSONException like any other
                                // malformed reply; a missing err_code also throws here.
                                JSONObject jsonObject = new JSONObject(String.valueOf(msg.obj));
                                String err_code = jsonObject.getString("err_code");
                                //如果提交成功 则页面跳转到填写页面
                                if ("0".equals(err_code)) {
                                    // Passes the chosen type as "subject" along with the order id;
                                    // any other err_code leaves the screen unchanged.
                                    Intent intent = new Intent(expertEvaluate, Questionnaire.class);
                                    intent.putExtra("subject",expertEvaluate.type);
                                    intent.putExtra("orderid",expertEvaluate.orderid);
                                    expertEvaluate.startActivity(intent);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            break;

                        case 1:
                            Gson gson = new Gson();
                            // A null bean or a null list skips the update entirely and leaves page
                            // as it was.
                            ExpertEvaluateQuestionListBean questionListBean = gson.fromJson((String) msg.obj, ExpertEvaluateQuestionListBean.class);
                            if (questionListBean != null) {
                                List<ExpertEvaluateQuestionListBean.ListBean> list = questionListBean.getList();
                                if (list != null) {
                                    // Page 1 replaces the list and later pages append. An empty
                                    // page steps page back by one: if page 3 comes back empty,
                                    // page is 2 again, and the next load-more asks for 3 once
                                    // more.
                                    if (expertEvaluate.page == 1)
                                        expertEvaluate.questionList.clear();
                                    if (list.size() > 0) {
                                        for (int i = 0; i < list.size(); i++) {
                                            expertEvaluate.questionList.add(list.get(i));
                                        }
                                    } else {
                                        --expertEvaluate.page;
                                    }

                                    expertEvaluate.expertEvaluateStatusAdapter.notifyDataSetChanged();
                                }
                            }

                            break;
                        default:

                            break;
                    }
                    break;
                //刷新完成
                case 997:
                    // Ends the pull-to-refresh indicator; this message comes separately from the
                    // data replies.
                    expertEvaluate.expert_evaluate_status_refreshLayout.OnRefreshComplete();
                    break;
            }
        }
    }
}
