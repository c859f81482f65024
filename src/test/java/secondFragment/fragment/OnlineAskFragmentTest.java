/*
 * Tests the online-ask tab of the main activity: a list of colleges whose groups, once expanded,
 * show volunteers loaded from the server and kept in a cache directory, and a prompt for users
 * whose profile has only some fields. Each test starts MainActivity, reads rows through the list's
 * adapter and waits on the flat row count, because the lists arrive after the activity is set up.
 * The first test edits the server's data between expansions to tell the cached volunteers from
 * freshly loaded ones. The second puts a plain file where the cache directory goes.
 */
package secondFragment.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.example.xuegengwang.xuegengwang.MainActivity;
import com.example.xuegengwang.xuegengwang.R;

import common.AppTest;
import common.Constant;

import java.io.File;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import server.AskApi;
import utils.FileUtils;
import view.MyPtrRefresh_LoadView;
import view.MyToFourFragmentDialog;

public class OnlineAskFragmentTest extends AppTest {

    /**
     * Set by each test before row() is called; row() reads from whatever list it holds.
     */
    ExpandableListView list;

    /** The texts of the list's row at this flat position. */
    String row(int position) {
        // Positions are flat: group headers and the children of expanded groups share one
        // numbering. After group 1 is expanded, position 1 is its header and positions 2 onward
        // are its volunteers.
        View view = list.getAdapter().getView(position, null, list);
        // Joins the two text views with one space, so a volunteer row reads as name plus role,
        // e.g. "陈老师 招生办".
        return ((TextView) view.findViewById(android.R.id.text1)).getText() + " " + ((TextView) view.findViewById(android.R.id.text2)).getText();
    }

    @Test
    public void collegesExpandToVolunteersFromServerOrCache() throws Exception {
        AskApi api = AskApi.of(server);
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        list = main.findViewById(R.id.online_ask_expandablelv);
        // Three rows with nothing expanded means three college headers have loaded.
        waitFor(() -> list.getCount() == 3);
        assertEquals("武汉大学 2位志愿者", row(1));

        list.expandGroup(1);
        // Three headers plus the two volunteers of the expanded group give 5.
        waitFor(() -> list.getCount() == 5);
        assertEquals("陈老师 招生办", row(2));

        // Same count: the cached list shows, not the server's changed one.
        api.volunteers.get(3).put("name", "陈主任");
        // Collapsing and expanding again asks for group 1's volunteers a second time. The
        // assertion follows without a wait, so it checks what shows right after the re-expand.
        list.collapseGroup(1);
        list.expandGroup(1);
        assertEquals("陈老师 招生办", row(2));

        // A new volunteer changes the count: refreshing reloads the open college from the server.
        api.addVolunteer("武汉大学", "周学姐", "校园百事通", "文学院 大三");
        MyPtrRefresh_LoadView layout = main.findViewById(R.id.online_ask_ptrRefresh_loadView);
        ((MyPtrRefresh_LoadView.MyPtrHandler) ReflectionHelpers.getField(layout, "myPtrHandler")).onRefreshBegin(layout);
        // Three headers plus three volunteers give 6.
        waitFor(() -> list.getCount() == 6);
        // The open group stays expanded through the reload.
        assertTrue(list.isGroupExpanded(1));
        assertEquals("武汉大学 3位志愿者", row(1));
        // The name changed on the server earlier now appears, because this list was reloaded
        // rather than taken from the cache.
        assertEquals("陈主任 招生办", row(2));
        // The group's children sit at flat positions 2, 3 and 4, so 4 is the newly added third
        // volunteer.
        assertEquals("周学姐 文学院 大三", row(4));
    }

    @Test
    public void volunteersShowWhenTheCacheCannotBeWritten() throws Exception {
        File dir = new File(Constant.VOLUNTEERS_DIR);
        FileUtils.getInstance().deleteDir(dir);
        dir.getParentFile().mkdirs();
        // With a plain file at the cache path, no directory can be made there. createNewFile
        // returning true confirms that the file was newly made in place of the directory deleted
        // above.
        assertTrue(dir.createNewFile());
        list = Robolectric.setupActivity(MainActivity.class).findViewById(R.id.online_ask_expandablelv);
        waitFor(() -> list.getCount() == 3);
        list.expandGroup(1);
        waitFor(() -> list.getCount() == 5);
        assertEquals("陈老师 招生办", row(2));
        // Removes the blocking file so that later tests can create the cache directory.
        dir.delete();
    }

    @Test
    public void incompleteProfileIsSentToMineTab() throws Exception {
        // The stored profile holds only the exam year and the province.
        logIn("exam_year", "2099", "school_prov", "广东省");
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        // The dialog appears once the tab has loaded, so the test waits for it instead of checking
        // right away.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof MyToFourFragmentDialog);
        assertFalse(main.findViewById(R.id.four_fragment_lv).isShown());
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_dialog_confirm).performClick();
        waitFor(() -> main.findViewById(R.id.four_fragment_lv).isShown());
        // Once the mine tab's list is shown, the online-ask list is hidden.
        assertFalse(main.findViewById(R.id.online_ask_expandablelv).isShown());
    }
}
