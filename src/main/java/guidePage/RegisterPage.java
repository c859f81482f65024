/*
 * Registration screen: the user types a phone number, password and an SMS code fetched through
 * SMSSDK, and the three values are posted through InterNetController. Text watchers keep phoneNum,
 * pwd and code cached and toggle the register button, while the phone watcher also enables the
 * code button at 11 or more characters when no countdown is running. Requesting a code starts a
 * thread that posts a 60-to-0 countdown to the handler, which locks and later restores the code
 * button; SMSSDK failures come back through eh as toast text. A successful reply stores USER_ID
 * and opens CompletePersonalMessage, and any return from it makes this screen set result 1 and
 * finish.
 */
package guidePage;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import com.example.xuegengwang.xuegengwang.R;

import common.BaseActivity;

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
import utils.ToastUtils;
import utils.VariousUtils;

@ContentView(R.layout.register)
public class RegisterPage extends BaseActivity implements View.OnClickListener{

    private static final String TAG = "RegisterPage";

    @ViewInject(R.id.register_back)
    private TextView register_back;

    @ViewInject(R.id.register_phone_edt)
    private EditText register_phone_edt;

    @ViewInject(R.id.register_pwd_edt)
    private EditText register_pwd_edt;

    @ViewInject(R.id.register_verify_code_edt)
    private EditText register_verify_code_edt;

    @ViewInject(R.id.register_login_btn)
    private Button register_login_btn;

    @ViewInject(R.id.register_verify_code_btn)
    private Button register_verify_code_btn;

    @ViewInject(R.id.register_back_login)
    private LinearLayout register_back_login;

    private String phoneNum = "";
    private String pwd = "";
    private String code = "";
    /**
     * While false, the countdown controls the code button and the phone watcher leaves it alone.
     */
    private boolean canGetCode = true;// 判断是否可以重复点击获取验证码（60s后再获取）
    /**
     * Countdown thread from the latest getVerifyCode call; replaced on each request and
     * interrupted at the end of the countdown or in onDestroy.
     */
    private Thread codeTimer;
    /**
     * CODE_TIMER (1) and SMS (0) are the what values this class posts to myHandler itself.
     */
    private final static int CODE_TIMER = 1;
    private static final int SMS = 0;

    /**
     * Passed up to LoginPage, which finishes on any non-cancelled result.
     */
    private static final int RESULT_CODE = 1;

