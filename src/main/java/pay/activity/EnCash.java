/*
 * Runs the withdrawal screen: it shows the amount from the "money" extra, lets the user pick
 * WeChat ("wx") or Alipay ("ali"), then sends a pre-withdraw check. The server's err_code decides
 * what follows: Alipay authorisation and a bind request, a WeChat login, or a confirm dialog whose
 * confirm button posts the real withdrawal. Every network reply and the Alipay result come back
 * through one main-thread Handler, sorted by what and, for replies with what 999, by the request
 * code in arg1. A broadcast receiver and the bind reply both close the rotating loading dialog
 * opened by the rebind action.
 */
package pay.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alipay.sdk.app.AuthTask;
import com.example.xuegengwang.xuegengwang.R;
import com.example.xuegengwang.xuegengwang.wxapi.MyWxApi;

import common.BaseActivity;
import common.Constant;

import https.InterNetController;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

import view.EncashDialog;

/**
 * 提现
 */
@ContentView(R.layout.encash)
public class EnCash extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.common_back)
    private ImageView common_back;
    @ViewInject(R.id.encash_history)
    private TextView encash_history;
    @ViewInject(R.id.encash_price)
    private TextView encash_price;
    @ViewInject(R.id.encash_weixin)
    private ImageView encash_weixin;
    @ViewInject(R.id.encash_weixin_layout)
    private RelativeLayout encash_weixin_layout;
    @ViewInject(R.id.encash_zhifubao)
    private ImageView encash_zhifubao;
    @ViewInject(R.id.encash_zhifubao_layout)
    private RelativeLayout encash_zhifubao_layout;
    @ViewInject(R.id.encash_commit)
    private TextView encash_commit;
    @ViewInject(R.id.encash_money)
    private TextView encash_money;

    /**
     * Amount shown in both encash_price and encash_money; set to "0" after a successful withdrawal
     * reply.
     */
    private String money;
    private String type; //wx  /   ali
    /**
     * SDK_PAY_FLAG is matched against msg.what, while the request codes are matched against arg1
     * under what 999, so SDK_PAY_FLAG and BIND_ALI can both be 1 without clashing.
     */
    private final int SDK_PAY_FLAG = 1;
    private final int PRE_ENCASH = 3;
    private final int ENCASH = 0;
    private EncashDialog encashDialog;
    private Dialog dialog;
    private final int BIND_ALI = 1;
    private myReceiver myReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        money = getIntent().getStringExtra("money");
        initView();
        registerReceiver();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        money = intent.getStringExtra("money");
        initView();
        registerReceiver();
    }

    private void initView() {
        common_back.setOnClickListener(this);
        encash_history.setOnClickListener(this);
        encash_weixin_layout.setOnClickListener(this);
        encash_zhifubao_layout.setOnClickListener(this);
        encash_commit.setOnClickListener(this);
        // A missing or empty extra leaves both amount views showing their previous text.
        if (!TextUtils.isEmpty(money)) {
            encash_price.setText(money);
            encash_money.setText(money);
        }
        // Every initView call resets the payout method, and its checkmarks, to WeChat.
        encash_weixin.setImageResource(R.mipmap.college_evaluate_checked_ima);
        encash_zhifubao.setImageResource(R.mipmap.college_evaluate_check_ima);
        type = "wx";
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.common_back:
                finish();
                break;
            case R.id.encash_history:
                intent = new Intent(this, EnCashHistory.class);
                startActivity(intent);
                break;
            case R.id.encash_weixin_layout:
                encash_weixin.setImageResource(R.mipmap.college_evaluate_checked_ima);
                encash_zhifubao.setImageResource(R.mipmap.college_evaluate_check_ima);
                this.type = "wx";
                break;
            case R.id.encash_zhifubao_layout:
                encash_weixin.setImageResource(R.mipmap.college_evaluate_check_ima);
                encash_zhifubao.setImageResource(R.mipmap.college_evaluate_checked_ima);
                this.type = "ali";
                break;
            case R.id.encash_commit:
                preEncash();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        closeWaitingDialog();
        // Only a receiver that was registered is removed; registerReceiver keeps at most one in
        // the field.
        if (myReceiver != null){
            unregisterReceiver(myReceiver);
        }
    }

    private void registerReceiver() {
        // Unregistering the previous receiver first keeps a second call from onNewIntent from
        // leaving two registered.
        if (myReceiver != null) {
            unregisterReceiver(myReceiver);
        }
        myReceiver = new myReceiver();
        IntentFilter intentFilter = new IntentFilter("weixinhas_bind");
        // Only senders holding Constant.WX_PERMISSION can deliver "weixinhas_bind" to this
        // receiver.
        registerReceiver(myReceiver, intentFilter, Constant.WX_PERMISSION, null);
    }

    /**
     * Sends the currently selected type; the reply comes back to handler with arg1 PRE_ENCASH.
     */
    private void preEncash() {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("type", type);
        new InterNetController(this, "https://app.example/api/app_api/page/prewithdraw", handler, hashMap, PRE_ENCASH);
    }

    /**
     * Posts the real withdrawal for the selected type; the reply is handled under ENCASH.
     */
    private void encash() {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("type", type);
        new InterNetController(this, "https://app.example/api/app_api/page/companyPayment", handler, hashMap, ENCASH);
    }

    /**
     * AuthTask.authV2 blocks until authorisation ends, so it runs on its own thread, and its
     * result map is posted to handler so that bindAli is called on the main thread.
     */
    private void nativeZhifubaoLogin(final String params) {
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                AuthTask alipay = new AuthTask(EnCash.this);
                Map<String, String> result = alipay.authV2(params, false);
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                handler.sendMessage(msg);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Sends the Alipay result string to the bind endpoint; its reply under BIND_ALI closes the
     * loading dialog.
     */
    private void bindAli(String params) {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("params", params);
        hashMap.put("type", "ali");
        new InterNetController(this, "https://app.example/api/app_api/page/bind", handler, hashMap, BIND_ALI);
    }

    private void addLoadingView() {
        // Dismisses any showing dialog before the field is overwritten, so no earlier dialog is
        // left open without a reference.
        closeWaitingDialog();
        dialog = new Dialog(this, R.style.waitingDialog);
        dialog.setContentView(R.layout.waitting_layout);
        dialog.show();
        ImageView waiting_ima = (ImageView) dialog.findViewById(R.id.waiting_ima);
        // Rotates 0 to 350 degrees around the image centre once every 3000 ms, forever,
        // restarting from 0 each time.
        RotateAnimation an = new RotateAnimation(0, 350, Animation.RELATIVE_TO_SELF, .5f, Animation.RELATIVE_TO_SELF, .5f);// 绕宽度/2,高度/2处旋转
        an.setDuration(3000);
        an.setRepeatCount(Animation.INFINITE);
        an.setRepeatMode(Animation.RESTART);
        an.setInterpolator(new LinearInterpolator());
        waiting_ima.startAnimation(an);
    }

    /**
     * Does nothing when no dialog has been created or it is already dismissed, so it may be called
     * from any path.
     */
    private void closeWaitingDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Created when the activity is constructed, so messages are handled on that thread's looper,
     * the main thread.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case SDK_PAY_FLAG:
                    @SuppressWarnings("unchecked")
                    String resultStatus = ((Map<String, String>) msg.obj).get("result");
                    if (resultStatus != null){
                        //call server bind
                        bindAli(resultStatus);
                    }
                    break;
                // Server replies arrive with what 999 and the request code in arg1.
                case 999:
                    switch (msg.arg1) {
                        case ENCASH:
                            try {
                                JSONObject jsonObject = new JSONObject(String.valueOf(msg.obj));
                                String err_code = jsonObject.getString("err_code");
                                // Only err_code "0" zeroes the displayed amount; any other code
                                // leaves it unchanged.
                                if ("0".equals(err_code)) {
                                    //申请提现成功
                                    EnCash.this.money = "0";
                                    encash_price.setText(EnCash.this.money);
                                    encash_money.setText(EnCash.this.money);
                                }
                            }catch (JSONException e){
                                e.printStackTrace();
                            }
                            break;
                        // The loading dialog is closed whatever the bind reply contains.
                        case BIND_ALI:
                            closeWaitingDialog();
                            break;
                        case PRE_ENCASH:
                            try {
                                JSONObject jsonObject = new JSONObject(String.valueOf(msg.obj));
                                String err_code = jsonObject.getString("err_code");
                                String params;
                                // Captured by the rebind listener below so it can read "params"
                                // from this same reply later.
                                final JSONObject finalJsonObject = jsonObject;
                                // "1" starts Alipay authorisation with the reply's params, "2"
                                // starts a WeChat login, "0" opens the confirm dialog, and any
                                // other code does nothing.
                                switch (err_code) {
                                    case "1": {
                                        params = jsonObject.getString("params");
                                        nativeZhifubaoLogin(params);
                                        break;
                                    }
                                    case "2": {
                                        MyWxApi.Login();
                                        break;
                                    }
                                    case "0": {
                                        String username = jsonObject.getString("username");
                                        String headimgurl = jsonObject.getString("headimgurl");
                                        //可以提现
                                        encashDialog = new EncashDialog(EnCash.this);
                                        encashDialog.setCancelable(true);
                                        encashDialog.show();
                                        encashDialog.setInformation(username, headimgurl);
                                        encashDialog.setConfirmListener(new EncashDialog.ConfirmListener() {
                                            @Override
                                            public void confirmListener() {
                                                // The withdrawal is posted only when the user
                                                // confirms in the dialog.
                                                encash();
                                            }
                                        });
                                        encashDialog.setReBindListener(new EncashDialog.ReBindListener() {
                                            @Override
                                            public void reBindListener() {
                                                // The loading dialog is closed by the BIND_ALI
                                                // reply, by the "weixinhas_bind" broadcast, or at
                                                // once when the reply has no "params".
                                                addLoadingView();
                                                if ("wx".equals(type)) {
                                                    MyWxApi.Login();
                                                } else {
                                                    try {
                                                        if (finalJsonObject.getString("params") != null) {
                                                            nativeZhifubaoLogin(finalJsonObject.getString("params"));
                                                        }
                                                    } catch (JSONException e) {
                                                        e.printStackTrace();
                                                        closeWaitingDialog();
                                                    }
                                                }
                                            }
                                        });
                                        break;
                                    }
                                }
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                            break;
                    }
                    break;
            }
        }
    };

    /**
     * Receives the "weixinhas_bind" broadcast and only closes the loading dialog; the amount and
     * type are left as they are.
     */
    class myReceiver extends BroadcastReceiver{
        @Override
        public void onReceive(Context context, Intent intent) {
            //关闭提现的loadingview
            closeWaitingDialog();
        }
    }
}
