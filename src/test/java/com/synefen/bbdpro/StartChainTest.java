/*
 * Runs the start chain under Robolectric: a first run through the guide and terms, login, a later
 * start with a stored token, a refused password and a password reset by SMS code. Each test gets a
 * fresh AppDriver from setUp and drives views by id name through type and click, waiting on
 * screens with time limits. Results are checked through the order of screens shown, the values
 * that SharedPreferencesUtils stores, the dialog message and the codes LoginEndpoints records per
 * phone number.
 */
package com.synefen.bbdpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.synefen.bbdpro.activity.ForgetPasswordActivity;
import com.synefen.bbdpro.activity.InitPasswordActivity;
import com.synefen.bbdpro.activity.Login_linActivity;
import com.synefen.bbdpro.activity.Main_linActivity;
import com.synefen.bbdpro.activity.StartPageActivity;
import com.synefen.bbdpro.common.utils.SharedPreferencesUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import backend.LoginEndpoints;

/** The start chain: first run, login, a refused password and a forgotten one. */
@RunWith(RobolectricTestRunner.class)
public class StartChainTest {
    /**
     * One number is used for login and for the reset, so LoginEndpoints.lastCode reads the SMS
     * sent to this number.
     */
    private static final String MOBILE = "13800000001";
    private AppDriver app;

    @Before
    public void setUp() throws Exception {
        app = new AppDriver(false);
    }

    private String pref(String key) {
        // The "" default makes an absent key compare equal to "", which the empty-token and
        // empty-password checks rely on.
        return (String) SharedPreferencesUtils.getParam(RuntimeEnvironment.getApplication(), key, "");
    }

    /** A later start: the terms were accepted, so the splash waits for its timer and opens the login. */
    private void startToLogin() {
        // Marking the terms as accepted skips the guide, the same flag that the first-run test
        // sees set after accepting.
        SharedPreferencesUtils.setParam(RuntimeEnvironment.getApplication(), "isFirstApp", true);
        app.launch(StartPageActivity.class);
        assertTrue(app.waitForScreen(Login_linActivity.class, 5000));
    }

    private void login(String password) {
        app.type("et_usertel", MOBILE);
        app.type("et_password", password);
        app.click("btn_login");
    }

    @Test
    public void firstRunGoesThroughGuideAndTermsToLogin() {
        // Without isFirstApp set, the splash leads to the guide.
        app.launch(StartPageActivity.class);
        app.settle(200);
        app.click("btn_start");
        app.click("tv_ok");
        // The first tv_ok tap accepts the user agreement and the second accepts the privacy
        // clause.
        app.click("tv_ok");
        assertTrue(app.waitForScreen(Login_linActivity.class, 2000));
        assertEquals(Arrays.asList("StartPageActivity", "Guide_linActivity", "UserAgreementActivity",
                "PrivacyClauseActivity", "Login_linActivity"), app.screens());
        assertEquals(true, SharedPreferencesUtils.getParam(RuntimeEnvironment.getApplication(), "isFirstApp", false));
    }

    @Test
    public void loginReachesMainThroughTheServer() {
        startToLogin();
        login("abc123456");
        assertTrue(app.waitForScreen(Main_linActivity.class, 5000));
        // After a successful login a token is stored, the login step is "4" and the password is
        // empty or absent.
        assertNotEquals("", pref("access_token"));
        assertEquals("4", pref("appLoginStep"));
        assertEquals("", pref("password"));
    }

    @Test
    public void laterStartWithATokenOfAFinishedLoginGoesToMain() {
        startToLogin();
        login("abc123456");
        assertTrue(app.waitForScreen(Main_linActivity.class, 5000));
        // Only screens opened after this index are checked, so the first login's pass through
        // Login_linActivity is not counted.
        int seen = app.screens().size();
        app.launch(StartPageActivity.class);
        assertTrue(app.waitForScreen(Main_linActivity.class, 5000));
        assertFalse(app.screens().subList(seen, app.screens().size()).contains("Login_linActivity"));

        // skipping the ad goes there at once
        seen = app.screens().size();
        app.launch(StartPageActivity.class);
        // Waits until the skip button is shown before tapping it, so the skip happens while the ad
        // is still running.
        assertTrue(app.waitFor(() -> app.current().findViewById(R.id.btn_start).isShown(), 2000));
        app.click("btn_start");
        assertTrue(app.waitForScreen(Main_linActivity.class, 1000));
        assertFalse(app.screens().subList(seen, app.screens().size()).contains("Login_linActivity"));
    }

    @Test
    public void wrongPasswordShowsTheServerMessage() {
        startToLogin();
        login("wrong-pass");
        assertTrue(app.waitFor(() -> "用户名或密码错误".equals(app.dialogMessage()), 5000));
        // A refused login leaves the user on the login screen with no token stored.
        assertEquals(Login_linActivity.class, app.current().getClass());
        assertEquals("", pref("access_token"));
    }

    @Test
    public void forgottenPasswordIsChangedThenLogsIn() {
        startToLogin();
        app.click("tv_forgot_password");
        assertEquals(ForgetPasswordActivity.class, app.current().getClass());
        app.type("et_mobile", MOBILE);
        app.click("btn_submit");
        assertTrue(app.waitForScreen(InitPasswordActivity.class, 5000));
        assertEquals(MOBILE, ((TextView) app.current().findViewById(R.id.tv_phone)).getText().toString());
        // Requests the code, then waits until the backend has recorded one for the number before
        // typing it.
        app.click("bt_yzm");
        assertTrue(app.waitFor(() -> LoginEndpoints.lastCode(MOBILE) != null, 5000));
        app.type("et_yzm", LoginEndpoints.lastCode(MOBILE));
        app.type("et_ps1", "newpass99");
        app.type("et_ps2", "newpass99");
        app.click("btn_login");
        assertTrue(app.waitForScreen(Login_linActivity.class, 5000));
        // The old password is now refused, which shows the change reached the server before the
        // new one logs in.
        login("abc123456");
        assertTrue(app.waitFor(() -> "用户名或密码错误".equals(app.dialogMessage()), 5000));
        login("newpass99");
        assertTrue(app.waitForScreen(Main_linActivity.class, 5000));
    }
}
