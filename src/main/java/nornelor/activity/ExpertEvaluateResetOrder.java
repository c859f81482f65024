/*
 * Requests a new plan: the shared form posts the text to resetOrder as parameter reason. On
 * acceptance it shows a confirmation toast and closes without setting a result.
 */
package nornelor.activity;

import android.os.Bundle;

import org.json.JSONObject;

import utils.ToastUtils;

/**
 * 对专家的规划不满意时申请重新规划
 */
public class ExpertEvaluateResetOrder extends EvaluateFormActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initForm("重新选择规划", "请输入重新规划的原因", "resetOrder", "reason");
    }

    @Override
    protected void onCommitted(JSONObject reply) {
        ToastUtils.shortToast("已提交，专家将重新规划");
        finish();
    }
}
