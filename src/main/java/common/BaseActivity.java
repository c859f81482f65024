/*
 * Base for the app's activities. onCreate runs xUtils injection, so @ContentView layouts and
 * @ViewInject fields are ready right after super.onCreate. It also checks login by the stored
 * USER_ID and opens the login page.
 */
package common;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.example.xuegengwang.xuegengwang.R;

import guidePage.LoginPage;

import org.xutils.x;

import utils.SPUtils;

public class BaseActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
    }

    //    是否已登录
    public boolean hasLoad() {
        return !TextUtils.isEmpty(SPUtils.getSharedPreferences().getString("USER_ID", ""));
    }

    //    跳转登录
    public void login(Activity activity) {
        Intent intent = new Intent(activity, LoginPage.class);
        // Request code 800 comes back in the caller's onActivityResult.
        activity.startActivityForResult(intent, 800);
        activity.overridePendingTransition(R.anim.zoomin, 0);
    }
}
