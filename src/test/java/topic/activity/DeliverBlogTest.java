/*
 * Tests the post-writing activity: the back button, a refused empty post, and a full post with
 * text and pictures chosen through the photo picker. The post is then read back from the server
 * and shown on its detail page. The pictures are PNG files written into the public pictures folder
 * so the picker lists them. Holding the server's monitor keeps uploads pending so that a picture
 * can be unchecked mid-upload and an early submit can be seen to be refused.
 */
package topic.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.example.xuegengwang.xuegengwang.R;
import com.foamtrace.photopicker.PhotoPickerActivity;
import com.google.gson.Gson;

import common.AppTest;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import topic.bean.TopicGroupBean;

import view.MyGridView;

/**
 * Native graphics let the test create and compress real bitmaps, and let the detail page decode
 * them.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DeliverBlogTest extends AppTest {

    @Test
    public void backButtonCloses() {
        DeliverBlog page = Robolectric.setupActivity(DeliverBlog.class);
        page.findViewById(R.id.deliver_comment_back).performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void refusedPostCanBeSentAgain() throws Exception {
        logIn("tel", "13800000001", "pwd", "secret1");
        DeliverBlog page = Robolectric.setupActivity(DeliverBlog.class);
        page.findViewById(R.id.deliver_comment_finish).performClick();
        // The empty post is refused with a toast and the page stays open. The same button then
        // succeeds once text is entered, so the refusal leaves it usable.
        waitFor(() -> "内容不能为空".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(page.isFinishing());
        ((EditText) page.findViewById(R.id.deliver_comment_content)).setText("有人一起吗");
        page.findViewById(R.id.deliver_comment_finish).performClick();
        waitFor(page::isFinishing);
    }

    private static InputStream get(String url) throws Exception {
        // Plain HTTP GET; the caller reads the whole stream.
        return new URL(url).openStream();
    }

    /** Opens the picker, which lists the pictures folder, taps these rows and returns. */
    private static void pick(DeliverBlog page, int... rows) {
        // The picture button starts the picker for a result. That intent is captured and used to
        // build the picker.
        page.findViewById(R.id.deliver_comment_picture).performClick();
        IntentForResult pick = shadowOf(page).getNextStartedActivityForResult();
        PhotoPickerActivity picker = Robolectric.buildActivity(PhotoPickerActivity.class, pick.intent).setup().get();
        // The picker's root view: child 1 is the list of pictures, and child 0 is tapped to
        // finish.
        ViewGroup screen = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        for (int row : rows) {
            // Each tap toggles a row. Tapping a row that is already chosen unchecks it, so a later
            // pick(page, 1) leaves rows 0 and 2.
            shadowOf((ListView) screen.getChildAt(1)).performItemClick(row);
        }
        screen.getChildAt(0).performClick();
        // Hands the picker's result code and intent back to the page as if the picker had
        // returned.
        shadowOf(page).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    @Test
    public void postsTextWithTwoUploadedPictures() throws Exception {
        logIn("tel", "13800000001", "pwd", "secret1", "name", "小明");
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        for (String name : new String[]{"a.png", "b.png", "c.png"}) {
            try (FileOutputStream out = new FileOutputStream(new File(pictures, name))) {
                // Three 60×40 pictures at quality 100, enough for the picker to list and the
                // server to store.
                Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
        // Topic id "1" is the same id used in the showblog query below.
        DeliverBlog page = Robolectric.buildActivity(DeliverBlog.class, new Intent().putExtra("topicid", "1")).setup().get();
        EditText content = page.findViewById(R.id.deliver_comment_content);
        content.setText("想报计算机，求建议");
        // A 256-character text is over the limit. The field keeps its earlier text and shows the
        // limit toast.
        content.setText(new String(new char[256]).replace('\0', '字'));
        assertEquals("想报计算机，求建议", content.getText().toString());
        assertEquals("输入字数已达上限", ShadowToast.getTextOfLatestToast());

        // Check all three; while their uploads wait on the server, uncheck the second.
        pick(page, 0, 1, 2);
        // The uploads from the first pick wait while this block holds the server object's monitor,
        // so the second pick runs before any upload finishes.
        synchronized (server) {
            // Runs the main-looper work that starts the three uploads.
            shadowOf(Looper.getMainLooper()).idle();
            pick(page, 1);
        }

        page.findViewById(R.id.deliver_comment_finish).performClick();
        // Submitting while uploads are pending is refused with this toast.
        assertEquals("图片未上传完成", ShadowToast.getTextOfLatestToast());

        MyGridView grid = page.findViewById(R.id.deliver_comment_gridView);
        // Two cells remain after the uncheck, and the test waits until both show their cancel
        // control.
        waitFor(() -> grid.getChildCount() == 2
                && grid.getChildAt(0).findViewById(R.id.deliver_comment_grid_item_cancel).getVisibility() == View.VISIBLE
                && grid.getChildAt(1).findViewById(R.id.deliver_comment_grid_item_cancel).getVisibility() == View.VISIBLE);
        for (int i = 0; i < 2; i++) {
            assertEquals(0, grid.getChildAt(i).findViewById(R.id.deliver_comment_grid_item_cover).getLayoutParams().height);
        }
        // Both pictures show a full cell high, with the picture button below them.
        assertEquals(grid.getChildAt(0).getHeight(), grid.getHeight());
        // The grid must be taller than 64 pixels, and the picture button must sit below its bottom
        // edge.
        assertTrue(grid.getHeight() > 64 && page.findViewById(R.id.deliver_comment_picture).getTop() > grid.getBottom());
        page.findViewById(R.id.deliver_comment_finish).performClick();
        waitFor(page::isFinishing);

        // Reads page 1 of topic 1's blogs from the server and takes the first one, the post just
        // made.
        String reply = new String(get(System.getProperty("server") + "/api/app_api/page/showblog?topicid=1&page=1").readAllBytes(), StandardCharsets.UTF_8);
        TopicGroupBean.BlogListBean blog = new Gson().fromJson(reply, TopicGroupBean.class).getBlogList().get(0);
        assertEquals("想报计算机，求建议", blog.getContent());
        assertEquals("小明", blog.getName());
        // Images are comma-separated. Two entries match the two pictures left checked, and none
        // reads "null".
        assertEquals(2, blog.getImages().split(",").length);
        assertFalse(blog.getImages().contains("null"));

        // The post's detail page shows both pictures.
        TopicDetail detail = Robolectric.buildActivity(TopicDetail.class, new Intent().putExtra("blogid", blog.getBlogid())).setup().get();
        LinearLayout shown = detail.findViewById(R.id.topic_detail_images);
        waitFor(() -> shown.getChildCount() == 2
                && ((ImageView) shown.getChildAt(0)).getDrawable() instanceof BitmapDrawable
                && ((ImageView) shown.getChildAt(1)).getDrawable() instanceof BitmapDrawable);
    }
}
