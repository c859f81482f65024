/*
 * Fills every question of the questionnaire and checks what reaches the server order. Radio
 * questions are clicked directly. Selector questions open a list page through `select`, which taps
 * the given rows, confirms multiple-choice lists and hands the result back with `returnTo`. The
 * last button sends the answers and opens ExpertEvaluateCompleteCollege for the same order. Every
 * field saved on the order is then compared against the expected answer.
 */
package nornelor.activity;

import static nornelor.activity.ExpertEvaluateTest.next;
import static nornelor.activity.ExpertEvaluateTest.returnTo;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.example.xuegengwang.xuegengwang.R;

import common.AppTest;

import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;

import server.EvaluateApi;

public class QuestionnaireTest extends AppTest {

    /** Opens the selector of this row, taps these rows of its list (confirming a multiple choice) and returns. */
    private static void select(Questionnaire page, int row, Class<? extends Activity> type, int... items) throws Exception {
        page.findViewById(row).performClick();
        Intent request = next(page, type);
        Activity selector = Robolectric.buildActivity(type, request).setup().get();
        ListView list = selector.findViewById(R.id.evaluate_list_lv);
        for (int item : items) {
            // Rows are tapped in the given order, with the id argument equal to the position.
            list.performItemClick(null, item, item);
        }
        // A multiple-choice list only returns after its confirm button. A single-choice list is
        // expected to finish on the tap itself, as `returnTo` requires.
        if (list.getChoiceMode() == ListView.CHOICE_MODE_MULTIPLE) {
            selector.findViewById(R.id.evaluate_list_confirm).performClick();
        }
        returnTo(page, request, selector);
    }

    @Test
    public void answersAreSentAndOpenTheCollegePage() throws Exception {
        Map<String, String> order = EvaluateApi.of(server).newOrder(logIn().get("id"), "380000");
        Questionnaire page = Robolectric.buildActivity(Questionnaire.class,
                new Intent().putExtra("subject", "理科").putExtra("orderid", order.get("id"))).setup().get();
        // One radio answer for each of the first five questions; they become the first five saved
        // fields below.
        for (int radio : new int[]{R.id.questionnaire_item1_1, R.id.questionnaire_item2_2, R.id.questionnaire_item3_2,
                R.id.questionnaire_item4_1, R.id.questionnaire_item5_3}) {
            page.findViewById(radio).performClick();
        }
        select(page, R.id.questionnaire_item6, QuestionnaireProv_Subject.class, 1);
        select(page, R.id.questionnaire_item7, QuestionnaireProv_Subject.class, 3);
        // Two rows of a multiple-choice list; the chosen majors are shown joined with "、", as the
        // next assertion checks.
        select(page, R.id.questionnaire_item8, QuestionnaireMajor.class, 7, 6);
        select(page, R.id.questionnaire_item9, QuestionnaireMajor.class, 9);
        assertEquals("理学、工学", ((TextView) page.findViewById(R.id.questionnaire_item8_1)).getText().toString());
        int[] texts = {R.id.questionnaire_item10, R.id.questionnaire_item11, R.id.questionnaire_item12, R.id.questionnaire_item13, R.id.questionnaire_item14};
        for (int i = 0; i < texts.length; i++) {
            ((EditText) page.findViewById(texts[i])).setText("答" + i);
        }
        // This button sends the answers; the order fields are only checked after the next page has
        // been started.
        page.findViewById(R.id.questionnaire_item15).performClick();

        assertEquals(order.get("id"), next(page, ExpertEvaluateCompleteCollege.class).getStringExtra("orderid"));
        // Pairs of order field and expected value. The five free-text answers "答0" to "答4" map, in
        // order, to the last five fields.
        String[] sent = {"is_pro", "是", "is_advance", "否", "is_extraexam", "否", "is_plan", "考研", "body", "良好",
                "wantedcity", "广东省", "adv_subject", "物理", "st_intention", "理学、工学", "pra_intention", "医学",
                "st_special", "答0", "st_hobby", "答1", "prajob", "答2", "fa_bg", "答3", "remark", "答4"};
        for (int i = 0; i < sent.length; i += 2) {
            // The field name is the assertion message, so a failure names the field that differs.
            assertEquals(sent[i], sent[i + 1], order.get(sent[i]));
        }
    }
}
