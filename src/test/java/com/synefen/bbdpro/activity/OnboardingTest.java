package com.synefen.bbdpro.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.synefen.bbdpro.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.LoginEndpoints;
import backend.Store;

@RunWith(RobolectricTestRunner.class)
public class OnboardingTest {

    /** A new user sets a password with an SMS code, then name, ID number and face, and reaches the ID cards. */
    @Test
    public void newUserCompletesPasswordAndIdentitySteps() throws Exception {
        String mobile = ScreensTestSupport.newPerson("13900000101", "3101", "0");
        AppDriver app = ScreensTestSupport.signIn(mobile, "abc123456", PerfectInfo0Activity.class);
        app.click("bt_yzm");
        assertTrue(app.waitFor(() -> LoginEndpoints.lastCode(mobile) != null, 5000));
        app.type("et_yzm", LoginEndpoints.lastCode(mobile));
        app.type("et_ps1", "newpass123");
        app.type("et_ps2", "newpass123");
        app.click("btn_login");
        assertTrue(app.screens().toString(), app.waitForScreen(PerfectInfo1Activity.class, 8000));
        assertEquals("newpass123", Store.account(mobile).getString("password"));

        app.type("et_name", "王芳");
        app.type("et_idCardNo", "11010519491231002X");
        System.setProperty("face.frame", ScreensTestSupport.photo("face").getAbsolutePath());
        app.click("iv_head");
        assertTrue(app.waitForScreen(DetectActivity.class, 3000));
        // the countdown, then ten tracked frames, then the face is handed back
        assertTrue(app.screens().toString(), app.waitForScreen(PerfectInfo1Activity.class, 20000));
        app.click("tv_right");
        assertTrue(app.screens().toString(), app.waitForScreen(PerfectInfo2Activity.class, 8000));
        assertEquals("王芳", Store.account(mobile).getString("name"));
        assertEquals("1", Store.account(mobile).getString("authStatus"));
    }
}
