/*
 * Robolectric test of the profile completion page. With a logged-in account it picks year, area,
 * subject type and score, saves, and checks that the server's record holds each value. Its pick
 * also fires each wheel's change notification through reflection, so a listener on the wheel sees
 * each row as if it were turned by hand. The old value passed to that notification is always 0.
 */
package guidePage;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.example.xuegengwang.xuegengwang.R;

import common.AppTest;

import java.util.Calendar;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

public class CompletePersonalMessageTest extends AppTest {

    /** Turns the picker's wheels to these rows and confirms. */
    static void pick(int... rows) {
        Dialog picker = ShadowDialog.getLatestDialog();
        LinearLayout wheels = picker.findViewById(R.id.picker_wheels);
        for (int i = 0; i < rows.length; i++) {
            NumberPicker wheel = (NumberPicker) wheels.getChildAt(i);
            wheel.setValue(rows[i]);
            // NumberPicker reports only a user's turn: report this one as the wheel would.
            ReflectionHelpers.callInstanceMethod(wheel, "notifyChange",
                    ClassParameter.from(int.class, 0), ClassParameter.from(int.class, rows[i]));
        }
        // Confirm comes after every wheel has reported its value, so the dialog reads the final
        // rows.
        picker.findViewById(R.id.picker_confirm).performClick();
    }

    @Test
    public void chosenProfileIsSavedOnServer() throws Exception {
        Map<String, String> user = logIn("tel", "13800000001", "pwd", "secret1");
        CompletePersonalMessage page = Robolectric.setupActivity(CompletePersonalMessage.class);

        // The year2 choice is expected to save as the current calendar year plus one, as asserted
        // below.
        page.findViewById(R.id.complete_personal_message_year2).performClick();
        page.findViewById(R.id.complete_personal_message_area_layout).performClick();
        // Indexes 1, 1 and 2 give 广东省-深圳市-宝安区, which the area text shows before saving.
        pick(1, 1, 2);
        assertEquals("广东省-深圳市-宝安区", ((TextView) page.findViewById(R.id.complete_personal_message_area)).getText().toString());
        page.findViewById(R.id.complete_personal_message_type_layout).performClick();
        pick(1);
        page.findViewById(R.id.complete_personal_message_count_layout).performClick();
        // The score dialog uses the same layout ids as the Mine tab's score dialog.
        Dialog score = ShadowDialog.getLatestDialog();
        ((EditText) score.findViewById(R.id.fourfragment_score_layout_edt)).setText("612");
        score.findViewById(R.id.fourfragment_score_layout_confirm).performClick();
        page.findViewById(R.id.complete_personal_message_save).performClick();

        // Saving finishes the page after the server accepts; the record is then checked field by
        // field.
        waitFor(page::isFinishing);
        assertEquals(String.valueOf(Calendar.getInstance().get(Calendar.YEAR) + 1), user.get("exam_year"));
        assertEquals("广东省", user.get("school_prov"));
        assertEquals("深圳市", user.get("school_city"));
        assertEquals("宝安区", user.get("school_dist"));
        assertEquals("理科", user.get("type"));
        assertEquals("612", user.get("count"));
    }
}
