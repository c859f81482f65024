/*
 * Login screen that signs in either with a phone number and password or with a WeChat
 * authorization code, and sends both kinds of request through InterNetController with the same
 * handler. Typing in either field calls listenInputState, which caches the text in phoneNum and
 * pwd and restyles the login button; Login later sends those cached values. The WeChat path shows
 * a loading dialog, calls MyWxApi.Login, then waits for a "weixinhas_load" broadcast carrying a
 * code, which weiXinLogin forwards. On a reply whose err_code is "0", the handler stores the
 * returned id as USER_ID, broadcasts "action_login", sets result 1 and closes with the zoomout
 * animation.
 */
package guidePage;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.xuegengwang.xuegengwang.R;
import com.example.xuegengwang.xuegengwang.wxapi.MyWxApi;

import common.BaseActivity;
import common.Constant;

import https.InterNetController;
import https.handler.ErrorPageHandler;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

import utils.KeyBoard;
import utils.MyLogUtils;
import utils.SPUtils;
import utils.VariousUtils;

@ContentView(R.layout.login_page)
public class LoginPage extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "LoginPage";

    @ViewInject(R.id.login_back)
    private ImageView login_back;
    @ViewInject(R.id.login_register)
    private TextView login_register;
    @ViewInject(R.id.login_phone_edt)
    private EditText login_phone_edt;
    @ViewInject(R.id.login_pwd_edt)
    private EditText login_pwd_edt;
    @ViewInject(R.id.login_weichat_btn)
    private ImageView login_weichat_btn;
    @ViewInject(R.id.login_btn)
    private Button login_btn;


    /**
     * Request code used when opening RegisterPage; onActivityResult only reacts to results for it,
     * and the same value is passed up as this screen's own result.
     */
    private final int REQUEST_CODE = 1;
    /**
     * Refreshed by listenInputState on every text change; Login sends these rather than reading
     * the fields again, so they hold whatever was typed last.
     */
    private String phoneNum = "";
    private String pwd = "";

    /**
     * Handles replies to both the password and the WeChat requests; only messages with what 999
     * and arg1 0 are examined, and a reply with a non-zero err_code leaves the screen open with
     * nothing further done here.
     */
    private ErrorPageHandler myHandler = new ErrorPageHandler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 999:
                    switch (msg.arg1) {
                        case 0:
                            try {
                                // msg.obj is parsed as JSON text; a malformed body or a missing
                                // err_code or id key throws JSONException, which is only printed.
                                JSONObject jsonObject = new JSONObject(String.valueOf(msg.obj));
                                if (jsonObject.getString("err_code").equals("0")) {
                                    //存入登录状态
                                    SharedPreferences.Editor edit = SPUtils.getSharedPreferences().edit();
                                    edit.putString("USER_ID", jsonObject.getString("id"));
                                    // commit writes synchronously, so USER_ID is already stored
                                    // when the broadcast below goes out and receivers read it.
                                    edit.commit();
                                    MyLogUtils.e(TAG, SPUtils.getSharedPreferences().getString("USER_ID", ""));

                                    // Receivers listening for "action_login" learn that the login
                                    // state changed.
                                    Intent intent =new Intent("action_login");//登录状态改变广播
                                    sendBroadcast(intent);

                                    // Result 1 is also what the registration path passes up
                                    // through onActivityResult, so the caller sees the same code
                                    // either way.
                                    setResult(1);
                                    finish();
                                    overridePendingTransition(0, R.anim.zoomout);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            break;
                    }
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();

//        弹出软键盘
        showKeyBoard();

//        注册广播接收微信登录信息
        registerBroadCast();

        // Both watchers call listenInputState on every change so the cached values and the button
        // style track the two fields.
        login_phone_edt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
//                监听输入状态
                listenInputState();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        login_pwd_edt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
//                监听输入状态
                listenInputState();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void initView() {
        login_back.setOnClickListener(this);
        login_register.setOnClickListener(this);
        login_weichat_btn.setOnClickListener(this);
        login_btn.setOnClickListener(this);
    }

    private void showKeyBoard() {
        KeyBoard.showKeyBoard();
    }

    //    监听输入状态改变界面
    private void listenInputState() {
        phoneNum = login_phone_edt.getText().toString();
        pwd = login_pwd_edt.getText().toString();
        // The button looks active only with a non-empty phone and a password of at least 6
        // characters; e.g. phone "1" with pwd "12345" gives the unfocusable shape, and a sixth
        // character switches it. Only the background changes: the button stays clickable either
        // way.
        if (!phoneNum.isEmpty()) {
            if (pwd.length() >= 6) {
                login_btn.setBackground(getResources().getDrawable(R.drawable.shape_login_focusable));
            } else {
                login_btn.setBackground(getResources().getDrawable(R.drawable.shape_login_unfocusable));
            }
        } else {
            login_btn.setBackground(getResources().getDrawable(R.drawable.shape_login_unfocusable));
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key closes with the same zoomout exit as the back icon and returns true so the
        // default back handling does not also run.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(0, R.anim.zoomout);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_back:
                finish();
                overridePendingTransition(0, R.anim.zoomout);
                break;

            case R.id.login_register:
//                注册
                Intent intent = new Intent(this, RegisterPage.class);
                startActivityForResult(intent, REQUEST_CODE);
                break;

            case R.id.login_btn:
//                登陆
                Login();
                break;

            case R.id.login_weichat_btn:
                // The loading dialog is shown first; if MyWxApi.Login returns false it is
                // dismissed at once, otherwise it stays up until onResume dismisses it when the
                // activity returns to the foreground.
                addLoadingView();//弹出加载圈
//                微信授权登录
                boolean login = MyWxApi.Login();
                if (!login) {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }
                break;
        }
    }

//    接收微信回传的code
    private MyReceiver myReceiver;
    /**
     * Registers MyReceiver for "weixinhas_load" with Constant.WX_PERMISSION as the permission a
     * sender must hold for delivery; onDestroy unregisters it.
     */
    private void registerBroadCast() {
        //广播接收者要接收的filter
        IntentFilter filter = new IntentFilter("weixinhas_load");
        myReceiver = new MyReceiver();
        //注册广播接收者
        registerReceiver(myReceiver, filter, Constant.WX_PERMISSION, null);
    }

    /**
     * Forwards a non-empty "code" extra to weiXinLogin; an intent with no code or an empty one is
     * ignored.
     */
    public class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String code = intent.getStringExtra("code");
            if (!TextUtils.isEmpty(code)) {
                weiXinLogin(code);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any non-cancelled result from RegisterPage closes this screen too, passing REQUEST_CODE
        // (1) up as the result.
        if (requestCode == REQUEST_CODE && resultCode != RESULT_CANCELED) {
            setResult(REQUEST_CODE);
            finish();
            overridePendingTransition(0, R.anim.zoomout);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // myReceiver is assigned in onCreate, so the check only matters if onCreate did not get
        // that far.
        if (myReceiver != null) {
            unregisterReceiver(myReceiver);
        }
    }

    /**
     * Spinner dialog created by addLoadingView; null until the WeChat button is first tapped.
     */
    private Dialog dialog;
    @Override
    protected void onResume() {
        super.onResume();
        // Dismissing here removes the spinner whenever the activity comes back to the foreground,
        // such as after the authorization screen returns.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /*
    * 手机号密码登录
    * */
    private void Login() {
        // USER_ID is cleared before the request, so the stored login stays empty until the handler
        // writes the new id, and a failed login leaves it empty.
        SharedPreferences.Editor edit = SPUtils.getSharedPreferences().edit();
        edit.putString("USER_ID", "");
        edit.commit();

        HashMap<String, String> hashMap = new HashMap<>();
        // clientid falls back to an empty string if none was stored and is sent as is.
        String clientid = SPUtils.getSharedPreferences().getString("clientid", "");
        String phoneType = android.os.Build.MODEL;
        String androidType = android.os.Build.VERSION.RELEASE;

        hashMap.put("ver", VariousUtils.getVersion());
        hashMap.put("os", "android");
        // deviceinfo joins model and release with a colon, e.g. model "Pixel 5" and release "12"
        // give "Pixel 5:12".
        hashMap.put("deviceinfo", phoneType + ":" + androidType);
        hashMap.put("clientid", clientid);
        hashMap.put("tel", phoneNum);
        hashMap.put("pwd", pwd);

        // myHandler is passed as the handler for this request.
        new InterNetController(this, "https://edu.example/api/app_api/page/login", myHandler, hashMap, 0);
    }

    /**
     * Sends the broadcast code with "from" set to "Android" plus the same version, os, deviceinfo
     * and clientid fields as Login; unlike Login it leaves USER_ID untouched before the request.
     */
    private void weiXinLogin(String code) {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("from", "Android");
        hashMap.put("code", code);
        String clientid = SPUtils.getSharedPreferences().getString("clientid", "");
        String phoneType = android.os.Build.MODEL;
        String androidType = android.os.Build.VERSION.RELEASE;

        hashMap.put("ver", VariousUtils.getVersion());
        hashMap.put("os", "android");
        hashMap.put("deviceinfo", phoneType + ":" + androidType);
        hashMap.put("clientid", clientid);
        new InterNetController(this, "https://edu.example/api/app_api/page/wxloginsuccess", myHandler, hashMap, 0);
    }

//    弹出加载圈
    private void addLoadingView() {

        // A new Dialog is created on each call and replaces the reference, so only the latest one
        // can be dismissed from onResume or onClick.
        dialog = new Dialog(this, R.style.waitingDialog);
        dialog.setContentView(R.layout.waitting_layout);
        dialog.show();
        ImageView  waiting_ima = (ImageView) dialog.findViewById(R.id.waiting_ima);

        /*
         * 圈圈动画加载
         */
        Animation operatingAnim = new RotateAnimation(0, 350, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        // Each pass rotates the image about its centre from 0 to 350 degrees in 3000 ms,
        // restarting endlessly at constant speed until the dialog goes away.
        operatingAnim.setDuration(3000);
        operatingAnim.setRepeatCount(Animation.INFINITE);
        operatingAnim.setRepeatMode(Animation.RESTART);
        LinearInterpolator lin = new LinearInterpolator();
        operatingAnim.setInterpolator(lin);
        waiting_ima.startAnimation(operatingAnim);
    }

}
