/*
 * Tests in Robolectric that Main logs in to the meeting platform. With the account the backend
 * hands out, LoginStatusCache must report a login and UserInfoSp must hold that account's name.
 * When MeetingServer holds another password for the account, the platform refuses it and the app
 * must show its wrong-account-or-password string as a toast. Each wait runs in real time for up to
 * ten seconds.
 */
package com.synefen.bbdpro.activity;

import static org.junit.Assert.assertTrue;

import com.huawei.cloudlink.MeetingTestSupport;
import com.huawei.hwmbiz.login.cache.LoginStatusCache;
import com.synefen.bbdpro.AppDriver;
import com.synefen.bbdpro.R;
import com.synefen.bbdpro.common.config.UserInfoSp;

import meetingserver.MeetingServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The main screen's meeting login: the account that the backend hands out logs into the meeting
 * platform, and one that the platform refuses shows its message.
 */
@RunWith(RobolectricTestRunner.class)
public class MeetingLoginFromAppTest {
    @Test
    public void mainScreenLogsIntoTheMeetingPlatform() throws Exception {
        AppDriver app = ScreensTestSupport.signIn("13800000001", "abc123456", Main_linActivity.class);
        // Both parts must hold: the platform login done and the account saved in UserInfoSp.
        assertTrue(ScreensTestSupport.waitInRealTime(app, () -> LoginStatusCache.isLogin()
                && MeetingTestSupport.ACCOUNT.equals(UserInfoSp.getInstance().getKeyHuaweiusername()), 10000));
    }

    @Test
    public void refusedMeetingAccountShowsItsMessage() throws Exception {
        MeetingServer server = MeetingTestSupport.server();
        // Registering the account again with a changed password makes the platform refuse what the
        // backend hands out.
        server.addAccount(MeetingTestSupport.ACCOUNT, "changed-" + MeetingTestSupport.PASSWORD,
                MeetingTestSupport.ACCOUNT, "+991001");
        try {
            AppDriver app = ScreensTestSupport.signIn("13800000001", "abc123456", Main_linActivity.class);
            String message = RuntimeEnvironment.getApplication().getString(R.string.login_err_account_pwd_err);
            assertTrue(ScreensTestSupport.waitInRealTime(app, () -> ShadowToast.showedToast(message), 10000));
        } finally {
            // Restores the right password so later tests can log in again.
            server.addAccount(MeetingTestSupport.ACCOUNT, MeetingTestSupport.PASSWORD, MeetingTestSupport.ACCOUNT, "+991001");
        }
    }
}
