/*
 * Shows the full content and creation time of one message. The message is read from the ListBean
 * passed as serializable extra questionDetail, and the back button just finishes.
 */
package nornelor.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.xuegengwang.xuegengwang.R;

import common.BaseActivity;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

import nornelor.bean.ExpertEvaluateQuestionListBean;

/**
 * 一条留言的全文
 */
@ContentView(R.layout.expert_evaluate_question_detail)
public class ExpertEvaluateQuestionDetail extends BaseActivity {

    @ViewInject(R.id.common_back)
    private ImageView common_back;
    @ViewInject(R.id.common_title)
    private TextView common_title;
    @ViewInject(R.id.question_detail_content)
    private TextView question_detail_content;
    @ViewInject(R.id.question_detail_time)
    private TextView question_detail_time;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        common_title.setText("留言详情");
        common_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Callers must put an ExpertEvaluateQuestionListBean.ListBean under questionDetail,
        // because its content and time are read without a check.
        ExpertEvaluateQuestionListBean.ListBean question = (ExpertEvaluateQuestionListBean.ListBean) getIntent().getSerializableExtra("questionDetail");
        // The whole text is shown here, whereas ExpertEvaluateStatusAdapter limits each message to
        // a single line in its rows.
        question_detail_content.setText(question.getContent());
        question_detail_time.setText(question.getCreate_time());
    }
}
