/*
 * Robolectric tests of the settings page and the pages it opens. They cover the about page's
 * version text, sending a suggestion and refusing an empty one, finding, downloading and opening a
 * newer version, and logging out. The update test sets the static Variable.IS_NEW_VERSION and the
 * server's latestVersion before the page is created, and runs UpdateService by hand from the
 * intent the page started. The logout test checks the stored user id, the deleted cache directory,
 * and the tab after it receives the settings page's result.
 */
package fourFragment.activity;

import static com.example.xuegengwang.xuegengwang.fragment.FourFragmentTest.openTab;
import static com.example.xuegengwang.xuegengwang.fragment.FourFragmentTest.row;
import static com.example.xuegengwang.xuegengwang.fragment.FourFragmentTest.tapRow;
import static com.example.xuegengwang.xuegengwang.fragment.FourFragmentTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.example.xuegengwang.xuegengwang.MainActivity;
import com.example.xuegengwang.xuegengwang.R;
import com.example.xuegengwang.xuegengwang.service.UpdateService;

import common.AppTest;
import common.Constant;
import common.Variable;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import utils.SPUtils;

public class SettingTest extends AppTest {

    @Test
    public void aboutShowsVersion() {
        Setting setting = Robolectric.setupActivity(Setting.class);
        // About is built from the intent that Setting started.
        setting.findViewById(R.id.setting_about).performClick();
        About about = Robolectric.buildActivity(About.class, shadowOf(setting).getNextStartedActivity()).setup().get();
        assertEquals("学耕网 1.0", ((TextView) about.findViewById(R.id.about_version)).getText().toString());
    }

    @Test
    public void suggestionIsSentAndEmptyOneRefused() throws Exception {
        logIn();
        Setting setting = Robolectric.setupActivity(Setting.class);
        setting.findViewById(R.id.setting_suggest).performClick();
        Suggestion page = Robolectric.buildActivity(Suggestion.class, shadowOf(setting).getNextStartedActivity()).setup().get();
        // With the field empty, confirm only shows a toast and the page stays open.
        page.findViewById(R.id.suggestion_confirm).performClick();
        assertEquals("输入内容不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) page.findViewById(R.id.suggestion_edt)).setText("希望多些院校资料");
        page.findViewById(R.id.suggestion_confirm).performClick();
        // A non-empty suggestion finishes the page once it has been sent.
        waitFor(page::isFinishing);
    }

    @Test
    public void newerVersionIsDownloadedAndOpened() throws Exception {
        // With the flag reset to false and the server offering 1.1, the version check has a newer
        // version to find.
        Variable.IS_NEW_VERSION = false;
        server.latestVersion = "1.1";
        logIn();
        Setting setting = Robolectric.setupActivity(Setting.class);
        TextView version = setting.findViewById(R.id.setting_version_tv);
        // The label starts as the installed version, 1.0.
        assertEquals("1.0", version.getText().toString());
        // Android starts the service the page asked for.
        Robolectric.buildService(UpdateService.class, shadowOf(setting).getNextStartedService()).create().startCommand(0, 1);
        // The label changes only after the service's check has been answered.
        waitFor(() -> version.getText().toString().equals("有新的版本"));

        setting.findViewById(R.id.setting_version).performClick();
        // Tapping the version row opens a confirm dialog, and confirming starts the download.
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_dialog_confirm).performClick();
        // The install intent is started only when the download ends, so the test waits for it
        // before taking it.
        waitFor(() -> shadowOf(setting).peekNextStartedActivity() != null);
        Intent install = shadowOf(setting).getNextStartedActivity();
        // The intent carries the APK MIME type and a file path. The file must be the fixed name
        // under Constant.APK_DIR and hold exactly the bytes the server sent.
        assertEquals("application/vnd.android.package-archive", install.getType());
        File apk = new File(install.getData().getPath());
        assertEquals(new File(Constant.APK_DIR, "jinzhaoshengxuelast_version.apk"), apk);
        assertEquals("installer of the latest version", new String(Files.readAllBytes(apk.toPath()), "UTF-8"));
    }

    @Test
    public void logoutClearsUserAndCacheAndResetsTab() throws Exception {
        Map<String, String> user = logIn("name", "小明");
        server.questions.add(new HashMap<>(Map.of("user", user.get("id"), "question", "分数线？", "answer", "600分")));
        // An empty file under VOLUNTEERS_DIR makes the directory exist, so its removal by logout
        // can be checked.
        File cached = new File(Constant.VOLUNTEERS_DIR, "college");
        cached.getParentFile().mkdirs();
        cached.createNewFile();
        MainActivity main = openTab();
        // A count of 1 on row 8 confirms the tab had loaded the user before logging out.
        waitFor(() -> row(main, 8, R.id.four_item_count).equals("1"));

        // Row 10 of the tab opens Setting.
        Intent open = tapRow(main, 10);
        Setting setting = Robolectric.buildActivity(Setting.class, open).setup().get();
        setting.findViewById(R.id.setting_logout).performClick();
        waitFor(setting::isFinishing);
        assertEquals("", SPUtils.getSharedPreferences().getString("USER_ID", ""));
        assertFalse(new File(Constant.VOLUNTEERS_DIR).exists());

        // The result code is handed back to the tab by hand. The tab then shows the logged-out
        // header text and hides the count.
        shadowOf(main).receiveResult(open, shadowOf(setting).getResultCode(), null);
        assertEquals("立即登录", text(main, R.id.four_fragment_header_login_tv));
        assertEquals("", row(main, 8, R.id.four_item_count));
    }
}
