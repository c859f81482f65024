/*
 * Tests the expert evaluation activity in its three modes: choosing and paying for a package,
 * filling the student info form, and the status page with notice and messages. `next` and
 * `returnTo` are shared with the other tests of this package. They wait for a started activity and
 * check its class, then feed a finished activity's result back to the page that started it.
 * `statusPage` opens the activity directly in status mode with a params map. Server-side orders
 * and messages are created and read through `EvaluateApi.of(server)`.
 */
package nornelor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.example.xuegengwang.xuegengwang.R;

import common.AppTest;

import guidePage.LoginPage;

import java.util.HashMap;
import java.util.Map;

import nornelor.bean.ExpertEvaluateQuestionListBean.ListBean;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import pay.activity.Pay;
import server.EvaluateApi;

public class ExpertEvaluateTest extends AppTest {

    /** Waits for the page to start an activity, checks its class and returns its intent. */
    static Intent next(Activity page, Class<? extends Activity> type) throws InterruptedException {
        // Pages start activities after asynchronous replies, so the helper waits.
        // `peekNextStartedActivity` leaves the intent in place, and `getNextStartedActivity` then
        // takes it.
        waitFor(() -> shadowOf(page).peekNextStartedActivity() != null);
        Intent intent = shadowOf(page).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Hands the finished activity's result back to the page that started it. */
    static void returnTo(Activity page, Intent request, Activity finished) {
        // The result code and intent are only final once the activity has called finish, so the
        // helper insists on that first.
        assertEquals(true, finished.isFinishing());
        // Delivers the result to the page through the original request, as if the started activity
        // had returned.
        shadowOf(page).receiveResult(request, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
    }

    private static int shown(Activity page, int id) {
        return page.findViewById(id).getVisibility();
    }

    private static ExpertEvaluate statusPage(String orderid, String status) {
        // Builds the params map that puts the page straight into status mode for the given order
        // and status.
        HashMap<String, String> params = new HashMap<>(Map.of("orderid", orderid, "status", status,
                "notice", "志愿已提交，专家将尽快规划", "update_time", "2024-06-25 10:00"));
        return Robolectric.buildActivity(ExpertEvaluate.class, new Intent().putExtra("params", params)).setup().get();
    }

    @Test
    public void packageIsPaidBeforeTheInfoForm() throws Exception {
        ExpertEvaluate page = Robolectric.setupActivity(ExpertEvaluate.class);
        LinearLayout images = page.findViewById(R.id.expert_evaluate_pay_ima_layout);
        // All seven package images must be present and have a drawable set.
        assertEquals(7, images.getChildCount());
        for (int i = 0; i < 7; i++) {
            assertNotNull(((ImageView) images.getChildAt(i)).getDrawable());
        }
        page.findViewById(R.id.expert_evaluate_pay_item2).performClick();
        // Without a logged-in user, picking a package opens the login page instead of paying.
        next(page, LoginPage.class);

        Map<String, String> user = logIn("tel", "13800000001", "pwd", "secret1");
        page.findViewById(R.id.expert_evaluate_pay_item4).performClick();
        Coupon coupon = Robolectric.buildActivity(Coupon.class, next(page, Coupon.class)).setup().get();
        ((EditText) coupon.findViewById(R.id.evaluate_form_edt)).setText("FREE2024");
        coupon.findViewById(R.id.evaluate_form_commit).performClick();
        // The coupon page shows the server's invalid-code toast and stays open.
        waitFor(() -> "优惠码无效".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(coupon.isFinishing());

        page.findViewById(R.id.expert_evaluate_pay_item2).performClick();
        Intent request = next(page, Pay.class);
        // Package 2 is passed to Pay with a price of 580000; the order created on the server later
        // stores the same value as text.
        assertEquals(580000, request.getIntExtra("price", 0));
        Pay pay = Robolectric.buildActivity(Pay.class, request).setup().get();
        pay.findViewById(R.id.pay_alipay).performClick();
        // The first Alipay attempt does not complete. After its result is returned, the page stays
        // on the package choice and the info form stays hidden.
        waitFor(() -> "支付未完成".equals(ShadowToast.getTextOfLatestToast()));
        pay.finish();
        returnTo(page, request, pay);
        assertEquals(View.VISIBLE, shown(page, R.id.expert_evaluate_pay_layout));
        assertEquals(View.GONE, shown(page, R.id.expert_evaluate_complete_layout));

        // After `PayTask.payNextOrder()`, a fresh Pay page built from the same request finishes
        // after the Alipay click. Its result switches the page to the info form.
        PayTask.payNextOrder();
        Pay paid = Robolectric.buildActivity(Pay.class, request).setup().get();
        paid.findViewById(R.id.pay_alipay).performClick();
        waitFor(paid::isFinishing);
        returnTo(page, request, paid);
        assertEquals(View.GONE, shown(page, R.id.expert_evaluate_pay_layout));
        assertEquals(View.VISIBLE, shown(page, R.id.expert_evaluate_complete_layout));
        // The page keeps the order id in a private field, read here by reflection to find the
        // server order created for this user.
        String orderid = ReflectionHelpers.getField(page, "orderid");
        assertEquals(user.get("id"), EvaluateApi.of(server).orders.get(orderid).get("user"));
        assertEquals("580000", EvaluateApi.of(server).orders.get(orderid).get("price"));
    }

    @Test
    public void infoFormIsSentAndOpensTheQuestionnaire() throws Exception {
        Map<String, String> order = EvaluateApi.of(server).newOrder(logIn().get("id"), "380000");
        ExpertEvaluate page = Robolectric.setupActivity(ExpertEvaluate.class);
        page.findViewById(R.id.expert_evaluate_pay_item1).performClick();
        // Instead of paying, the test returns result code 2 with an existing order's id in
        // "out_trade_id", the form in which the page accepts a paid order.
        shadowOf(page).receiveResult(next(page, Pay.class), 2, new Intent().putExtra("out_trade_id", order.get("id")));

        String[] fields = {"name", "张三", "no", "2024001", "count", "612", "rank", "5000", "email", "a@b.cn", "tel", "13800000002"};
        for (int i = 0; i < fields.length; i += 2) {
            // Each view id is found by its resource name "expert_evaluate_" plus the key. A wrong
            // key gives 0, and then `findViewById` yields null.
            int id = page.getResources().getIdentifier("expert_evaluate_" + fields[i], "id", page.getPackageName());
            ((EditText) page.findViewById(id)).setText(fields[i + 1]);
        }
        // Choosing science sets the subject that the questionnaire intent and the order's "type"
        // both carry as "理科".
        page.findViewById(R.id.expert_evaluate_type_science).performClick();
        page.findViewById(R.id.expert_evaluate_commit).performClick();

        Intent questionnaire = next(page, Questionnaire.class);
        assertEquals("理科", questionnaire.getStringExtra("subject"));
        assertEquals(order.get("id"), questionnaire.getStringExtra("orderid"));
        assertEquals("张三", order.get("name"));
        // The form's "no" field is saved on the order under "exam_no".
        assertEquals("2024001", order.get("exam_no"));
        assertEquals("612", order.get("count"));
        assertEquals("理科", order.get("type"));
        assertEquals("13800000002", order.get("tel"));
    }

    @Test
    public void statusPageShowsNoticeAndMessages() throws Exception {
        String user = logIn().get("id");
        EvaluateApi api = EvaluateApi.of(server);
        String orderid = api.newOrder(user, "380000").get("id");
        // Twelve messages make more than one page: the page shows the ten newest first.
        for (int i = 1; i <= 12; i++) {
            api.messages.add(Map.of("user", user, "orderid", orderid, "content", "问题" + i, "create_time", "2024-06-25"));
        }
        ExpertEvaluate page = statusPage(orderid, "0");
        ListView list = page.findViewById(R.id.expert_evaluate_status_lv);
        Spanned notice = (Spanned) ((TextView) page.findViewById(R.id.expert_evaluate_status_header_status)).getText();
        ClickableSpan highlight = notice.getSpans(0, notice.length(), ClickableSpan.class)[0];
        assertEquals("专家将尽快规划", notice.subSequence(notice.getSpanStart(highlight), notice.getSpanEnd(highlight)).toString());
        assertEquals(View.GONE, shown(page, R.id.expert_evaluate_reSetOrder));

        // the header, then the newest ten; scrolled to the end, the next page
        waitFor(() -> list.getCount() == 11);
        // Header plus ten messages gives 11 rows. Selecting the last row counts as scrolling to
        // the end and loads the remaining two, giving 13, with the oldest, "问题1", at 12.
        list.setSelection(10);
        waitFor(() -> list.getCount() == 13);
        assertEquals("问题1", ((ListBean) list.getItemAtPosition(12)).getContent());

        // Position 1 is the newest message, so its detail page shows "问题12".
        list.performItemClick(null, 1, 1);
        TextView detail = Robolectric.buildActivity(ExpertEvaluateQuestionDetail.class, next(page, ExpertEvaluateQuestionDetail.class))
                .setup().get().findViewById(R.id.question_detail_content);
        assertEquals("问题12", detail.getText().toString());

        page.findViewById(R.id.expert_evaluate_commit_message).performClick();
        Intent request = next(page, ExpertEvaluateAsk.class);
        ExpertEvaluateAsk ask = Robolectric.buildActivity(ExpertEvaluateAsk.class, request).setup().get();
        ((EditText) ask.findViewById(R.id.evaluate_form_edt)).setText("第一志愿能换专业吗");
        ask.findViewById(R.id.evaluate_form_commit).performClick();
        waitFor(ask::isFinishing);
        // After a question is posted, the list reloads from page 1, newest first, so the new
        // question appears at position 1.
        returnTo(page, request, ask);
        // page 1 again, newest first (the list may go on to page 2 at once: it ends on screen)
        waitFor(() -> "第一志愿能换专业吗".equals(((ListBean) list.getItemAtPosition(1)).getContent()));

        // In status "4" the reset-order button is visible, and it opens ExpertEvaluateResetOrder
        // with the same order id; in status "0" it is hidden.
        ExpertEvaluate planned = statusPage(orderid, "4");
        assertEquals(View.VISIBLE, shown(planned, R.id.expert_evaluate_reSetOrder));
        planned.findViewById(R.id.expert_evaluate_reSetOrder).performClick();
        assertEquals(orderid, next(planned, ExpertEvaluateResetOrder.class).getStringExtra("orderid"));
    }
}
