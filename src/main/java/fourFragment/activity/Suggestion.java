/*
 * Feedback screen that opens with the keyboard shown, reads the edit box when confirm is tapped,
 * and posts the text as the content parameter. The screen closes only when the reply's err_code is
 * "0"; empty input is refused with a toast before any request is made.
 */
package fourFragment.activity;

import android.os.Bundle;
import android.os.Handler;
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

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

import utils.KeyBoard;
import utils.ToastUtils;

@ContentView(R.layout.suggestion)
public class Suggestion extends BaseActivity implements View.OnClickListener{
    @ViewInject(R.id.common_title)
    private TextView common_title;
    @ViewInject(R.id.common_back)
    private ImageView common_back;
    @ViewInject(R.id.suggestion_edt)
    private EditText suggestion_edt;
    @ViewInject(R.id.suggestion_confirm)
    private Button suggestion_confirm;
    /**
     * Holds the text read on the last confirm tap; commitSuggestion reads this field, so it must
     * be set before that call.
     */
    private String content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        KeyBoard.showKeyBoard();
    }

    private void initView(){
        common_title.setVisibility(View.VISIBLE);
        common_title.setText("意见反馈");
        common_back.setOnClickListener(this);
        suggestion_confirm.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.common_back:
                finish();
                break;
            case R.id.suggestion_confirm:
                content = suggestion_edt.getText().toString();
                // TextUtils.isEmpty rejects only null or zero-length text, so input made of spaces
                // alone still passes and is sent.
                if(!TextUtils.isEmpty(content)){
                    commitSuggestion();
                }else {
                    ToastUtils.shortToast("输入内容不能为空");
                }
                break;
        }
    }

    private void commitSuggestion(){
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("content", content);
        new InterNetController(this, "http://app.example/api/app_api/page/suggestion", handler, hashMap, 0);
    }

    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 999:
                    try {
                        // String.valueOf turns any object into its text and a null obj into
                        // "null", which is not a JSON object and so ends in the catch with the
                        // failure toast.
                        JSONObject jsonObject = new JSONObject(String.valueOf(msg.obj));
                        String err_code = jsonObject.getString("err_code");
                        // Any other err_code keeps the screen open with no message, leaving the
                        // typed text in place for another try.
                        if("0".equals(err_code)){
                            Suggestion.this.finish();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        ToastUtils.shortToast("提交意见失败，请与客服联系");
                    }
                    break;
            }
        }
    };

}
