/*
 * Exercises the login activity under Robolectric against the `server` object inherited from
 * AppTest, through both phone/password and WeChat. The `logIn` helper fills the two fields and
 * clicks the button. Each test then waits with `waitFor` for the asynchronous outcome. Success is
 * judged by the stored USER_ID preference, the activity's result code and an "action_login"
 * broadcast. Failures are judged by the latest toast and by the page staying open. The WeChat test
 * sends a reply through the SDK's message channel into WXEntryActivity and checks that the stored
 * id belongs to the account the server holds for the returned code.
 */
package guidePage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.widget.EditText;

import com.example.xuegengwang.xuegengwang.R;
import com.example.xuegengwang.xuegengwang.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import common.AppTest;

import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import utils.SPUtils;

public class LoginPageTest extends AppTest {

    /**
     * Returns right after the click while the request is still running, so every caller waits on
     * `waitFor` before asserting anything about the outcome.
     */
    private LoginPage logIn(String phone, String pwd) {
        LoginPage page = Robolectric.setupActivity(LoginPage.class);
        ((EditText) page.findViewById(R.id.login_phone_edt)).setText(phone);
        ((EditText) page.findViewById(R.id.login_pwd_edt)).setText(pwd);
        page.findViewById(R.id.login_btn).performClick();
        return page;
    }

    @Test
    public void phoneAndPasswordLogIn() throws Exception {
        // The returned map holds the server-side "id" that a successful login is expected to store
        // under the USER_ID preference.
        Map<String, String> user = server.newUser("tel", "13800000001", "pwd", "secret1");
        LoginPage page = logIn("13800000001", "secret1");
        waitFor(page::isFinishing);
        assertEquals(user.get("id"), SPUtils.getSharedPreferences().getString("USER_ID", ""));
        // The page must finish with result code 1; the activity that opened the login page reads
        // this code.
        assertEquals(1, shadowOf(page).getResultCode());
        // `anyMatch` searches every broadcast sent since setup, so the test passes whatever else
        // was broadcast before or after "action_login".
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .anyMatch(intent -> "action_login".equals(intent.getAction())));
    }

    @Test
    public void wrongPasswordShowsServerMessage() throws Exception {
        server.newUser("tel", "13800000001", "pwd", "secret1");
        LoginPage page = logIn("13800000001", "wrong-pwd");
        // The expected toast is the message the server returns for a wrong phone/password pair,
        // not a message built by the page.
        waitFor(() -> "手机号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(page.isFinishing());
        // The empty-string default means the check passes only if no USER_ID was stored at all.
        assertEquals("", SPUtils.getSharedPreferences().getString("USER_ID", ""));
    }

    @Test
    public void unreachableServerToastsNetworkFailure() throws Exception {
        // With the server stopped and the "server" property pointing where no connection succeeds,
        // the request fails at the network level and the page must show its network-failure toast.
        server.stop();
        System.setProperty("server", "http://127.0.0.1:9");
        LoginPage page = logIn("13800000001", "secret1");
        waitFor(() -> "网络连接失败，请检查网络".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(page.isFinishing());
    }

    @Test
    public void weChatReplyLogsInWithItsCode() throws Exception {
        LoginPage page = Robolectric.setupActivity(LoginPage.class);
        // WeChat is not installed here: the request is refused and the waiting dialog closes.
        page.findViewById(R.id.login_weichat_btn).performClick();
        // Another app's broadcast of a code does not log in.
        PackageInfo other = new PackageInfo();
        // Registering a package under another name lets `createPackageContext` succeed, so the
        // code broadcast below is sent through another package's context.
        other.packageName = "other.app";
        shadowOf(page.getPackageManager()).installPackage(other);
        page.createPackageContext("other.app", 0).sendBroadcast(new Intent("weixinhas_load").putExtra("code", "other-code"));
        // Pending work is run before the check, so any handling of the foreign broadcast has
        // already happened when the test asserts the page is still open.
        settle();
        assertFalse(page.isFinishing());

        // WeChat answers through its SDK's channel, as the WeChat app does.
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = "wx-code-1";
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        // The token key is added next to the response fields so the bundle has the form the WeChat
        // app sends through this channel.
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = page.getPackageName();
        args.content = "weixin://sendresp";
        args.bundle = bundle;
        // `send` starts an activity rather than delivering the reply directly; Robolectric only
        // records that start, so the test fetches the intent and builds WXEntryActivity from it
        // itself.
        MMessageActV2.send(page, args);
        Intent reply = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WXEntryActivity.class.getName(), reply.getComponent().getClassName());
        Robolectric.buildActivity(WXEntryActivity.class, reply).setup();

        waitFor(page::isFinishing);
        // The server keeps WeChat accounts by the login code, so looking up "wx-code-1" finds the
        // account this login created or used.
        Map<String, String> account = server.findUser("wx", "wx-code-1");
        assertEquals(account.get("id"), SPUtils.getSharedPreferences().getString("USER_ID", ""));
    }
}
