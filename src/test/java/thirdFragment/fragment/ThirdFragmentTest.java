/*
 * Tests the news tab. Tapping the tab shows a WebView that loads the server's news list page. The
 * JavaScript interface registered on that WebView opens the comment page or a user's info page.
 * The test calls the interface as the page's script would, and after each step it idles the main
 * looper so that posted work runs.
 */
package thirdFragment.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.example.xuegengwang.xuegengwang.MainActivity;
import com.example.xuegengwang.xuegengwang.R;

import common.AppTest;

import fourFragment.activity.PersonalInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowWebView;

import thirdFragment.js.CommentInterface;

import web.activity.WebPage;

public class ThirdFragmentTest extends AppTest {

    @Test
    public void newsTabOpensCommentsAndUserInfo() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        main.findViewById(R.id.main_tab_third).performClick();
        // Runs the work posted by the tab click so the fragment's WebView exists and is shown
        // before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        WebView webView = main.findViewById(R.id.third_fragment_webview);
        assertTrue(webView.isShown());
        ShadowWebView web = shadowOf(webView);
        // The address is built from the "server" system property, with os=Android added.
        String address = System.getProperty("server") + "/jinzhao/page/news_list.html?os=Android";
        assertEquals(address, web.getLastLoadedUrl());
        // Fetched by the name the fragment registered it under.
        CommentInterface js = (CommentInterface) web.getJavascriptInterface("CommentInterface");

        js.comment();
        shadowOf(Looper.getMainLooper()).idle();
        Intent comment = shadowOf(main).getNextStartedActivity();
        assertEquals(WebPage.class.getName(), comment.getComponent().getClassName());
        // The comment page gets the same news list address as its "url" extra.
        assertEquals(address, comment.getStringExtra("url"));

        // Passes a user id as a string and expects the PersonalInfo activity.
        js.information("7");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(PersonalInfo.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
