/*
 * Settings screen that opens the about and suggestion screens, offers an app update when one is
 * flagged, and logs the user out through a server call. The version row's state lives in
 * updatable: checkVersion sets it on each resume from Variable.IS_NEW_VERSION, and a broadcast
 * with action "action_new_version" can raise it while the screen is open. Only a successful logout
 * reply clears the stored user id and cached directory before the screen finishes with result code
 * 3.
 */
package fourFragment.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.xuegengwang.xuegengwang.R;
import com.example.xuegengwang.xuegengwang.service.UpdateService;

import common.BaseActivity;
import common.Constant;
import common.Variable;

import https.InterNetController;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

import utils.FileUtils;
import utils.SPUtils;
import utils.ToastUtils;
import utils.UpdateUtils;
import utils.VariousUtils;

@ContentView(R.layout.setting)
public class Setting extends BaseActivity implements View.OnClickListener{
    @ViewInject(R.id.common_title)
    private TextView common_title;
    @ViewInject(R.id.common_back)
    private ImageView common_back;
    @ViewInject(R.id.setting_about)
    private RelativeLayout setting_about;
    @ViewInject(R.id.setting_suggest)
    private RelativeLayout setting_suggest;
    @ViewInject(R.id.setting_logout)
    private RelativeLayout setting_logout;
    @ViewInject(R.id.setting_version)
    private RelativeLayout setting_version;
    @ViewInject(R.id.setting_version_ima)
    private ImageView setting_version_ima;
    @ViewInject(R.id.setting_version_tv)
    private TextView setting_version_tv;
    /**
     * True only while the new-version indicator is shown; onClick ignores taps on the version row
     * until it is set.
     */
    private boolean updatable;
    private MyReceiver myReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume so the version row reflects a flag set while another screen was in
        // front.
        checkVersion();
    }

    private void initView(){
        common_title.setText("设置");
        common_back.setOnClickListener(this);
        setting_about.setOnClickListener(this);
        setting_suggest.setOnClickListener(this);
        setting_version.setOnClickListener(this);
        setting_logout.setOnClickListener(this);
        // Registered once here in onCreate and released in onDestroy, so the pair stays balanced;
        // registering on each resume instead would stack registrations with no matching
        // unregister.
        myReceiver = new MyReceiver();
        IntentFilter intentFilter = new IntentFilter("action_new_version");
        registerReceiver(myReceiver, intentFilter);
    }


    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()){
            case R.id.common_back:
                finish();
                break;
            case R.id.setting_about:
                intent.setClass(Setting.this, About.class);
                startActivity(intent);
                break;
            case R.id.setting_version:
                if(updatable){
                    UpdateUtils.getInstance().updateNewVersion(this);
                }
                break;
            case R.id.setting_suggest:
                intent.setClass(Setting.this, Suggestion.class);
                startActivity(intent);
                break;
            case R.id.setting_logout:
                logout();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(myReceiver);
    }

    private void logout(){
        // Sends no parameters; the reply arrives on handler, a field set at construction and so
        // already present when this runs.
        new InterNetController(this, "http://app.example/api/app_api/page/logout", handler, null, 0);
    }

    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only messages with what 999 are handled; any other code falls through the switch.
            switch (msg.what){
                case 999:
                    try {
                        JSONObject jsonObject = new JSONObject((String) msg.obj);
                        String err_code = jsonObject.getString("err_code");
                        // Any other err_code leaves the user logged in and the screen open with no
                        // message; a reply that is not JSON or lacks err_code lands in the catch
                        // and shows the failure toast.
                        if("0".equals(err_code)){
                            ToastUtils.shortToast("退出登录");
                            // clear the stored login and the cached volunteer files
                            SharedPreferences.Editor edit = SPUtils.getSharedPreferences().edit();
                            edit.putString("USER_ID", "");
                            // commit writes synchronously, so the emptied USER_ID is stored before
                            // the screen finishes.
                            edit.commit();
                            FileUtils.getInstance().deleteDir(new File(Constant.VOLUNTEERS_DIR));
                            // Result code 3 goes back to whichever activity started this one for a
                            // result.
                            Setting.this.setResult(3, null);
                            Setting.this.finish();
                        }
                    } catch (JSONException e) {
                        ToastUtils.shortToast("退出登录失败");
                    }
                    break;
            }
        }
    };

    private void checkVersion(){
        // When the flag is not set, the row shows the installed version, taps on it do nothing,
        // and UpdateService is started on each such resume.
        if(Variable.IS_NEW_VERSION){
            newVersion();
        }else {
            setting_version_ima.setVisibility(View.GONE);
            setting_version_tv.setText(VariousUtils.getVersion());
            updatable = false;
            Intent i = new Intent(this, UpdateService.class);
            startService(i);
        }
    }

    /**
     * Shared by checkVersion and the receiver, so a broadcast arriving while the screen is visible
     * enables the update tap without waiting for the next resume.
     */
    private void newVersion(){
        setting_version_ima.setVisibility(View.VISIBLE);
        setting_version_tv.setText("有新的版本");
        updatable = true;
    }

    /**
     * Reacts only to the action given to the IntentFilter in initView and runs newVersion for it.
     */
    private class MyReceiver extends BroadcastReceiver{

        @Override
        public void onReceive(Context context, Intent intent) {
            switch (intent.getAction()){
                case "action_new_version":
                    newVersion();
                    break;
            }
        }
    }
}
