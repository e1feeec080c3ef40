/*
 * Walks the start-up flows against the test backend: launcher to ad to login, registration with an
 * SMS code, log-out and log-in again, a refused password and a password reset. Each step types
 * into and clicks the real screens. Because the requests finish asynchronously, the tests wait on
 * the backend's database or on the last toast. smsCode reads the code the backend stored for a
 * phone, so it must follow the wait for that row. logIn ends on the main screen, checks the login
 * flag, and checks that the password is not in the last mmr.php query.
 */
package org.sellerix.app.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.sellerix.app.AppTest;
import org.sellerix.app.R;
import org.sellerix.library.utils.PreferencesUtils;

import java.time.Duration;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StartTest extends AppTest {
    /**
     * A phone that is not seeded. The register test creates it, and the reset test is refused for
     * it before switching to a seeded user.
     */
    private static final String PHONE = "13912345678";

    @Test
    public void newUserGoesFromLauncherThroughLaunchAdToLogin() {
        LaunchActivity launch = launch(LaunchActivity.class);
        AdActivity ad = next(launch, AdActivity.class);
        // Advancing the main looper's clock by five seconds lets the ad screen's timed hand-off to
        // login run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        next(ad, LoginActivity.class);
    }

    @Test
    public void registerLogOutAndLogInAgain() {
        LoginActivity login = launch(LoginActivity.class);
        click(login, R.id.tv_login_register);
        RegisterFirstActivity first = next(login, RegisterFirstActivity.class);
        type(first, R.id.et_register_account, PHONE);
        click(first, R.id.tv_register_send_code);
        // The code row appears only after the send request has been handled, so smsCode below must
        // not run before this wait.
        waitFor("the SMS code", () -> backend.db.find("sms_codes", "userid", PHONE) != null);
        type(first, R.id.et_register_code, smsCode(PHONE));
        click(first, R.id.btn_register_next);
        RegisterSecondActivity second = next(first, RegisterSecondActivity.class);
        type(second, R.id.et_register_pwd, "secret1");
        type(second, R.id.et_register_pwd_conform, "secret1");
        click(second, R.id.btn_register_submit);
        MainActivity main = next(second, MainActivity.class);
        assertNotNull(backend.db.find("users", "userid", PHONE));
        // The plain password must not appear in the query of the last mmr.php request.
        assertFalse(backend.lastRequest("mmr.php").query.contains("secret1"));

        // main_flag 1 sends the main screen down the path that clears the stored user name and
        // leads to the login screen.
        Intent logout = new Intent(main, MainActivity.class).putExtra("main_flag", 1);
        main = launch(logout);
        assertNull(PreferencesUtils.getString("user_name"));
        logIn(next(main, LoginActivity.class), PHONE, "secret1");
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() {
        LoginActivity login = launch(LoginActivity.class);
        type(login, R.id.et_login_account, "13800000001");
        type(login, R.id.et_login_pwd, "wrong");
        click(login, R.id.btn_login_submit);
        waitFor("the refusal", () -> "密码错误".equals(lastToast()));
        // No activity was started, so a refused login stays on the login screen.
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void resetPasswordThenLogInWithTheNewOne() {
        LoginActivity login = launch(LoginActivity.class);
        click(login, R.id.tv_login_find_pwd);
        FindPasswordFirstActivity first = next(login, FindPasswordFirstActivity.class);
        type(first, R.id.et_find_pwd_mobile, PHONE);
        click(first, R.id.tv_find_pwd_send_code);
        // PHONE is not registered in this test, so the send is refused, and the send button must
        // stay enabled for a retry.
        waitFor("the refusal", () -> "该用户尚未注册".equals(lastToast()));
        assertTrue(first.findViewById(R.id.tv_find_pwd_send_code).isEnabled());
        type(first, R.id.et_find_pwd_mobile, "13800000001");
        click(first, R.id.tv_find_pwd_send_code);
        waitFor("the SMS code", () -> backend.db.find("sms_codes", "userid", "13800000001") != null);
        type(first, R.id.et_find_pwd_code, smsCode("13800000001"));
        click(first, R.id.btn_find_pwd_next);
        FindPasswordSecondActivity second = next(first, FindPasswordSecondActivity.class);
        type(second, R.id.et_find_pwd, "newpass");
        type(second, R.id.et_find_pwd_conform, "newpass");
        click(second, R.id.btn_find_pwd_submit);
        logIn(next(second, LoginActivity.class), "13800000001", "newpass");
        // The last mupwd.php request's query must not carry the new password in plain text.
        assertFalse(backend.lastRequest("mupwd.php").query.contains("newpass"));
        // After the login, the stored chat id is the phone prefixed with im, for example
        // im13800000001.
        assertEquals("im13800000001", PreferencesUtils.getString("user_im_id"));
    }

    private String smsCode(String phone) {
        Map<String, Object> row = backend.db.find("sms_codes", "userid", phone);
        // String.valueOf turns the stored code column into the digits typed into the code field. A
        // missing row would throw here, hence the waits before every call.
        return String.valueOf(row.get("code"));
    }

    private void logIn(LoginActivity login, String phone, String password) {
        type(login, R.id.et_login_account, phone);
        type(login, R.id.et_login_pwd, password);
        click(login, R.id.btn_login_submit);
        Activity main = next(login, MainActivity.class);
        // The isHaveLogin flag lives in the data preferences as the string true, not as a boolean.
        assertEquals("true", main.getSharedPreferences("data", 0).getString("isHaveLogin", null));
        assertFalse(backend.lastRequest("mmr.php").query.contains(password));
    }
}
