package com.synefen.bbdpro.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.huawei.cloudlink.MeetingTestSupport;
import com.huawei.hwmbiz.login.cache.LoginStatusCache;
import com.huawei.hwmconf.presentation.view.activity.ConfDetailActivity;
import com.huawei.hwmconf.presentation.view.activity.ConfTestSupport;
import com.huawei.hwmconf.presentation.view.activity.InMeetingActivity;
import com.synefen.bbdpro.AppDriver;
import com.synefen.bbdpro.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The meetings after the main screen's meeting login: a booked conference shows in the meetings
 * screen's list and a tap opens its detail, the instant meeting it opens reaches the in-meeting screen, and so does joining by id.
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
        ((TextView) driver.current().findViewById(R.id.subject)).setText("Site meeting");
        driver.click("create_conf");
        assertTrue(driver.screens().toString(),
                ScreensTestSupport.waitInRealTime(driver, () -> driver.current() instanceof InMeetingActivity, 10000));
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
