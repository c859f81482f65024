/*
 * Edits the user's name and exam year. onCreate fills the form from the headIma, name and year
 * extras. Tapping the year opens a picker, and save posts both values with a waiting dialog. A
 * reply whose err_code is "0" sends action_update_personal_info and closes the page; any other
 * reply leaves it open, with ErrorPageHandler showing the server's message.
 */
package fourFragment.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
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

import utils.DateUtils;
import view.MyOptionPicker;

/**
 * 个人信息：改名字和高考年份，保存后广播 action_update_personal_info
 */
@ContentView(R.layout.personal_info)
public class PersonalInfo extends BaseActivity implements View.OnClickListener {
    @ViewInject(R.id.common_title)
    private TextView common_title;
    @ViewInject(R.id.common_back)
    private ImageView common_back;
    @ViewInject(R.id.personal_info_ima)
    private ImageView personal_info_ima;
    @ViewInject(R.id.personal_info_name)
    private EditText personal_info_name;
    @ViewInject(R.id.personal_info_year)
    private TextView personal_info_year;
    @ViewInject(R.id.personal_info_save)
    private TextView personal_info_save;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        common_title.setText("个人信息");
        // headIma must be a Bitmap extra; a missing extra gives null, which leaves the image
        // empty.
        personal_info_ima.setImageBitmap((Bitmap) getIntent().getParcelableExtra("headIma"));
        personal_info_name.setText(getIntent().getStringExtra("name"));
        personal_info_year.setText(getIntent().getStringExtra("year"));
        common_back.setOnClickListener(this);
        personal_info_year.setOnClickListener(this);
        personal_info_save.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_back:
                finish();
                break;
            case R.id.personal_info_year:
                //    今年起三年可选
                int year = Integer.parseInt(DateUtils.getYear());
                // If getYear gives Y, the options are Y, Y+1 and Y+2. getYear must return digits,
                // or parseInt throws.
                MyOptionPicker picker = new MyOptionPicker(this, new String[]{"" + year, "" + (year + 1), "" + (year + 2)});
                picker.setOnOptionPickListener(new MyOptionPicker.OnOptionPickListener() {
                    @Override
                    public void onOptionPicked(String option) {
                        // Only the label changes; nothing is sent until save.
                        personal_info_year.setText(option);
                    }
                });
                picker.show();
                break;
            case R.id.personal_info_save:
                HashMap<String, String> hashMap = new HashMap<>();
                hashMap.put("name", personal_info_name.getText().toString());
                // The label's text is sent as is, so an untouched year is the value that came from
                // the intent.
                hashMap.put("exam_year", personal_info_year.getText().toString());
                new InterNetController(this, "http://app-server.example/api/app_api/page/completeInfo", handler, hashMap, 0);
                break;
        }
    }

    private ErrorPageHandler handler = new ErrorPageHandler() {
        @Override
        public void handleMessage(Message msg) {
            // super already shows network failures and server err_msg toasts, so this handler
            // deals only with success.
            super.handleMessage(msg);
            if (msg.what == 999) {
                try {
                    // getString requires err_code, so a reply without it throws JSONException and
                    // the page stays open.
                    if ("0".equals(new JSONObject((String) msg.obj).getString("err_code"))) {
                        sendBroadcast(new Intent("action_update_personal_info"));
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    };
}
