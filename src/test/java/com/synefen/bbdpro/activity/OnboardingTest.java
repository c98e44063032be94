package com.synefen.bbdpro.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.synefen.bbdpro.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;

import backend.LoginEndpoints;
import backend.Store;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowDisplayTextureView.class)
public class OnboardingTest {

    /** A new user sets a password with an SMS code, then name, ID number and face, and reaches the ID cards. */
    @Test
    public void newUserCompletesPasswordAndIdentitySteps() throws Exception {
        String mobile = "13800000002";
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
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        System.setProperty("face.frame", ScreensTestSupport.photo("face").getAbsolutePath());
        app.click("iv_head");
        assertTrue(app.describe(), app.waitForScreen(DetectActivity.class, 3000));
        // the countdown, then ten tracked frames, then the face is handed back
        assertTrue(app.screens().toString(), ScreensTestSupport.waitInRealTime(app,
                () -> app.current() instanceof PerfectInfo1Activity, 20000));
        app.click("tv_right");
        assertTrue(app.screens().toString(), app.waitForScreen(PerfectInfo2Activity.class, 8000));
        assertEquals("王芳", Store.account(mobile).getString("name"));
        assertEquals("1", Store.account(mobile).getString("authStatus"));
    }
}
