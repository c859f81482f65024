/*
 * Robolectric tests of the main screen's Mine tab against the server from AppTest. Each test seeds
 * an account through logIn or server.newUser and opens the tab with openTab. It then checks header
 * texts and list rows, polling with waitFor as replies arrive. The static helpers openTab, text,
 * row and tapRow are also imported by other test classes. The tests cover the logged-in summary
 * and pull-to-refresh, login from the logged-out tab, once-a-day sign-in, saving subject, area and
 * score, and the head image and points shop links.
 */
package com.example.xuegengwang.xuegengwang.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.example.xuegengwang.xuegengwang.MainActivity;
import com.example.xuegengwang.xuegengwang.R;
import com.makeramen.roundedimageview.RoundedDrawable;

import common.AppTest;

import guidePage.LoginPage;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import view.MyPtrRefresh_LoadView;
import web.activity.WebPage;

public class FourFragmentTest extends AppTest {

    /**
     * Set by each test; JUnit makes a new instance for every test method, so no value carries
     * over.
     */
    MainActivity main;

    /** The app as started from the launcher, then on its Mine tab, with its first loads answered. */
    public static MainActivity openTab() throws InterruptedException {
        // The launcher start builds the activity through create, start and resume, and the tab is
        // then chosen by clicking it as a user would. settle, rather than a waitFor on some text,
        // guarantees every first request is answered before the caller acts.
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        main.findViewById(R.id.main_tab_four).performClick();
        settle();
        return main;
    }

