/*
 * Tests the single-topic page for topic 1. It covers the title and paged blog list, a failed next
 * page, following and unfollowing, opening a blog's detail, and posting while logged out. open()
 * builds the activity and waits for the first page. The list puts a header at position 0, then 10
 * blogs per page, and asks for the next page when the last row is selected.
 */
package topic.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.example.xuegengwang.xuegengwang.R;

import common.AppTest;

import guidePage.LoginPage;

import org.junit.Test;
import org.robolectric.Robolectric;

import topic.bean.TopicGroupBean;

public class SingleTopicTest extends AppTest {

    private SingleTopic page;
    private ListView list;

    /** Opens topic 1 (12 blogs) and waits for its first page: the header and 10 rows. */
    private void open() throws InterruptedException {
        page = Robolectric.buildActivity(SingleTopic.class, new Intent().putExtra("topicid", "1")).setup().get();
        list = page.findViewById(R.id.single_topic_lv);
        // 11 is the header plus 10 blogs. More than one child shows that rows have been laid out,
        // not only counted by the adapter.
        waitFor(() -> list.getCount() == 11 && list.getChildCount() > 1);
    }

    private String blog(int row) {
        // Position 0 is the header, so blog(1) is the first blog.
        return ((TopicGroupBean.BlogListBean) list.getItemAtPosition(row)).getContent();
    }

    @Test
    public void showsTitleAndLoadsNextPageAtTheEnd() throws Exception {
        open();
        assertEquals("志愿填报经验交流", ((TextView) page.findViewById(R.id.single_topic_title1)).getText().toString());
        // The numbers in brackets count down: row 1 holds (12) and row 10 holds (3).
        assertEquals("平行志愿里调剂要不要勾？（12）", blog(1));
        assertEquals("提前批一定要看清体检要求。（3）", blog(10));

        // Selecting the last row loads page 2. Topic 1 has 12 blogs, so 2 more arrive: 11 + 2 =
        // 13.
        list.setSelection(10);
        waitFor(() -> list.getCount() == 13);
        assertEquals("先看位次再看分数，冲稳保要拉开。（1）", blog(12));
    }

    @Test
    public void errorPageForTheNextPageKeepsTheList() throws Exception {
        open();
        // Registers an HTML error body under "/down/", then points the "server" property there so
        // the next-page request receives it.
        server.raw("/down/", name -> "<html><body>502 Bad Gateway</body></html>".getBytes());
        System.setProperty("server", System.getProperty("server") + "/down");
        list.setSelection(10);
        settle();
        // After settling, the list still holds the header and the first 10 blogs.
        assertEquals(11, list.getCount());
    }

    @Test
    public void followingChangesButtonAndLeavingReportsChangeFocus() throws Exception {
        logIn("tel", "13800000001", "pwd", "secret1");
        open();
        TextView focus = page.findViewById(R.id.single_topic_focus_topic);
        int white = page.getResources().getColor(R.color.white);
        int blue = page.getResources().getColor(R.color.common_color);
        assertEquals(white, focus.getCurrentTextColor());

        // Following turns the button's text blue; the second click unfollows and turns it white
        // again.
        focus.performClick();
        waitFor(() -> focus.getCurrentTextColor() == blue);
        focus.performClick();
        waitFor(() -> focus.getCurrentTextColor() == white);

        page.findViewById(R.id.single_topic_back).performClick();
        assertTrue(page.isFinishing());
        // Leaving after the follow state changed sets result code 1 with changeFocus true.
        assertEquals(1, shadowOf(page).getResultCode());
        assertTrue(shadowOf(page).getResultIntent().getBooleanExtra("changeFocus", false));
    }

    @Test
    public void tappingBlogOpensItsDetail() throws Exception {
        open();
        // Child 0 is the header, so child 2 is the second blog, whose content ends in (11).
        list.getChildAt(2).performClick();
        Intent intent = shadowOf(page).getNextStartedActivity();
        assertEquals(TopicDetail.class.getName(), intent.getComponent().getClassName());

        TopicDetail detail = Robolectric.buildActivity(TopicDetail.class, intent).setup().get();
        TextView content = detail.findViewById(R.id.topic_detail_content);
        waitFor(() -> content.getText().length() > 0);
        assertEquals("提前批一定要看清体检要求。（11）", content.getText().toString());
        assertEquals("阿杰", ((TextView) detail.findViewById(R.id.topic_detail_name)).getText().toString());
    }

    @Test
    public void postingLoggedOutStartsLogin() throws Exception {
        open();
        // With no logIn call, the comment icon starts LoginPage.
        page.findViewById(R.id.single_topic_comment_ima).performClick();
        assertEquals(LoginPage.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }
}
