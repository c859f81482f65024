/*
 * Drives the registration activity under Robolectric against the inherited `server`. The
 * `register` helper fills phone, password and SMS code, then clicks the register button. Tests
 * cover the code button's countdown, closing back to login and the phone-format toast. They also
 * check that a new phone creates a server user, stores USER_ID and opens CompletePersonalMessage,
 * and that a phone already taken is refused without creating a user.
 */
package guidePage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;

import com.example.xuegengwang.xuegengwang.R;

import common.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import utils.SPUtils;

public class RegisterPageTest extends AppTest {

    /**
     * Like LoginPageTest's helper, this returns immediately after the click, so callers wait for
     * the asynchronous server reply.
     */
    private RegisterPage register(String phone, String pwd, String code) {
        RegisterPage page = Robolectric.setupActivity(RegisterPage.class);
        ((EditText) page.findViewById(R.id.register_phone_edt)).setText(phone);
        ((EditText) page.findViewById(R.id.register_pwd_edt)).setText(pwd);
        ((EditText) page.findViewById(R.id.register_verify_code_edt)).setText(code);
        page.findViewById(R.id.register_login_btn).performClick();
        return page;
    }

    @Test
    public void codeButtonCountsDown() throws Exception {
        RegisterPage page = Robolectric.setupActivity(RegisterPage.class);
        ((EditText) page.findViewById(R.id.register_phone_edt)).setText("13800000001");
        Button codeButton = page.findViewById(R.id.register_verify_code_btn);
        codeButton.performClick();
        // After a valid phone is entered and the button is clicked, its label counts down in
        // seconds from 60. Waiting for "59秒" as well proves the timer is actually ticking, not
        // just set once.
        waitFor(() -> "60秒".equals(codeButton.getText().toString()));
        // The button must refuse further taps while the countdown runs.
        assertFalse(codeButton.isClickable());
        waitFor(() -> "59秒".equals(codeButton.getText().toString()));
        page.finish();
    }

    @Test
    public void backToLoginClosesThePage() {
        RegisterPage page = Robolectric.setupActivity(RegisterPage.class);
        page.findViewById(R.id.register_back_login).performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void shortPhoneToastsSmsDetail() throws Exception {
        RegisterPage page = Robolectric.setupActivity(RegisterPage.class);
        // With the phone field left empty, clicking for a code must produce the phone-format error
        // toast.
        page.findViewById(R.id.register_verify_code_btn).performClick();
        waitFor(() -> "手机号码格式不正确".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void newPhoneRegistersAndCompletesProfile() throws Exception {
        RegisterPage page = register("13800000002", "secret2", "1234");
        // The id is not known in advance, so the test waits until some non-empty USER_ID is stored
        // and then uses it as the key into `server.users`.
        waitFor(() -> SPUtils.getSharedPreferences().getString("USER_ID", "").length() > 0);
        String id = SPUtils.getSharedPreferences().getString("USER_ID", "");
        assertEquals("13800000002", server.users.get(id).get("tel"));
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        // `getNextStartedActivity` returns the oldest started activity not yet taken, so this
        // checks that the first screen opened after registering is CompletePersonalMessage.
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(CompletePersonalMessage.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void takenPhoneIsRefused() throws Exception {
        server.newUser("tel", "13800000003", "pwd", "secret3");
        RegisterPage page = register("13800000003", "other", "1234");
        waitFor(() -> "该手机号已注册".equals(ShadowToast.getTextOfLatestToast()));
        // A null here means the refused registration started no activity at all.
        assertNull(shadowOf(page).getNextStartedActivity());
        // Only the user created at the start of the test exists, so the refused request added no
        // account.
        assertEquals(1, server.users.size());
    }
}