    /** The text of the view with this id. */
    public static String text(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    /** A text of the list's row at this position (the header is position 0). */
    public static String row(MainActivity main, int position, int id) {
        ListView list = main.findViewById(R.id.four_fragment_lv);
        // getView builds a fresh row from the adapter instead of reading a laid-out child, so rows
        // off screen can be read too. A hidden view reads as the empty string, which is how a
        // logged-out tab's question count is checked.
        TextView view = list.getAdapter().getView(position, null, list).findViewById(id);
        return view.getVisibility() == View.VISIBLE ? view.getText().toString() : "";
    }

    public static Intent tapRow(MainActivity main, int position) {
        ListView list = main.findViewById(R.id.four_fragment_lv);
        // The position is passed as both position and id with no row view. The returned intent is
        // whatever the click listener started, or null if it started nothing.
        list.performItemClick(null, position, position);
        return shadowOf(main).getNextStartedActivity();
    }

    /** Sets the wheels of the shown picker to these rows and confirms. */
    static void pick(int... rows) {
        // Acts on the latest dialog, so it must follow the tap that opened the picker. Rows are
        // wheel indexes set in wheel order, and wheels beyond the array keep their values. Only
        // the value is set and no change is reported, which is enough for the tab's pickers.
        Dialog picker = ShadowDialog.getLatestDialog();
        LinearLayout wheels = picker.findViewById(R.id.picker_wheels);
        for (int i = 0; i < rows.length; i++) {
            ((NumberPicker) wheels.getChildAt(i)).setValue(rows[i]);
        }
        picker.findViewById(R.id.picker_confirm).performClick();
    }

    @Test
    public void loggedInTabShowsSummaryAndRefreshes() throws Exception {
        ByteArrayOutputStream head = new ByteArrayOutputStream();
        // A 30 by 30 PNG is served for every path under /head/, so the head image can later be
        // recognised by its width.
        Bitmap.createBitmap(30, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, head);
        server.raw("/head/", name -> head.toByteArray());
        // logIn stores the new account's id as USER_ID, so the tab loads as logged in. The fields
        // given here become the server's record, and the returned map is that live record.
        Map<String, String> user = logIn("name", "小明", "already_day", "3", "score", "20", "exam_year", "2099",
                "type", "理科", "school_prov", "广东省", "school_city", "深圳市", "school_dist", "宝安区", "count", "612", "money", "12.5",
                "headimgurl", System.getProperty("server") + "/head/1.png");
        // One question owned by this user makes the count on row 8 read 1.
        server.questions.add(new HashMap<>(Map.of("user", user.get("id"), "question", "分数线？", "answer", "600分")));
        main = openTab();
        // The header fills only after the user reply is handled, so this wait comes before any
        // other check.
        waitFor(() -> text(main, R.id.four_fragment_header_login_tv).equals("小明"));
        assertEquals("已连续签到3天", text(main, R.id.four_fragment_header_qiandao_tv));
        assertEquals("20分", text(main, R.id.four_fragment_header_jifen_tv));
        // The day count depends on today's date, so only the form of the text is checked.
        assertTrue(text(main, R.id.four_fragment_header_date).matches("距离高考 \\d+ 天"));
        // List position 0 is the header. Rows 2, 3, 4 and 6 show subject type, area, score and
        // money, and the area joins province, city and district with '-'.
        assertEquals("理科", row(main, 2, R.id.four_item_more));
        assertEquals("广东省-深圳市-宝安区", row(main, 3, R.id.four_item_more));
        assertEquals("612", row(main, 4, R.id.four_item_more));
        assertEquals("12.5", row(main, 6, R.id.four_item_more));
        assertEquals("1", row(main, 8, R.id.four_item_count));
        ImageView headIma = main.findViewById(R.id.four_fragment_header_ima);
        // The drawable is a RoundedDrawable wrapping the loaded bitmap; a source width of 30 shows
        // the image from /head/ was loaded.
        waitFor(() -> ((RoundedDrawable) headIma.getDrawable()).getSourceBitmap().getWidth() == 30);

        // Changing the server's record before refreshing lets the new name prove the refresh
        // fetched the user again. The handler is a private field, so it is read by reflection and
        // onRefreshBegin is called directly.
        user.put("name", "小明明");
        // Pulling the list down begins a refresh (the pull's animation cannot run here).
        MyPtrRefresh_LoadView layout = main.findViewById(R.id.four_fragment_refreshLayout);
        ((MyPtrRefresh_LoadView.MyPtrHandler) ReflectionHelpers.getField(layout, "myPtrHandler")).onRefreshBegin(layout);
        waitFor(() -> text(main, R.id.four_fragment_header_login_tv).equals("小明明"));
    }

    @Test
    public void loggedOutRowOpensLoginThenTabFills() throws Exception {
        // The account exists on the server, but no USER_ID is stored, so the tab opens logged out.
        server.newUser("tel", "13800000001", "pwd", "secret1", "name", "小明");
        main = openTab();
        // While logged out, tapping the subject row starts LoginPage instead of a picker.
        Intent login = tapRow(main, 2);
        assertEquals(LoginPage.class.getName(), login.getComponent().getClassName());

        // LoginPage is built from the intent the tab started, so it receives the same extras.
        LoginPage page = Robolectric.buildActivity(LoginPage.class, login).setup().get();
        ((EditText) page.findViewById(R.id.login_phone_edt)).setText("13800000001");
        ((EditText) page.findViewById(R.id.login_pwd_edt)).setText("secret1");
        // The click sends the phone and password to the server; the page finishes once the login
        // is accepted.
        page.findViewById(R.id.login_btn).performClick();
        waitFor(page::isFinishing);
        // Robolectric does not route one activity's result to another, so the result code is
        // handed to the main activity by hand. Receiving it makes the tab load the logged-in user.
        shadowOf(main).receiveResult(login, shadowOf(page).getResultCode(), null);
        waitFor(() -> text(main, R.id.four_fragment_header_login_tv).equals("小明"));
    }

    @Test
    public void signInCountsOnceADay() throws Exception {
        Map<String, String> user = logIn("name", "小明");
        main = openTab();
        waitFor(() -> text(main, R.id.four_fragment_header_login_tv).equals("小明"));
        // The first sign-in moves the streak from none to 1 day and the points to 5.
        main.findViewById(R.id.four_fragment_header_qiandao_btn).performClick();
        waitFor(() -> text(main, R.id.four_fragment_header_qiandao_tv).equals("已连续签到1天"));
        assertEquals("5分", text(main, R.id.four_fragment_header_jifen_tv));

        // The tab reloads after the second sign-in too: the new name shows its reply has come.
        user.put("name", "再签一次");
        main.findViewById(R.id.four_fragment_header_qiandao_btn).performClick();
        waitFor(() -> text(main, R.id.four_fragment_header_login_tv).equals("再签一次"));
        // A second sign-in on the same day leaves both the streak and the points as they were.
        assertEquals("已连续签到1天", text(main, R.id.four_fragment_header_qiandao_tv));
        assertEquals("5分", text(main, R.id.four_fragment_header_jifen_tv));
    }

    @Test
    public void subjectAreaAndScoreReachServer() throws Exception {
        Map<String, String> user = logIn("name", "小明");
        main = openTab();
        waitFor(() -> text(main, R.id.four_fragment_header_login_tv).equals("小明"));
        // Row 2 opens a one-wheel picker, and index 1 is saved and shown as 理科.
        tapRow(main, 2);
        pick(1);
        waitFor(() -> row(main, 2, R.id.four_item_more).equals("理科"));
        tapRow(main, 3);
        // Three wheels give province, city and district; indexes 0, 0 and 2 show as 北京市-北京市-海淀区.
        pick(0, 0, 2);
        waitFor(() -> row(main, 3, R.id.four_item_more).equals("北京市-北京市-海淀区"));
        tapRow(main, 4);
        // The score row opens a dialog with an edit field instead of a picker.
        Dialog score = ShadowDialog.getLatestDialog();
        ((EditText) score.findViewById(R.id.fourfragment_score_layout_edt)).setText("598");
        score.findViewById(R.id.fourfragment_score_layout_confirm).performClick();
        waitFor(() -> row(main, 4, R.id.four_item_more).equals("598"));
        // The server's record holds each new value, so each choice was sent and not only shown.
        assertEquals("理科", user.get("type"));
        assertEquals("海淀区", user.get("school_dist"));
        assertEquals("598", user.get("count"));
    }

    @Test
    public void headImageShowsFullScreenAndPointsOpenShop() throws Exception {
        Map<String, String> user = logIn("name", "小明");
        main = openTab();
        waitFor(() -> text(main, R.id.four_fragment_header_login_tv).equals("小明"));
        // The head image opens a dialog whose content view's first child is an ImageView.
        main.findViewById(R.id.four_fragment_header_ima).performClick();
        Dialog shown = ShadowDialog.getLatestDialog();
        assertTrue(shown.isShowing() && ((ViewGroup) shown.findViewById(android.R.id.content)).getChildAt(0) instanceof ImageView);

        // The points layout starts WebPage. Its loaded url is the server base, the shop page path,
        // the user's id as ac_id, and os=Android.
        main.findViewById(R.id.four_fragment_header_jifen_layout).performClick();
        Intent shop = shadowOf(main).getNextStartedActivity();
        assertEquals(WebPage.class.getName(), shop.getComponent().getClassName());
        // Setting up WebPage runs its onCreate, which loads the url that the WebView shadow
        // records.
        WebPage page = Robolectric.buildActivity(WebPage.class, shop).setup().get();
        String loaded = shadowOf((WebView) page.findViewById(R.id.web_page_webview)).getLastLoadedUrl();
        assertEquals(System.getProperty("server") + "/jinzhao/page/shopping_mall.html?ac_id=" + user.get("id") + "&os=Android", loaded);
    }
}
