/*
 * Tests the withdrawal page opened from the Mine tab of MainActivity, using FourFragmentTest's
 * `openTab`, `row` and `tapRow`. Accounts not yet bound to Alipay or WeChat are asked to bind on
 * commit and stay unbound. The page must open even when its profile request fails. A new intent
 * must show the payout method it uses. With WeChat bound through the SDK's reply channel, commit
 * shows a confirm dialog naming the account. Confirming pays the whole balance out, and the
 * history page lists it. The user map from `logIn` is read again later, so it shows binds and
 * balance set on the server.
 */
package pay.activity;

import static com.example.xuegengwang.xuegengwang.fragment.FourFragmentTest.openTab;
import static com.example.xuegengwang.xuegengwang.fragment.FourFragmentTest.row;
import static com.example.xuegengwang.xuegengwang.fragment.FourFragmentTest.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.xuegengwang.xuegengwang.MainActivity;
import com.example.xuegengwang.xuegengwang.R;
import com.example.xuegengwang.xuegengwang.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import common.AppTest;

import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class EnCashTest extends AppTest {

    /** The withdrawal page, opened from the Mine tab once it shows the balance. */
    static EnCash openEnCash() throws Exception {
        MainActivity main = openTab();
        // Waits until row 6 shows the 12.5 balance, so the row is tapped only after the profile
        // has loaded.
        waitFor(() -> row(main, 6, R.id.four_item_more).equals("12.5"));
        return Robolectric.buildActivity(EnCash.class, tapRow(main, 6)).setup().get();
    }

    @Test
    public void unboundAccountsAskAlipayAndWeChat() throws Exception {
        // The user is created with a balance of 12.5, the amount withdrawn and listed in the
        // history later.
        Map<String, String> user = logIn("money", "12.5");
        EnCash page = openEnCash();
        // Dialogs shown before the commit are counted first, so the wait below only counts the two
        // that this commit opens.
        int shown = ShadowDialog.getShownDialogs().size();
        page.findViewById(R.id.encash_zhifubao_layout).performClick();
        page.findViewById(R.id.encash_commit).performClick();
        // The Alipay stand-in does not authorise: its empty result is sent to bind (the second
        // request's waiting dialog) and refused.
        waitFor(() -> ShadowDialog.getShownDialogs().size() == shown + 2 && !ShadowDialog.getLatestDialog().isShowing());
        assertNull(user.get("bind_ali"));

        page.findViewById(R.id.encash_weixin_layout).performClick();
        page.findViewById(R.id.encash_commit).performClick();
        // WeChat is not installed under Robolectric, so choosing it asks the user to install it
        // and nothing is bound.
        waitFor(() -> "请先安装微信".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(user.get("bind_wx"));
    }

    @Test
    public void opensWithoutProfileAndReuseShowsItsMethod() throws Exception {
        logIn();
        // Requests from here on fail at the network level, including the page's profile request.
        server.stop();
        System.setProperty("server", "http://127.0.0.1:9");
        // The profile request failed: the page opens all the same; reused, it shows the method it pays to.
        ActivityController<EnCash> page = Robolectric.buildActivity(EnCash.class, tapRow(openTab(), 6)).setup();
        page.get().findViewById(R.id.encash_zhifubao_layout).performClick();
        // After Alipay was picked, a new intent reaching the same instance must leave the WeChat
        // image showing the checked drawable.
        page.newIntent(new Intent().putExtra("money", "3"));
        ImageView weixin = page.get().findViewById(R.id.encash_weixin);
        assertEquals(R.mipmap.college_evaluate_checked_ima, shadowOf(weixin.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void boundWeChatPaysOut() throws Exception {
        Map<String, String> user = logIn("money", "12.5");
        // WeChat answers the bind request through its SDK's channel while the user is logged in.
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = "wx-account-1";
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = RuntimeEnvironment.getApplication().getPackageName();
        args.content = "weixin://sendresp";
        args.bundle = bundle;
        // The reply is sent through the application context because no page is open yet; it binds
        // the account of the logged-in user.
        MMessageActV2.send(RuntimeEnvironment.getApplication(), args);
        Robolectric.buildActivity(WXEntryActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        // The bind is asynchronous; the server records the reply's code as the bound WeChat
        // account.
        waitFor(() -> "wx-account-1".equals(user.get("bind_wx")));

        EnCash page = openEnCash();
        page.findViewById(R.id.encash_commit).performClick();
        // Other dialogs may be shown first, so the wait is for the one that has the account-name
        // view.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.encash_dialog_name) != null);
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("wx-account-1", ((TextView) confirm.findViewById(R.id.encash_dialog_name)).getText().toString());
        confirm.findViewById(R.id.encash_dialog_confirm).performClick();
        // After confirming, the page shows a balance of "0", the server balance is "0" and the
        // dialog is closed.
        waitFor(() -> ((TextView) page.findViewById(R.id.encash_price)).getText().toString().equals("0"));
        assertEquals("0", user.get("money"));
        assertFalse(confirm.isShowing());

        page.findViewById(R.id.encash_history).performClick();
        // The history page loads asynchronously and must list one withdrawal of the full 12.5.
        EnCashHistory history = Robolectric.buildActivity(EnCashHistory.class, shadowOf(page).getNextStartedActivity()).setup().get();
        ListView list = history.findViewById(R.id.common_list);
        waitFor(() -> list.getAdapter() != null);
        assertEquals(1, list.getAdapter().getCount());
        TextView money = list.getAdapter().getView(0, null, list).findViewById(android.R.id.text1);
        assertEquals("12.5", money.getText().toString());
    }
}
