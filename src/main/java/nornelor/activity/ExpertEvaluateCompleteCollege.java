/*
 * Builds the list of colleges for one order, and lets the user add, edit and delete entries before
 * submitting them. Adding and editing open ExpertEvaluateCollegeDetail for a result, with the
 * request code telling the two cases apart, and onActivityResult merges the returned bean into
 * colleges. upDateListView shows the "add" footer only while there are fewer than 7 entries.
 * commit turns the list into JSON and sends it with orderid through InterNetController along with
 * handler. A message with what 999 is parsed as JSON, and err_code 0 leads to ExpertEvaluate.
 */
package nornelor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.xuegengwang.xuegengwang.R;
import com.google.gson.Gson;

import common.BaseActivity;

import https.InterNetController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

import utils.MyLogUtils;

import view.MyConfirmDialog;

import nornelor.adapter.ExpertEvaluateCompleteCollegeAdapter;
import nornelor.bean.ExpertEvaluateCollegeBean;
import nornelor.bean.ExpertEvaluateCollegeDetailBean;

/**
 * 功能：补充高校
 */

@ContentView(R.layout.expert_evaluate_complete_info)
public class ExpertEvaluateCompleteCollege extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "ExpertEvaluateCompleteC";

    @ViewInject(R.id.common_back)
    private ImageView common_back;

    @ViewInject(R.id.common_title)
    private TextView common_title;

    @ViewInject(R.id.expert_evaluate_complete_info_lv)
    private ListView expert_evaluate_complete_info_lv;           // 各个高校数据列表

    @ViewInject(R.id.expert_evaluate_complete_info_commit)
    private Button expert_evaluate_complete_info_commit;         // 提交

    /**
     * This is the same list the adapter displays, so each change here is followed by
     * notifyDataSetChanged.
     */
    private ArrayList<ExpertEvaluateCollegeBean> colleges;          // 高校信息数据的bean集合
    private ExpertEvaluateCompleteCollegeAdapter expertEvaluateCompleteCollegeAdapter;     // 列表的适配器

    private static final int REQUEST_CODE_ADD = 1;       // 添加高校
    private static final int REQUEST_CODE_EDIT = 2;      // 编辑高校

    /**
     * The clickable "add college" row. It is attached to and detached from the ListView by
     * upDateListView.
     */
    private View footerView;

    /**
     * The order this submission belongs to. It is sent in commit and forwarded to ExpertEvaluate
     * on success.
     */
    private String orderid;          // 订单id

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityController.addActivity(this);
        orderid = getIntent().getStringExtra("orderid");
        initView();
        // colleges starts empty, so this first call attaches the add footer.
        upDateListView();
    }

    /**
     * 初始化View
     */
    private void initView() {
        colleges = new ArrayList<>();
        common_back.setOnClickListener(this);
        common_title.setText("模拟填报志愿");
        expert_evaluate_complete_info_commit.setOnClickListener(this);
        expertEvaluateCompleteCollegeAdapter = new ExpertEvaluateCompleteCollegeAdapter(this, colleges, new ExpertEvaluateCompleteCollegeAdapter.MyOnClick() {
            @Override
            public void OnEditListener(int position) {
                // 弹出编辑高校界面
                Intent i = new Intent(ExpertEvaluateCompleteCollege.this, ExpertEvaluateCollegeDetail.class);
                // The current bean and its index are sent out, and onActivityResult writes the
                // returned name and majors onto the element at that index.
                i.putExtra("bean", colleges.get(position));
                i.putExtra("position", position);
                startActivityForResult(i, REQUEST_CODE_EDIT);
                overridePendingTransition(R.anim.zoomin, 0);
            }
        }, new ExpertEvaluateCompleteCollegeAdapter.OnDeleteListener() {
            @Override
            public void onDeleteListener(final int position) {
                // 删除
                final MyConfirmDialog myConfirmDialog = new MyConfirmDialog(ExpertEvaluateCompleteCollege.this, "确认删除当前志愿?", "确认", "取消");
                myConfirmDialog.show();
                myConfirmDialog.setConfirmListener(new MyConfirmDialog.ConfirmListener() {
                    @Override
                    public void confirm() {
                        // After a delete the count may drop below 7, so upDateListView brings the
                        // add footer back.
                        colleges.remove(position);
                        expertEvaluateCompleteCollegeAdapter.notifyDataSetChanged();
                        upDateListView();
                    }
                });
            }
        });
        footerView = LayoutInflater.from(this).inflate(R.layout.expert_evaluate_complete_college_footerview, null);

        footerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(ExpertEvaluateCompleteCollege.this, ExpertEvaluateCollegeDetail.class);
                // For an add, the index sent is the size the list has now. onActivityResult only
                // checks that the value is not -1 and appends the bean.
                i.putExtra("position", colleges.size());
                startActivityForResult(i, REQUEST_CODE_ADD);
                overridePendingTransition(R.anim.zoomin, 0);
            }
        });
        expert_evaluate_complete_info_lv.setAdapter(expertEvaluateCompleteCollegeAdapter);
    }

    /**
     * 刷新列表
     */
    private void upDateListView() {
        // Up to 6 entries the footer stays visible. The 7th entry removes it, and deleting one
        // restores it. The footer count checks keep it from being added twice or removed when
        // absent.
        if (colleges.size() < 7) {
            if (expert_evaluate_complete_info_lv.getFooterViewsCount() < 1) {
                expert_evaluate_complete_info_lv.addFooterView(footerView);
                expert_evaluate_complete_info_lv.setFooterDividersEnabled(false);
            }

        } else {
            if (expert_evaluate_complete_info_lv.getFooterViewsCount() > 0) {
                expert_evaluate_complete_info_lv.removeFooterView(footerView);
            }
        }
        expertEvaluateCompleteCollegeAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_back:
                finish();
                break;
            case R.id.expert_evaluate_complete_info_commit:
                commit();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 接收add 和 edit  返回的数据
        if (resultCode != RESULT_CANCELED) {
            int position = data.getIntExtra("position", -1);
            ExpertEvaluateCollegeBean expertEvaluateCollegeBean = (ExpertEvaluateCollegeBean) data.getSerializableExtra("bean");
            // A result without a bean or index is dropped.
            if (expertEvaluateCollegeBean == null || position == -1) {
                return;
            }
            switch (requestCode) {
                case REQUEST_CODE_ADD:
                    colleges.add(expertEvaluateCollegeBean);
                    break;
                case REQUEST_CODE_EDIT:
                    // An edit updates the existing element in place, so its list position and
                    // order are kept.
                    colleges.get(position).setCollegeName(expertEvaluateCollegeBean.getCollegeName());
                    colleges.get(position).setMajors(expertEvaluateCollegeBean.getMajors());
                    break;
            }
            expertEvaluateCompleteCollegeAdapter.notifyDataSetChanged();
            upDateListView();
        }
    }


    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // msg.obj is taken as the response text. Any other what value is ignored.
                case 999:
                    try {
                        JSONObject jsonObject = new JSONObject(String.valueOf(msg.obj));

                        // err_code  ==0   成功
                        int err_code = jsonObject.getInt("err_code");
                        if (err_code == 0) {
                            // 跳转到订单
                            ActivityController.finishActivity();
                            Intent i = new Intent(ExpertEvaluateCompleteCollege.this, ExpertEvaluate.class);
                            HashMap<String, String> hashMap = new HashMap<>();
                            // getString throws JSONException when a key is missing. That exception
                            // is caught below, so nothing navigates.
                            String status = jsonObject.getString("status");
                            String update_time = jsonObject.getString("update_time");
                            String notice = jsonObject.getString("notice");

                            hashMap.put("orderid", orderid);
                            hashMap.put("status", status);
                            hashMap.put("notice", notice);
                            hashMap.put("update_time", update_time);
                            // The order id and the server's status fields reach ExpertEvaluate as
                            // a single HashMap extra named "params".
                            i.putExtra("params", hashMap);
                            startActivity(i);

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    };

    /**
     * 提交数据
     */
    private void commit() {
        Gson gson = new Gson();
        ArrayList<HashMap> collegeList=new ArrayList<>();
        HashMap<String, String> hashParams = new HashMap<>();
        // 以高校的名字为key，后面为专业的名字
        for (ExpertEvaluateCollegeBean collegeBean : colleges) {
            HashMap<String, List<String>> hashMap = new HashMap<>();
            List<ExpertEvaluateCollegeDetailBean> majors = collegeBean.getMajors();
            List<String> majorList=new ArrayList<>();
            for (int i = 0; i <majors.size(); i++) {
                String str=majors.get(i).getName();
                majorList.add(str);
            }
            hashMap.put(collegeBean.getCollegeName(),majorList);
            collegeList.add(hashMap);
        }

        hashParams.put("orderid", orderid);
        // The entire college list travels as one JSON string in the "collegeList" parameter next
        // to "orderid".
        hashParams.put("collegeList", gson.toJson(collegeList));
        MyLogUtils.e(TAG,"orderid+"+orderid);
        String url = "http://college-service.example/api/app_api/page/submitCollege";
        // handler is passed along with the parameters, and handleMessage acts only on messages
        // whose what is 999.
        new InterNetController(ExpertEvaluateCompleteCollege.this, url, handler, hashParams,0);
    }
}
