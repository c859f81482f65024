/*
 * Sends a message to the expert through the shared form, using parameter content on the ask API.
 * After the server accepts it, the page returns result code 1 and closes.
 */
package nornelor.activity;

import android.os.Bundle;

import org.json.JSONObject;

/**
 * 给专家留言，发出后返回 1（状态页刷新留言列表）
 */
public class ExpertEvaluateAsk extends EvaluateFormActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initForm("留言", "请输入留言内容", "ask", "content");
    }

    @Override
    protected void onCommitted(JSONObject reply) {
        setResult(1);
        finish();
    }
}
