/*
 * Edits one college entry, made of a name and up to six major slots, for the list screen that
 * opens it for a result. onCreate reads the entry's index and bean from the intent, and initView
 * copies them into the fields. commit reads the fields back into the bean and returns it together
 * with the same index. Both the back icon and the hardware back key go through back(), which asks
 * whether to save: saving runs commit, and declining closes the screen without setting a result.
 */
package nornelor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.xuegengwang.xuegengwang.R;

import common.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

import utils.KeyBoard;
import utils.ToastUtils;

import view.MyConfirmDialog;

import nornelor.bean.ExpertEvaluateCollegeBean;
import nornelor.bean.ExpertEvaluateCollegeDetailBean;

/**
 * 功能：添加高校的详情页面
 */
@ContentView(R.layout.expert_evaluate_college_detail)
public class ExpertEvaluateCollegeDetail extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.common_back)
    private ImageView common_back;

    @ViewInject(R.id.common_title)
    private TextView common_title;

    @ViewInject(R.id.expert_evaluate_college_detail_commit)
    private Button expert_evaluate_college_detail_commit;

    @ViewInject(R.id.expert_evaluate_college_detail_school_name)
    private EditText expert_evaluate_college_detail_school_name;

    @ViewInject(R.id.expert_evaluate_college_detail_item1)
    private EditText expert_evaluate_college_detail_item1;

    @ViewInject(R.id.expert_evaluate_college_detail_item2)
    private EditText expert_evaluate_college_detail_item2;

    @ViewInject(R.id.expert_evaluate_college_detail_item3)
    private EditText expert_evaluate_college_detail_item3;

    @ViewInject(R.id.expert_evaluate_college_detail_item4)
    private EditText expert_evaluate_college_detail_item4;

    @ViewInject(R.id.expert_evaluate_college_detail_item5)
    private EditText expert_evaluate_college_detail_item5;

    @ViewInject(R.id.expert_evaluate_college_detail_item6)
    private EditText expert_evaluate_college_detail_item6;

    /**
     * Index of this entry in the caller's list, or -1 when no "position" extra was sent. It is
     * returned unchanged so the caller knows which element to update.
     */
    private int position;
    private ExpertEvaluateCollegeBean expertEvaluateCollegeBean;
    /**
     * Majors for this entry, read from the bean in initView. commit clears and refills it, so a
     * slot emptied by the user drops out of the saved entry.
     */
    private List<ExpertEvaluateCollegeDetailBean> list;
    private String schoolName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityController.addActivity(this);
        // 获取传过来的用作编辑的 position  和 bean
        position = getIntent().getIntExtra("position", -1);
        // The add flow sends no "bean" extra. In that case an empty bean is created so that
        // initView's getters and commit's setters have an object to work on.
        expertEvaluateCollegeBean = (ExpertEvaluateCollegeBean) getIntent().getSerializableExtra("bean");
        if (expertEvaluateCollegeBean == null) {
            expertEvaluateCollegeBean = new ExpertEvaluateCollegeBean();
        }
        initView();
        KeyBoard.showKeyBoard();
    }

    /**
     * 初始化view
     */
    private void initView() {
        common_back.setOnClickListener(this);
        common_title.setText("模拟填报志愿");
        expert_evaluate_college_detail_commit.setOnClickListener(this);

        // 获取高校名称 和 专业列表
        schoolName = expertEvaluateCollegeBean.getCollegeName();
        list = expertEvaluateCollegeBean.getMajors();

        // 放置高校名称
        if (schoolName != null && !TextUtils.isEmpty(schoolName)) {
            expert_evaluate_college_detail_school_name.setText(schoolName);
            expert_evaluate_college_detail_school_name.setSelection(schoolName.length());
        }

        // 放置  专业
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                // Each major records its own slot (1–6), so it lands in the matching field
                // whatever its order in the list. For example, [{3,"A"},{1,"B"}] fills item3 with
                // "A" and item1 with "B". A slot outside 1–6 is ignored, and when two majors share
                // a slot the later one wins.
                int position = list.get(i).getPosition();
                switch (position) {
                    case 1:
                        expert_evaluate_college_detail_item1.setText(list.get(i).getName());
                        break;
                    case 2:
                        expert_evaluate_college_detail_item2.setText(list.get(i).getName());
                        break;
                    case 3:
                        expert_evaluate_college_detail_item3.setText(list.get(i).getName());
                        break;
                    case 4:
                        expert_evaluate_college_detail_item4.setText(list.get(i).getName());
                        break;
                    case 5:
                        expert_evaluate_college_detail_item5.setText(list.get(i).getName());
                        break;
                    case 6:
                        expert_evaluate_college_detail_item6.setText(list.get(i).getName());
                        break;
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks are routed by view id. Only the back icon and the commit button register this
        // listener, in initView.
        switch (v.getId()) {
            case R.id.common_back:
                back();
                break;
            case R.id.expert_evaluate_college_detail_commit:
                commit();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // The hardware back key also shows the save prompt instead of closing the screen directly.
        back();
    }

    /**
     * 将当前数据保存到Activity
     */
    private void commit() {

        // 当高校名称不为空的时候  向下   否则提示
        if (!TextUtils.isEmpty(expert_evaluate_college_detail_school_name.getText().toString())) {

            //  当高校名称不为空的时候  把数据添加到bean
            expertEvaluateCollegeBean.setCollegeName(expert_evaluate_college_detail_school_name.getText().toString());

            // 先清空数据再添加
            if (list != null) {
                list.clear();
            } else {
                list = new ArrayList<>();
            }

            //  如果其中有值  则加到数组
            if (!TextUtils.isEmpty(expert_evaluate_college_detail_item1.getText().toString())) {
                ExpertEvaluateCollegeDetailBean expertEvaluateCollegeDetailBean = new ExpertEvaluateCollegeDetailBean();
                expertEvaluateCollegeDetailBean.setName(expert_evaluate_college_detail_item1.getText().toString());
                expertEvaluateCollegeDetailBean.setPosition(1);
                list.add(expertEvaluateCollegeDetailBean);
            }
            if (!TextUtils.isEmpty(expert_evaluate_college_detail_item2.getText().toString())) {
                ExpertEvaluateCollegeDetailBean expertEvaluateCollegeDetailBean = new ExpertEvaluateCollegeDetailBean();
                expertEvaluateCollegeDetailBean.setName(expert_evaluate_college_detail_item2.getText().toString());
                expertEvaluateCollegeDetailBean.setPosition(2);
                list.add(expertEvaluateCollegeDetailBean);
            }
            if (!TextUtils.isEmpty(expert_evaluate_college_detail_item3.getText().toString())) {
                ExpertEvaluateCollegeDetailBean expertEvaluateCollegeDetailBean = new ExpertEvaluateCollegeDetailBean();
                expertEvaluateCollegeDetailBean.setName(expert_evaluate_college_detail_item3.getText().toString());
                expertEvaluateCollegeDetailBean.setPosition(3);
                list.add(expertEvaluateCollegeDetailBean);
            }
            if (!TextUtils.isEmpty(expert_evaluate_college_detail_item4.getText().toString())) {
                ExpertEvaluateCollegeDetailBean expertEvaluateCollegeDetailBean = new ExpertEvaluateCollegeDetailBean();
                expertEvaluateCollegeDetailBean.setName(expert_evaluate_college_detail_item4.getText().toString());
                expertEvaluateCollegeDetailBean.setPosition(4);
                list.add(expertEvaluateCollegeDetailBean);
            }
            if (!TextUtils.isEmpty(expert_evaluate_college_detail_item5.getText().toString())) {
                ExpertEvaluateCollegeDetailBean expertEvaluateCollegeDetailBean = new ExpertEvaluateCollegeDetailBean();
                expertEvaluateCollegeDetailBean.setName(expert_evaluate_college_detail_item5.getText().toString());
                expertEvaluateCollegeDetailBean.setPosition(5);
                list.add(expertEvaluateCollegeDetailBean);
            }
            if (!TextUtils.isEmpty(expert_evaluate_college_detail_item6.getText().toString())) {
                ExpertEvaluateCollegeDetailBean expertEvaluateCollegeDetailBean = new ExpertEvaluateCollegeDetailBean();
                expertEvaluateCollegeDetailBean.setName(expert_evaluate_college_detail_item6.getText().toString());
                expertEvaluateCollegeDetailBean.setPosition(6);
                list.add(expertEvaluateCollegeDetailBean);
            }

            // 将得到的数据添加到bean   并传递到 上一个页面
            expertEvaluateCollegeBean.setMajors(list);
            Intent i = new Intent();
            i.putExtra("position", position);
            i.putExtra("bean", expertEvaluateCollegeBean);
            // The caller's onActivityResult treats any result code other than RESULT_CANCELED as a
            // save. It then reads "position" and "bean" from this intent.
            setResult(2, i);
            finish();
            // This exit animation pairs with the zoomin animation the list screen uses when it
            // opens this one.
            overridePendingTransition(0, R.anim.zoomout);
        } else {
            ToastUtils.shortToast("高校名不能为空");

        }
    }

    /**
     * 按返回键时dialog的提示
     */
    private void back() {
        // "保存" saves and "不保存" discards.
        final MyConfirmDialog myConfirmDialog = new MyConfirmDialog(this, "是否保存?", "保存", "不保存");
        myConfirmDialog.show();

        myConfirmDialog.setConfirmListener(new MyConfirmDialog.ConfirmListener() {
            @Override
            public void confirm() {
                // commit may stop on an empty name, in which case the screen stays open with its
                // toast.
                ExpertEvaluateCollegeDetail.this.commit();
            }
        });
        myConfirmDialog.setCancelListener(new MyConfirmDialog.CancelListener() {
            @Override
            public void cancel() {
                // Finishing without setResult hands the caller RESULT_CANCELED, so the caller's
                // list is left unchanged.
                ExpertEvaluateCollegeDetail.this.finish();
            }
        });
    }

}
