/*
 * Checks the online-ask fragment hosted by CollegeIndex: the category list it shows and where
 * picking a category leads. Picking a category must open CollegeIndexVolunteerList titled with
 * that category and filled, asynchronously, with that college's volunteers of it. The `text`
 * helper reads a row's label straight from the list's adapter.
 */
package mainFragment.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.example.xuegengwang.xuegengwang.R;

import common.AppTest;

import mainFragment.activity.CollegeIndex;
import mainFragment.activity.CollegeIndexVolunteerList;

import org.junit.Test;
import org.robolectric.Robolectric;

public class OnLineAskTest extends AppTest {

    /**
     * Builds the row view through the adapter instead of the laid-out list, so it works for any
     * position. The position is the list's own, which counts the header view.
     */
    static String text(ListView list, int position) {
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(android.R.id.text1)).getText().toString();
    }

    @Test
    public void categoryOpensThatCollegesVolunteersOfIt() throws Exception {
        // The college page gives the fragment its college id, again when it is recreated (rotation).
        CollegeIndex college = Robolectric.buildActivity(CollegeIndex.class, new Intent().putExtra("college_id", "2")).setup().recreate().get();
        // The count of 4 includes the header: one header plus three categories, so category rows
        // are positions 1 to 3.
        ListView categories = college.findViewById(R.id.college_fragment_oa_lv);
        assertEquals(1, categories.getHeaderViewsCount());
        assertEquals(4, categories.getCount());
        assertEquals("招生办认证咨询员", text(categories, 1));
        assertEquals("学长学姐", text(categories, 3));

        // Position 3 is the third category, the same row whose text was checked above; the id
        // argument simply repeats the position.
        categories.performItemClick(null, 3, 3);
        Intent intent = shadowOf(college).getNextStartedActivity();
        assertEquals(CollegeIndexVolunteerList.class.getName(), intent.getComponent().getClassName());
        CollegeIndexVolunteerList page = Robolectric.buildActivity(CollegeIndexVolunteerList.class, intent).setup().get();
        assertEquals("学长学姐", ((TextView) page.findViewById(R.id.common_title)).getText().toString());
        ListView volunteers = page.findViewById(R.id.common_list);
        // The volunteer list is filled after a server reply, and its adapter stays null until
        // then.
        waitFor(() -> volunteers.getAdapter() != null);
        assertEquals(1, volunteers.getCount());
        assertEquals("刘学长", text(volunteers, 0));
    }
}
