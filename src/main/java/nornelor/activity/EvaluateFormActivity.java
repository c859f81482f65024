/*
 * Base page for one-field forms. Subclasses call initForm after super.onCreate with a title, hint,
 * API name and parameter key, and they implement onCommitted. A commit posts the trimmed text
 * under that key, plus the intent's orderid when one is present. The reply comes back to the
 * handler, and only a what-999 message whose err_code is "0" reaches onCommitted.
 */
package nornelor.activity;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.xuegengwang.xuegengwang.R;

import common.BaseActivity;

import https.InterNetController;
import https.handler.ErrorPageHandler;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

import utils.ToastUtils;

/**
 * 填一段文字提交给服务器的页面（留言、重新规划、优惠码），带上 extra 中的 orderid
 */
@ContentView(R.layout.evaluate_form)
public abstract class EvaluateFormActivity extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.common_back)
    private ImageView common_back;
    @ViewInject(R.id.common_title)
    private TextView common_title;
    @ViewInject(R.id.evaluate_form_edt)
    private EditText evaluate_form_edt;
    @ViewInject(R.id.evaluate_form_commit)
    private Button evaluate_form_commit;

    /**
     * api is the endpoint name appended to the page API base, and key is the parameter that
     * carries the text; both are set by initForm.
     */
    private String api, key;

    //    标题、输入提示、接口名、所填文字的参数名
    protected void initForm(String title, String hint, String api, String key) {
        this.api = api;
        this.key = key;
        common_title.setText(title);
        evaluate_form_edt.setHint(hint);
        common_back.setOnClickListener(this);
        evaluate_form_commit.setOnClickListener(this);
    }

    //    服务器接受后
    protected abstract void onCommitted(JSONObject reply) throws JSONException;

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.common_back) {
            finish();
            return;
        }
        String text = evaluate_form_edt.getText().toString().trim();
        // Text that is blank or only whitespace trims to empty. The hint is then shown as a toast
        // to prompt the user, and nothing is sent.
        if (TextUtils.isEmpty(text)) {
            ToastUtils.shortToast(evaluate_form_edt.getHint().toString());
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put(key, text);
        // orderid is optional: a page opened without it sends only the text.
        String orderid = getIntent().getStringExtra("orderid");
        if (orderid != null) {
            params.put("orderid", orderid);
        }
        // The reply is delivered to handler; this method itself returns at once.
        new InterNetController(this, "http://app.example/api/app_api/page/" + api, handler, params, 0);
    }

    private ErrorPageHandler handler = new ErrorPageHandler() {
        @Override
        public void handleMessage(Message msg) {
            // super.handleMessage runs for every message before the 999 check filters them.
            super.handleMessage(msg);
            if (msg.what != 999) {
                return;
            }
            try {
                JSONObject reply = new JSONObject(String.valueOf(msg.obj));
                // optString does not throw when err_code is missing, so such replies, like any
                // other non-"0" code, are ignored and the form stays open.
                if ("0".equals(reply.optString("err_code"))) {
                    onCommitted(reply);
                }
            } catch (JSONException e) {
                // Malformed JSON, or a JSONException thrown by a subclass's onCommitted, is only
                // logged.
                e.printStackTrace();
            }
        }
    };
}
