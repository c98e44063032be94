package com.synefen.bbdpro.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.huawei.cloudlink.MeetingTestSupport;
import com.huawei.hwmbiz.login.cache.LoginStatusCache;
import com.huawei.hwmconf.presentation.view.activity.ConfDetailActivity;
import com.huawei.hwmconf.presentation.view.activity.ConfTestSupport;
import com.huawei.hwmconf.sdk.HWMConf;
import com.huawei.hwmconf.presentation.view.activity.InMeetingActivity;
import com.huawei.hwmconf.sdk.ScreenShareApi;
import com.synefen.bbdpro.AppDriver;
import com.synefen.bbdpro.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

/**
 * The meetings after the main screen's meeting login: a booked conference shows in the meetings
 * screen's list and a tap opens its detail, the instant meeting it opens reaches the in-meeting screen
 * and shares the screen, and so does joining by id.
 */
@RunWith(RobolectricTestRunner.class)
public class MeetingsInAppTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        ConfTestSupport.endAndLogout(app);
    }

    @Test
    public void bookedConferenceIsListedAndInstantMeetingOpens() throws Exception {
        MeetingTestSupport.server();
        AppDriver driver = ScreensTestSupport.signIn("13800000001", "abc123456", Main_linActivity.class);
        assertTrue(ScreensTestSupport.waitInRealTime(driver, LoginStatusCache::isLogin, 10000));
        ConfTestSupport.bookConf("Safety review");

        driver.launch(MettingActivity.class);
        RecyclerView list = (RecyclerView) driver.current().findViewById(R.id.demo_conf_list_recyclerview);
        assertTrue(ScreensTestSupport.waitInRealTime(driver, () -> list.getAdapter().getItemCount() > 1, 5000));
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        assertTrue(driver.describe(), driver.waitFor(() -> driver.describe().contains("Safety review"), 1000));
        ScreensTestSupport.clickService(driver, "Safety review");
        assertTrue(driver.screens().toString(), driver.waitForScreen(ConfDetailActivity.class, 3000));
        driver.current().finish();
        assertTrue(driver.waitForScreen(MettingActivity.class, 2000));

        driver.click("rl_openmetting");
        assertTrue(driver.waitForScreen(OpenMettingActivity.class, 2000));
        driver.type("subject", "Site meeting");
        driver.click("create_conf");
        assertTrue(driver.screens().toString(),
                ScreensTestSupport.waitInRealTime(driver, () -> driver.current() instanceof InMeetingActivity, 10000));
        assertEquals("Site meeting", HWMConf.getInstance().getConfSdkApi().getConfApi().getConfInfo().getConfSubject());

        // Share, the phone's capture prompt allowed: the meeting shows that the screen is shared, until stopped.
        View share = driver.current().findViewById(R.id.conf_audio_call).findViewById(R.id.conf_menu_share);
        TextView shareText = share.findViewById(R.id.title);
        ScreenShareApi screenShare = HWMConf.getInstance().getConfSdkApi().getScreenShareApi();
        share.performClick();
        assertTrue(ScreensTestSupport.waitInRealTime(driver, () -> "Stop sharing".contentEquals(shareText.getText()), 5000));
        assertTrue(screenShare.isScreenSharing());
        share.performClick();
        assertTrue(ScreensTestSupport.waitInRealTime(driver, () -> "Share".contentEquals(shareText.getText()), 5000));
        assertFalse(screenShare.isScreenSharing());
    }

    /** An audio meeting joined again from 我的会议's list opens as audio: the audio page, no camera button. */
    @Test
    public void audioMeetingJoinedFromTheListOpensAsAudio() throws Exception {
        MeetingTestSupport.server();
        AppDriver driver = ScreensTestSupport.signIn("13800000001", "abc123456", Main_linActivity.class);
        assertTrue(ScreensTestSupport.waitInRealTime(driver, LoginStatusCache::isLogin, 10000));
        ConfTestSupport.bookConf("Night patrol call", 0);

        ScreensTestSupport.clickService(driver, "我的会议");
        assertTrue(driver.waitForScreen(MettingActivity.class, 3000));
        RecyclerView list = (RecyclerView) driver.current().findViewById(R.id.demo_conf_list_recyclerview);
        assertTrue(ScreensTestSupport.waitInRealTime(driver, () -> list.getAdapter().getItemCount() > 1, 5000));
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        assertTrue(driver.describe(), driver.waitFor(() -> driver.describe().contains("Night patrol call"), 1000));
        ArrayList<View> found = new ArrayList<>();
        list.findViewsWithText(found, "Night patrol call", View.FIND_VIEWS_WITH_TEXT);
        View row = found.get(0);
        while (row.getParent() != list) {
            row = (View) row.getParent();
        }
        row.findViewById(R.id.conf_list_item_join_btn).performClick();
        assertTrue(driver.screens().toString(), ScreensTestSupport.waitInRealTime(driver, () -> driver.current() instanceof InMeetingActivity
                && driver.current().findViewById(R.id.conf_audio_call).isShown(), 10000));
        assertFalse(driver.current().findViewById(R.id.conf_menu_camera).isShown());
    }

    /** The work tab's join service joins a booked meeting by its id: the in-meeting screen opens. */
    @Test
    public void meetingIsJoinedByItsIdFromTheWorkTab() throws Exception {
        MeetingTestSupport.server();
        AppDriver driver = ScreensTestSupport.signIn("13800000001", "abc123456", Main_linActivity.class);
        assertTrue(ScreensTestSupport.waitInRealTime(driver, LoginStatusCache::isLogin, 10000));
        String confId = ConfTestSupport.bookConf("Patrol briefing");

        ScreensTestSupport.clickService(driver, "加入会议");
        assertTrue(driver.waitForScreen(AddMettingActivity.class, 3000));
        driver.type("et_confId", confId);
        driver.click("bt_join");
        assertTrue(driver.screens().toString(),
                ScreensTestSupport.waitInRealTime(driver, () -> driver.current() instanceof InMeetingActivity, 10000));
        assertEquals(confId, driver.current().getIntent().getStringExtra("confId"));
    }
}
