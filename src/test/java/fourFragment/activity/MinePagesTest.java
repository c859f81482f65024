/*
 * Robolectric tests of pages reached from the Mine tab, reusing FourFragmentTest's openTab, text
 * and tapRow. They cover editing name and exam year in PersonalInfo, listing only the user's own
 * questions in MyQuestion, and listing followed topics in MyAttention. Each test seeds the server
 * and drives the page. It then checks the server's record, the list, or what the tab shows. Every
 * page opened from the tab is built by hand from the intent the tab started.
 */
package fourFragment.activity;

import static com.example.xuegengwang.xuegengwang.fragment.FourFragmentTest.openTab;
import static com.example.xuegengwang.xuegengwang.fragment.FourFragmentTest.tapRow;
import static com.example.xuegengwang.xuegengwang.fragment.FourFragmentTest.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.example.xuegengwang.xuegengwang.MainActivity;
import com.example.xuegengwang.xuegengwang.R;

import common.AppTest;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import topic.activity.SingleTopic;

import utils.DateUtils;

public class MinePagesTest extends AppTest {

    @Test
    public void personalInfoSavesNameAndYearAndTabRefreshes() throws Exception {
        // The exam year starts as the year DateUtils gives, so the expected saved year below is
        // that year plus one.
        Map<String, String> user = logIn("name", "小明", "exam_year", DateUtils.getYear());
        MainActivity main = openTab();
        waitFor(() -> text(main, R.id.four_fragment_header_login_tv).equals("小明"));
        // Tapping the header opens PersonalInfo with the current name in the name extra.
        main.findViewById(R.id.four_fragment_header_layout).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals("小明", open.getStringExtra("name"));
        PersonalInfo page = Robolectric.buildActivity(PersonalInfo.class, open).setup().get();

        ((EditText) page.findViewById(R.id.personal_info_name)).setText("小红");
        // The year button opens a picker. Only its first wheel is set, to index 1, which is
        // expected to save as the year after the current one.
        page.findViewById(R.id.personal_info_year).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        ((NumberPicker) ((LinearLayout) picker.findViewById(R.id.picker_wheels)).getChildAt(0)).setValue(1);
        picker.findViewById(R.id.picker_confirm).performClick();
        page.findViewById(R.id.personal_info_save).performClick();
        // Saving finishes the page once the server replies. The tab shows the new name only after
        // it reloads the user.
        waitFor(page::isFinishing);
        assertEquals("小红", user.get("name"));
        assertEquals(String.valueOf(Integer.parseInt(DateUtils.getYear()) + 1), user.get("exam_year"));
        waitFor(() -> text(main, R.id.four_fragment_header_login_tv).equals("小红"));
    }

    @Test
    public void myQuestionsListsTheUsersQuestions() throws Exception {
        Map<String, String> user = logIn("name", "小明");
        // A second account's question checks that MyQuestion lists only the logged-in user's
        // questions, so exactly one row is expected.
        Map<String, String> other = server.newUser("name", "小红");
        server.questions.add(new HashMap<>(Map.of("user", user.get("id"), "question", "分数线多少？", "answer", "去年600分")));
        server.questions.add(new HashMap<>(Map.of("user", other.get("id"), "question", "别人的问题", "answer", "")));
        MainActivity main = openTab();
        waitFor(() -> text(main, R.id.four_fragment_header_login_tv).equals("小明"));
        // Row 8 of the tab opens MyQuestion.
        MyQuestion page = Robolectric.buildActivity(MyQuestion.class, tapRow(main, 8)).setup().get();
        ListView list = page.findViewById(R.id.common_list);
        // The adapter is set only when the reply has been handled, so null means the list is still
        // loading.
        waitFor(() -> list.getAdapter() != null);
        assertEquals(1, list.getAdapter().getCount());
        // The row's text2 shows the answer.
        TextView row = list.getAdapter().getView(0, null, list).findViewById(android.R.id.text2);
        assertEquals("去年600分", row.getText().toString());
    }

    @Test
    public void myFollowedTopicsListThemAndOpenSingleTopic() throws Exception {
        logIn("name", "小明");
        // The topic is followed through SingleTopic for topic id 2. Its list must first load more
        // than one item before the follow button is tapped.
        SingleTopic topic = Robolectric.buildActivity(SingleTopic.class, new Intent().putExtra("topicid", "2")).setup().get();
        waitFor(() -> ((ListView) topic.findViewById(R.id.single_topic_lv)).getCount() > 1);
        TextView focus = topic.findViewById(R.id.single_topic_focus_topic);
        focus.performClick();
        // The follow button's text turning common_color is taken as the sign that the follow was
        // accepted.
        waitFor(() -> focus.getCurrentTextColor() == topic.getResources().getColor(R.color.common_color));
        MainActivity main = openTab();
        waitFor(() -> text(main, R.id.four_fragment_header_login_tv).equals("小明"));
        // Row 9 of the tab opens MyAttention.
        MyAttention page = Robolectric.buildActivity(MyAttention.class, tapRow(main, 9)).setup().get();
        ListView list = page.findViewById(R.id.common_list);
        waitFor(() -> list.getAdapter() != null);
        assertEquals(1, list.getAdapter().getCount());
        // Tapping the only row starts SingleTopic with that topic's id as the topicid extra.
        list.performItemClick(null, 0, 0);
        Intent open = shadowOf(page).getNextStartedActivity();
        assertEquals(SingleTopic.class.getName(), open.getComponent().getClassName());
        assertEquals("2", open.getStringExtra("topicid"));
    }
}
