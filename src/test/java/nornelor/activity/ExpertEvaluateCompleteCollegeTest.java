/*
 * Tests the page where a paid order's chosen colleges and majors are listed, edited and sent. Rows
 * are added through the list's last view and filled in an ExpertEvaluateCollegeDetail page. That
 * page's result is handed back with `returnTo`. The delete and edit buttons inside each row act on
 * that row. The test checks the seven-row limit on the add row and that commit stores the colleges
 * on the server order in list order. Commit then opens ExpertEvaluate with status params.
 */
package nornelor.activity;

import static nornelor.activity.ExpertEvaluateTest.next;
import static nornelor.activity.ExpertEvaluateTest.returnTo;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.example.xuegengwang.xuegengwang.R;

import common.AppTest;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.EvaluateApi;

public class ExpertEvaluateCompleteCollegeTest extends AppTest {

    /** Fills the detail page the request opened with a name and majors and saves it back. */
    private static void save(ExpertEvaluateCompleteCollege page, Intent request, String name, String... majors) {
        // Builds the detail page from the request the list page started. It types a name and up to
        // three majors, commits, then delivers the detail's result to the list page.
        ExpertEvaluateCollegeDetail detail = Robolectric.buildActivity(ExpertEvaluateCollegeDetail.class, request).setup().get();
        ((EditText) detail.findViewById(R.id.expert_evaluate_college_detail_school_name)).setText(name);
        int[] items = {R.id.expert_evaluate_college_detail_item1, R.id.expert_evaluate_college_detail_item2, R.id.expert_evaluate_college_detail_item3};
        // Only three major fields exist, so passing more than three majors would index past
        // `items`.
        for (int i = 0; i < majors.length; i++) {
            ((EditText) detail.findViewById(items[i])).setText(majors[i]);
        }
        detail.findViewById(R.id.expert_evaluate_college_detail_commit).performClick();
        returnTo(page, request, detail);
    }

    private static Intent click(ExpertEvaluateCompleteCollege page, ListView list, int row, int button) throws Exception {
        list.getAdapter().getView(row, null, list).findViewById(button).performClick();
        // Delete shows a confirm dialog instead of starting an activity, so there is no intent to
        // return for it.
        return button == R.id.complete_college_item_delete ? null : next(page, ExpertEvaluateCollegeDetail.class);
    }

    private static Intent add(ExpertEvaluateCompleteCollege page, ListView list) throws Exception {
        // The last view in the list is the add row; clicking it opens an empty detail page.
        list.getAdapter().getView(list.getCount() - 1, null, list).performClick();
        return next(page, ExpertEvaluateCollegeDetail.class);
    }

    @Test
    public void collegesAreSentInTheUsersOrder() throws Exception {
        Map<String, String> order = EvaluateApi.of(server).newOrder(logIn().get("id"), "380000");
        ExpertEvaluateCompleteCollege page = Robolectric.buildActivity(ExpertEvaluateCompleteCollege.class,
                new Intent().putExtra("orderid", order.get("id"))).setup().get();
        ListView list = page.findViewById(R.id.expert_evaluate_complete_info_lv);

        Intent request = add(page, list);
        ExpertEvaluateCollegeDetail detail = Robolectric.buildActivity(ExpertEvaluateCollegeDetail.class, request).setup().get();
        detail.findViewById(R.id.expert_evaluate_college_detail_commit).performClick();
        // A detail saved without a college name is refused with a toast and stays open.
        assertEquals("高校名不能为空", ShadowToast.getTextOfLatestToast());
        // After back and the dialog's cancel button, the detail page is expected to be finishing.
        // The list must still show only its add row, so the empty entry was not added.
        detail.onBackPressed();
        Dialog ask = ShadowDialog.getLatestDialog();
        ask.findViewById(R.id.confirm_dialog_cancel).performClick();
        returnTo(page, request, detail);
        assertEquals(1, list.getCount());

        for (int i = 1; i <= 7; i++) {
            save(page, add(page, list), "高校" + i, "专业" + i);
        }
        // After seven colleges the add footer is gone, so seven is the most the page accepts.
        assertEquals(0, list.getFooterViewsCount());
        // Row 2 holds "高校3"; once the dialog is confirmed it is deleted, and the add footer comes
        // back because only six remain.
        click(page, list, 2, R.id.complete_college_item_delete);
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_dialog_confirm).performClick();
        assertEquals(1, list.getFooterViewsCount());
        // Editing rows 0 and 1 replaces "高校1" and "高校2" in place, so the new names keep the first
        // two positions.
        save(page, click(page, list, 0, R.id.complete_college_item_edit), "武汉大学", "计算机", "数学", "物理");
        save(page, click(page, list, 1, R.id.complete_college_item_edit), "四川大学", "法学");

        page.findViewById(R.id.expert_evaluate_complete_info_commit).performClick();
        // Committing opens ExpertEvaluate with a serialised HashMap of status params, the same
        // shape ExpertEvaluateTest's `statusPage` builds.
        HashMap<String, String> params = (HashMap<String, String>) next(page, ExpertEvaluate.class).getSerializableExtra("params");
        assertEquals("0", params.get("status"));
        assertEquals(order.get("id"), params.get("orderid"));
        // The colleges are stored as a JSON array of one-key objects, each a name mapped to its
        // majors, in list order. That gives the two edited rows first, then 4 to 7, with 3 gone.
        assertEquals("[{\"武汉大学\":[\"计算机\",\"数学\",\"物理\"]},{\"四川大学\":[\"法学\"]},{\"高校4\":[\"专业4\"]},"
                + "{\"高校5\":[\"专业5\"]},{\"高校6\":[\"专业6\"]},{\"高校7\":[\"专业7\"]}]", order.get("colleges"));
        assertFalse(params.get("notice").isEmpty());
    }
}