    // 处理注册结果、短信错误提示和验证码倒计时
    private ErrorPageHandler myHandler = new ErrorPageHandler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 999:
                    JSONObject json;
                    try {
                        json = new JSONObject(String.valueOf(msg.obj));
                        // A reply counts as success only with err_code "0" and a non-empty id; any
                        // other reply, or a JSONException, leaves the form as it is with no
                        // message from here.
                        if (json != null) {
                            String error_code = json.getString("err_code");
                            if ("0".equals(error_code)) {
                                SharedPreferences.Editor edit = SPUtils.getSharedPreferences().edit();
                                String id = json.getString("id");
                                if (!TextUtils.isEmpty(id)) {
                                    ToastUtils.shortToast("注册成功");
                                    edit.putString("USER_ID", id);
                                    edit.commit();
                                    //跳转到完善信息页面
                                    Intent intent = new Intent(RegisterPage.this,CompletePersonalMessage.class);
                                    // Request code 1 is not checked on return: onActivityResult
                                    // finishes this screen whatever comes back.
                                    startActivityForResult(intent,1);
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    break;

                case SMS:// 获取短信验证码
                    // msg.obj is the detail string that eh extracted from the SMSSDK error.
                    ToastUtils.shortToast((String) msg.obj);

                    break;
                case CODE_TIMER:
                    // arg1 is the seconds left; at 0 the button text resets, but it becomes
                    // clickable only if the phone field still holds 11 or more characters,
                    // otherwise the phone watcher must re-enable it.
                    if (msg.arg1 == 0) {
                        canGetCode = true;
                        register_verify_code_btn.setText("获取验证码");
                        if (register_phone_edt.getText().toString().length() >= 11) {
                            register_verify_code_btn.setClickable(true);
                            register_verify_code_btn.setBackgroundColor(RegisterPage.this.getResources().getColor(R.color.common_color));
                        }
                        // The thread is sleeping after posting 0, so the interrupt ends that last
                        // sleep and the loop breaks.
                        codeTimer.interrupt();
                    } else {
                        // Ticks 60 down to 1 show e.g. "59秒" and keep the button grey and
                        // unclickable.
                        canGetCode = false;
                        register_verify_code_btn.setText(msg.arg1 + "秒");
                        register_verify_code_btn.setClickable(false);
                        register_verify_code_btn.setBackgroundColor(RegisterPage.this.getResources().getColor(R.color.unfocusable));
                    }
                    break;
            }

        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
//        输入的手机号高亮
        register_phone_edt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Button state changes only when no countdown is running, so editing the number
                // mid-countdown cannot unlock it.
                if (canGetCode) {
                    //        手机号输入框监听，状态的改变
                    String phoneNum = register_phone_edt.getText().toString();
                    int color = 0;
                    boolean btnState = false;
                    if (isMobileNumber(phoneNum)) {
                        color = getResources().getColor(R.color.common_color);
                        btnState = true;
                    } else {
                        color = getResources().getColor(R.color.unfocusable);
                        btnState = false;
                    }
                    register_verify_code_btn.setClickable(btnState);
                    register_verify_code_btn.setBackgroundColor(color);
                }
                // 监听输入状态改变界面
                listenInputState();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        register_pwd_edt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // 监听输入状态改变界面
                listenInputState();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        register_verify_code_edt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // 监听输入状态改变界面
                listenInputState();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Starts a 61-tick countdown (60 through 0, one second apart) on a background thread that
     * posts each value to myHandler, then asks SMSSDK for a code with country code "86" and
     * registers eh to hear the outcome.
     */
    private void getVerifyCode(String phoneNum) {
        codeTimer = new Thread(new Runnable() {
            @Override
            public void run() {
                for (int i = 60; i >= 0; i--) {
                    try {
                        Message msg = new Message();

                        msg.what = CODE_TIMER;
                        msg.arg1 = i;
                        myHandler.sendMessage(msg);

                        // Sleeping after each post means 0 arrives about 60 s after 60; an
                        // interrupt during the sleep breaks the loop.
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        break;
                    }

                }
            }
        });

        codeTimer.start();
        SMSSDK.getVerificationCode("86", phoneNum);

        // eh receives the SMSSDK event results; onDestroy unregisters it.
        SMSSDK.registerEventHandler(eh);
    }

    private void initView() {
        register_back.setOnClickListener(this);
        register_back_login.setOnClickListener(this);
        register_verify_code_btn.setOnClickListener(this);
        register_verify_code_btn.setClickable(false);// 输入11位手机号后才可获取验证码
        register_login_btn.setOnClickListener(this);
    }

    //    监听输入状态改变界面
    private void listenInputState() {
        phoneNum = register_phone_edt.getText().toString();
        pwd = register_pwd_edt.getText().toString();
        code = register_verify_code_edt.getText().toString();

        // Register becomes clickable only with a non-empty password and code and a phone entry of
        // 11 or more characters; e.g. an 11-character number with pwd "a" and code "1" qualifies,
        // while a 10-character one does not.
        if (! (TextUtils.isEmpty(pwd))
                && ! (TextUtils.isEmpty(code))
                && isMobileNumber(phoneNum)) {
            register_login_btn.setBackgroundResource(R.drawable.shape_login_focusable);
            register_login_btn.setClickable(true);
        } else {
            register_login_btn.setBackgroundResource(R.drawable.shape_login_unfocusable);
            register_login_btn.setClickable(false);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.register_back:
            case R.id.register_back_login:
                finish();
                break;
            case R.id.register_verify_code_btn:// 验证码获取
                // Uses the cached phoneNum, which listenInputState refreshed on the last edit of
                // any field.
                getVerifyCode(phoneNum);
                break;
            case R.id.register_login_btn:// 注册

                // code and pwd are re-read and trimmed, but phoneNum is the untrimmed cached
                // value; the checks need 11 or more phone characters, a non-empty password and a
                // code of at least 4 characters, and a toast names the first that fails.
                code = register_verify_code_edt.getText().toString().trim();

                pwd = register_pwd_edt.getText().toString().trim();

                if (phoneNum.length() >= 11) {
                    if (!TextUtils.isEmpty(pwd)) {
                        if (code.length() >= 4) {
                            register(phoneNum, pwd, code);
                        } else {
                            ToastUtils.shortToast("验证码格式错误");
                        }
                    } else {
                        ToastUtils.shortToast("密码不能为空");
                    }
                } else {
                    ToastUtils.shortToast("手机号格式错误");
                }
                break;
        }
    }

    private void showKeyBoard() {
        KeyBoard.showKeyBoard();
    }

    /**
     * 判断输入的手机号码 位数是否合法
     *
     * @param mobiles
     * @return 是否不少于11位
     */
    private static boolean isMobileNumber(String mobiles) {
        // Only length is checked: any entry of 11 or more characters passes, letters included.
        if (mobiles.length() < 11) {
            return false;
        }
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stopping the countdown thread keeps it from posting to myHandler after the screen is
        // gone.
        SMSSDK.unregisterEventHandler(eh);
        if (codeTimer != null) {
            codeTimer.interrupt();
        }
    }

    private EventHandler eh = new EventHandler() {
        public void afterEvent(int event, int result, Object data) {
            // Only failures are handled: data is cast to Throwable and its message parsed as JSON
            // for a "detail" field, which is posted to myHandler for the toast; a message that is
            // not JSON or lacks detail is only printed.
            if (result != SMSSDK.RESULT_COMPLETE) {
                Throwable throwable = (Throwable) data;
                String message = throwable.getMessage();
                MyLogUtils.e(TAG, message);
                try {
                    JSONObject jsonObject = new JSONObject(message);
                    String detail = jsonObject.getString("detail");

                    Message msg = new Message();
                    msg.obj = detail;
                    msg.what = SMS;
                    myHandler.sendMessage(msg);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Runs for any request and any result, so returning from CompletePersonalMessage always
        // ends registration with RESULT_CODE for LoginPage.
        super.onActivityResult(requestCode, resultCode, data);
        setResult(RESULT_CODE);
        finish();
    }

    /*
    * 注册请求
    * */
    private void register(String phone, String pwd, String code) {
        // tel, pwd and code are always sent; ver, os, deviceinfo and clientid are added only when
        // a clientid is stored, so a device without one sends just those three fields.
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("tel", phone);
        hashMap.put("pwd", pwd);
        hashMap.put("code", code);
        String clientid = SPUtils.getSharedPreferences().getString("clientid", "");
        if (!TextUtils.isEmpty(clientid)) {
            String phoneType = android.os.Build.MODEL;
            String androidType = android.os.Build.VERSION.RELEASE;

            hashMap.put("ver", VariousUtils.getVersion());
            hashMap.put("os", "android");
            hashMap.put("deviceinfo", phoneType + ":" + androidType);
            hashMap.put("clientid", clientid);
        }

        new InterNetController(this, "https://edu.example/api/app_api/page/reg", myHandler, hashMap, 0);
    }
}
