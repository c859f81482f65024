/*
 * Tests the web page activity and the JavaScript interface it registers on its WebView. Calls from
 * the page reach the app as logIn, information, showBtn/hiddenBtn, bindBack/unBindBack and share.
 * Calls from the app reach the page as javascript: URLs, read back as the last loaded URL.
 * fromPage runs an interface call on a separate thread, as the page's bridge would, checks that no
 * URL was loaded from that thread, and then idles the main looper so the posted load happens. The
 * share test checks each platform's completed share against the news item's title, text, image and
 * url.
 */
package web.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.example.xuegengwang.xuegengwang.R;

import common.AppTest;

import fourFragment.activity.PersonalInfo;

import guidePage.LoginPage;

import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import utils.ShowShareDialog;
import web.js.CommentInterface;

public class WebPageTest extends AppTest {

    private WebPage page;
    private ShadowWebView web;
    private CommentInterface js;

    /** News item 1's page; the page calls the app through the interface it was given. */
    private void open() {
        Intent intent = new Intent().putExtra("url", "http://app-server.example/jinzhao/page/news.html?newsid=1");
        page = Robolectric.buildActivity(WebPage.class, intent).setup().get();
        web = shadowOf((WebView) page.findViewById(R.id.web_page_webview));
        // Taken by the name the activity registered, so the test can call it as the page would.
        js = (CommentInterface) web.getJavascriptInterface("CommentInterface");
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Calls the interface as the page does, from the bridge thread, which touches no view. */
    private void fromPage(Runnable call) throws InterruptedException {
        String before = web.getLastLoadedUrl();
        Thread bridge = new Thread(call);
        bridge.start();
        // Joined before checking, so the call has fully returned on its own thread.
        bridge.join();
        // An unchanged URL means the call loaded nothing from the bridge thread; any page call
        // must be posted to the main looper.
        assertEquals(before, web.getLastLoadedUrl());
        // Runs the posted work, such as a page call or a dialog.
        idle();
    }

    private void confirm(Runnable call, String expected) throws InterruptedException {
        fromPage(call);
        // These calls first show a confirmation dialog; the page call runs only once it is
        // confirmed.
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_dialog_confirm).performClick();
        idle();
        assertEquals(expected, web.getLastLoadedUrl());
    }

    @Test
    public void pageCallsReachTheAppAndTheAppCallsThePage() throws Exception {
        Map<String, String> user = server.newUser("tel", "13800000001", "pwd", "secret1");
        open();
        js.logIn();
        idle();
        // logIn starts LoginPage for a result; its intent is reused to build that page.
        Intent login = shadowOf(page).getNextStartedActivityForResult().intent;
        LoginPage loginPage = Robolectric.buildActivity(LoginPage.class, login).setup().get();
        ((EditText) loginPage.findViewById(R.id.login_phone_edt)).setText("13800000001");
        ((EditText) loginPage.findViewById(R.id.login_pwd_edt)).setText("secret1");
        loginPage.findViewById(R.id.login_btn).performClick();
        waitFor(loginPage::isFinishing);
        // Delivering the login result makes the page call loginSuccess with the new user's id.
        shadowOf(page).receiveResult(login, shadowOf(loginPage).getResultCode(), null);
        assertEquals("javascript:loginSuccess(" + user.get("id") + ")", web.getLastLoadedUrl());

        js.information(user.get("id"));
        idle();
        assertEquals(PersonalInfo.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());

        View publish = page.findViewById(R.id.web_page_publish);
        // showBtn shows the publish button; tapping it calls javascript:publish().
        js.showBtn();
        idle();
        assertEquals(View.VISIBLE, publish.getVisibility());
        publish.performClick();
        assertEquals("javascript:publish()", web.getLastLoadedUrl());
        js.hiddenBtn();
        idle();
        assertEquals(View.GONE, publish.getVisibility());

        // Once back is bound, pressing back calls the page's goBack() instead of finishing.
        js.bindBack();
        idle();
        page.onBackPressed();
        assertEquals("javascript:goBack()", web.getLastLoadedUrl());
        fromPage(js::publish);
        assertEquals("javascript:publish()", web.getLastLoadedUrl());
        fromPage(js::goBack);
        assertEquals("javascript:goBack()", web.getLastLoadedUrl());
        fromPage(() -> js.loginSuccess("7"));
        assertEquals("javascript:loginSuccess(7)", web.getLastLoadedUrl());
        confirm(js::deleteAll, "javascript:deleteAll()");
        confirm(js::deleteComment, "javascript:deleteComment()");
        // The page is still open after all the bound back presses.
        assertFalse(page.isFinishing());
        js.unBindBack();
        idle();
        // After unBindBack, back finishes the activity again.
        page.onBackPressed();
        assertTrue(page.isFinishing());
    }

    /** The share dialog the page opens, once its share data has come. */
    private Dialog share() throws InterruptedException {
        fromPage(js::share);
        // share() first shows a waiting dialog, which closes once the share data has come.
        Dialog waiting = ShadowDialog.getLatestDialog();
        waitFor(() -> !waiting.isShowing());
        // The share dialog is the second most recently shown dialog, just before the waiting one.
        Dialog shown = ShadowDialog.getShownDialogs().get(ShadowDialog.getShownDialogs().size() - 2);
        assertTrue(shown instanceof ShowShareDialog && shown.isShowing());
        return shown;
    }

    @Test
    public void shareSendsTheNewsThroughEachPlatform() throws Exception {
        open();
        Map<String, String> news = Map.of("title", "志愿填报时间公布", "text", "各省志愿填报在成绩公布后陆续开始，请留意本省安排。",
                "image", "http://app-server.example/jinzhao/images/news1.png", "url", "http://app-server.example/jinzhao/page/news.html?newsid=1");
        int[] ids = {R.id.share_weixin, R.id.share_friends, R.id.share_qq, R.id.share_qzone, R.id.share_weibo};
        String[] names = {Wechat.NAME, WechatMoments.NAME, QQ.NAME, QZone.NAME, SinaWeibo.NAME};
        String[] toasts = {"分享到微信成功", "分享到朋友圈成功", "分享到QQ成功", "分享到QQ空间成功", "分享到微博成功"};
        for (int i = 0; i < ids.length; i++) {
            // Cleared so the check below sees only this round's share. Platform sets shared only
            // when a share completes, on the main looper.
            ShareSDK.getPlatform(names[i]).shared = null;
            Dialog dialog = share();
            dialog.findViewById(ids[i]).performClick();
            String toast = toasts[i];
            waitFor(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
            assertFalse(dialog.isShowing());
            // Platform sends titleUrl in preference to url and imageUrl in preference to
            // imagePath. The map must match the news item exactly.
            assertEquals(news, ShareSDK.getPlatform(names[i]).shared);
        }
        Dialog dialog = share();
        // Cancel closes the dialog without sharing.
        dialog.findViewById(R.id.share_cancel).performClick();
        assertFalse(dialog.isShowing());
    }
}
