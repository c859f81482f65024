/*
 * Walks the quick evaluation page from the login gate through form checks to the college list it
 * opens. `next`, shared from ExpertEvaluateTest, waits for each started activity and checks its
 * class. The WillList page is then built from the intent EvaluateIndex produced. The test checks
 * which colleges the server returns for the given subject, score and rank, and how each row is
 * formatted.
 */
package nornelor.activity;

import static nornelor.activity.ExpertEvaluateTest.next;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.example.xuegengwang.xuegengwang.R;

import common.AppTest;

import guidePage.LoginPage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class EvaluateIndexTest extends AppTest {

    @Test
    public void quickEvaluationListsTheCollegesReached() throws Exception {
        EvaluateIndex page = Robolectric.setupActivity(EvaluateIndex.class);
        View confirm = page.findViewById(R.id.complete_will_info_confirm);
        confirm.performClick();
        // While no user is logged in, the confirm button opens the login page instead of checking
        // the form.
        next(page, LoginPage.class);

        // Once a user is logged in, the same confirm button runs the form checks that follow.
        logIn("tel", "13800000001", "pwd", "secret1");
        confirm.performClick();
        // The checks run in order and stop at the first failure: score is reported empty first,
        // then rank once a score is set.
        assertEquals("分数不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) page.findViewById(R.id.complete_will_info_count_edt)).setText("600");
        confirm.performClick();
        assertEquals("排名不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) page.findViewById(R.id.complete_will_info_rank_edt)).setText("9000");
        // This button selects the subject type, which the intent below must carry as "理科".
        page.findViewById(R.id.complete_will_info_btn2).performClick();
        confirm.performClick();

        Intent intent = next(page, WillList.class);
        assertEquals("理科", intent.getStringExtra("type"));
        assertEquals("600", intent.getStringExtra("count"));
        assertEquals("9000", intent.getStringExtra("rank"));
        ListView list = Robolectric.buildActivity(WillList.class, intent).setup().get().findViewById(R.id.evaluate_list_lv);
        waitFor(() -> list.getAdapter() != null);
        // 理科 600 and rank 9000 reach the colleges of at most 600 whose lowest rank is 9000 or more
        assertEquals(3, list.getCount());
        // Each row is the college name, a newline, then its lowest score and lowest rank separated
        // by two spaces. Position 0 is the 600 / 11000 college and position 2 the 510 / 45000 one.
        assertEquals("深圳大学\n最低分 600  最低位次 11000", list.getItemAtPosition(0));
        assertEquals("成都大学\n最低分 510  最低位次 45000", list.getItemAtPosition(2));
    }
}
