package com.synefen.bbdpro.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.huawei.cloudlink.MeetingTestSupport;
import com.huawei.conflogic.HwmConfInterface;
import com.huawei.conflogic.HwmParticipantInfo;
import com.huawei.hwmbiz.Login;
import com.huawei.hwmbiz.login.cache.LoginInfoCache;
import com.huawei.hwmbiz.login.cache.LoginStatusCache;
import com.huawei.hwmconf.presentation.view.activity.ConfDetailActivity;
import com.huawei.hwmconf.presentation.view.activity.ConfTestSupport;
import com.huawei.hwmconf.presentation.view.activity.InMeetingActivity;
import com.huawei.hwmconf.presentation.view.floatwindow.FloatWindowsManager;
import com.huawei.hwmconf.sdk.HWMConf;
import com.huawei.hwmconf.sdk.ScreenShareApi;
import com.synefen.bbdpro.AppDriver;
import com.synefen.bbdpro.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The meetings after the main screen's meeting login: a booked conference shows in the meetings
 * screen's list, a tap opens its detail and it is joined from it, sharing the screen there; the
 * instant meeting it opens reaches the in-meeting screen and stays listed, an audio one is joined again
 * as audio, and joining by id reaches it too.
 */
@RunWith(RobolectricTestRunner.class)
public class MeetingsInAppTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        Login.setServerCaHandle(null);
        ConfTestSupport.endAndLogout(app);
        // the SDK's screens of this test are gone for the next one, as on a new start of the app
        com.huawei.hwmfoundation.utils.route.HCActivityManager.getActivityStack().clear();
    }

    /** 我的会议 opens the meeting list; a meeting booked there is booked on the platform, shows in the list and is joined from it. */
    @Test
    public void meetingBookedInTheAppIsListedAndJoined() throws Exception {
        AppDriver driver = signedIn();
        openCreateScreen(driver);
        ((RadioButton) driver.current().findViewById(R.id.rb_makeAnAppointment)).setChecked(true);
        ((TextView) driver.current().findViewById(R.id.tv_beginTime)).setText(new SimpleDateFormat("yyyy年MM月dd日 HH:mm",
                Locale.getDefault()).format(new Date(System.currentTimeMillis() + 86400000L)));
        driver.type("et_subject1", "Safety review");
        driver.type("et_minute", "30");
        driver.click("create_conf");
        assertTrue(driver.waitForScreen(MettingActivity.class, 5000));
        View row = listedRow(driver, "Safety review");
        assertTrue(texts(row), texts(row).contains("Host: " + MeetingTestSupport.ACCOUNT));
        ScreensTestSupport.clickService(driver, "Safety review");
        assertTrue(driver.screens().toString(), driver.waitForScreen(ConfDetailActivity.class, 3000));
        // the detail alone: its attendee entry shows the attendee page, back hides it, and back then leaves
        View attendees = driver.current().findViewById(R.id.conf_attendee_page);
        assertFalse(attendees.isShown());
        driver.click("conf_attendee");
        assertTrue(attendees.isShown());
        driver.current().onBackPressed();
        assertFalse(attendees.isShown());
        driver.current().onBackPressed();
        assertTrue(driver.waitForScreen(MettingActivity.class, 2000));
        listedRow(driver, "Safety review").findViewById(R.id.conf_list_item_join_btn).performClick();
        assertTrue(driver.screens().toString(),
                ScreensTestSupport.waitInRealTime(driver, () -> driver.current() instanceof InMeetingActivity, 10000));
    }

    /**
     * A video meeting created from the list's 发起会议 opens the in-meeting screen with its video pages; More › Howling
     * detection off tells so in the SDK's toast, Hang up asks under its title, and the meeting shows in the list after it is left.
     */
    @Test
    public void createdMeetingIsListedAfterLeavingIt() throws Exception {
        AppDriver driver = signedIn();
        openCreateScreen(driver);
        driver.type("subject", "Site meeting");
        ((RadioButton) driver.current().findViewById(R.id.radio_video)).setChecked(true);
        driver.click("create_conf");
        assertTrue(driver.screens().toString(),
                ScreensTestSupport.waitInRealTime(driver, () -> driver.current() instanceof InMeetingActivity, 10000));
        assertTrue(ScreensTestSupport.waitInRealTime(driver, () -> ((InMeetingActivity) driver.current()).getViewPageItemCount() > 0, 5000));
        assertEquals("Site meeting", HWMConf.getInstance().getConfSdkApi().getConfApi().getConfInfo().getConfSubject());

        driver.click("conf_menu_more");
        driver.click("Howlingdetectionoff");
        TextView toast = ShadowToast.getLatestToast().getView().findViewById(R.id.toast_text);
        assertEquals(app.getString(R.string.conf_on_close_ditect), toast.getText().toString());
        ScreensTestSupport.pause();

        // the host leaves without ending the meeting, and goes back from the create screen to the list
        driver.click("btn_leave_meeting");
        TextView title = org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.checkbox_dialog_title);
        assertTrue(title.isShown());
        assertEquals(app.getString(R.string.conf_dialog_leave_conf_str), title.getText().toString());
        java.util.ArrayList<View> confirm = new java.util.ArrayList<>();
        org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(confirm,
                driver.current().getString(R.string.conf_dialog_confirm_btn_str), View.FIND_VIEWS_WITH_TEXT);
        confirm.get(0).performClick();
        assertTrue(driver.screens().toString(), ScreensTestSupport.waitInRealTime(driver, () -> {
            if (driver.current() instanceof OpenMettingActivity) {
                driver.current().onBackPressed();
            }
            return driver.current() instanceof MettingActivity;
        }, 5000));
        listedRow(driver, "Site meeting");
    }

    /**
     * In a meeting created from the list's 发起会议, Share with the phone's capture prompt allowed shares the screen, until
     * stopped, which brings the same meeting screen back; after a look at its participants, Minimize leaves it for the
     * audio float window.
     */
    @Test
    public void createdMeetingSharesTheScreen() throws Exception {
        AppDriver driver = signedIn();
        createMeeting(driver, "Weekly sync");
        Activity meeting = driver.current();

        View share = driver.current().findViewById(R.id.conf_audio_call).findViewById(R.id.conf_menu_share);
        TextView shareText = share.findViewById(R.id.title);
        ScreenShareApi screenShare = HWMConf.getInstance().getConfSdkApi().getScreenShareApi();
        share.performClick();
        assertTrue(ScreensTestSupport.waitInRealTime(driver, () -> "Stop sharing".contentEquals(shareText.getText()), 5000));
        assertTrue(screenShare.isScreenSharing());
        share.performClick();
        assertTrue(ScreensTestSupport.waitInRealTime(driver, () -> "Share".contentEquals(shareText.getText()), 5000));
        assertFalse(screenShare.isScreenSharing());
        assertEquals(driver.screens().toString(), meeting, driver.current());

        driver.click("Participants");
        driver.click("Back");
        assertTrue(ScreensTestSupport.waitInRealTime(driver, () -> driver.current() instanceof InMeetingActivity, 3000));
        driver.click("Minimize");
        assertTrue(ScreensTestSupport.waitInRealTime(driver, FloatWindowsManager.getInstance()::isAudioFloatMode, 3000));
        assertFalse(driver.current() instanceof InMeetingActivity);
    }

    /** The host who left his meeting joins it by its id under his name: he is listed once, as host, and nobody is rung. */
    @Test
    public void hostJoiningHisMeetingByIdIsListedOnce() throws Exception {
        AppDriver driver = signedIn();
        createMeeting(driver, "Night");
        String confId = HWMConf.getInstance().getConfSdkApi().getConfApi().getConfInfo().getConfId();
        driver.click("btn_leave_meeting");
        driver.click("OK");
        assertTrue(ScreensTestSupport.waitInRealTime(driver, () -> driver.current() instanceof OpenMettingActivity, 5000));
        driver.click("left_back");
        driver.click("left_back");
        assertTrue(driver.waitForScreen(Main_linActivity.class, 3000));
        ScreensTestSupport.pause();
        ScreensTestSupport.clickService(driver, "加入会议");
        joinById(driver, confId, "张伟");
        assertTrue(ScreensTestSupport.waitInRealTime(driver, () -> !participants().isEmpty(), 3000));
        assertEquals(1, participants().size());
        assertEquals(1, participants().get(0).getRole());
    }

    /** Signed in on a PC too, the user cancels the join's prompt to sign it out: the join screen says the join failed. */
    @Test
    public void cancelledMultiDeviceJoinIsReported() throws Exception {
        AppDriver driver = signedIn();
        LoginInfoCache.getInstance(app).getCacheData().setMultiDeviceLogined(true);
        ScreensTestSupport.clickService(driver, "加入会议");
        assertTrue(driver.waitForScreen(AddMettingActivity.class, 3000));
        driver.type("et_confId", "960000001");
        driver.click("bt_join");
        assertTrue(driver.describe(), ScreensTestSupport.waitInRealTime(driver, () -> driver.describe().contains("\"Cancel\""), 3000));
        driver.click("Cancel");
        assertTrue(ScreensTestSupport.waitInRealTime(driver,
                () -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("加入会议失败"), 3000));
    }

    /** An audio meeting joined again from 我的会议's list opens as audio: the audio page, no camera button. */
    @Test
    public void audioMeetingJoinedFromTheListOpensAsAudio() throws Exception {
        AppDriver driver = signedIn();
        ConfTestSupport.bookConf("Night patrol call", 0);

        openList(driver);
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

    /** With the microphone allowed and the camera not, a video meeting created from the list does not start. */
    @Test
    public void videoMeetingNeedsTheCameraToo() throws Exception {
        AppDriver driver = signedIn();
        org.robolectric.Shadows.shadowOf(app).denyPermissions(android.Manifest.permission.CAMERA);
        openCreateScreen(driver);
        ((RadioButton) driver.current().findViewById(R.id.radio_video)).setChecked(true);
        driver.click("create_conf");
        assertFalse(ScreensTestSupport.waitInRealTime(driver, () -> driver.current() instanceof InMeetingActivity, 3000));
    }

    /** Who the meeting lists. */
    private static List<HwmParticipantInfo> participants() {
        return HWMConf.getInstance().getConfSdkApi().getConfApi().getAllParticipants();
    }

    /** The app signed in as 13800000001 with its meeting login done, the meeting platform stand-in running. */
    private static AppDriver signedIn() throws Exception {
        AppDriver driver = ScreensTestSupport.signIn("13800000001", "abc123456", Main_linActivity.class);
        assertTrue(ScreensTestSupport.waitInRealTime(driver, LoginStatusCache::isLogin, 10000));
        return driver;
    }

    /** The work tab's 我的会议 opens the meeting list. */
    private static void openList(AppDriver driver) {
        ScreensTestSupport.clickService(driver, "我的会议");
        assertTrue(driver.waitForScreen(MettingActivity.class, 3000));
    }

    /** The meeting list's 发起会议 opens the create screen. */
    private static void openCreateScreen(AppDriver driver) {
        openList(driver);
        driver.click("rl_openmetting");
        assertTrue(driver.waitForScreen(OpenMettingActivity.class, 2000));
    }

    /** The create screen's meeting of that subject created; the in-meeting screen opens. */
    private static void createMeeting(AppDriver driver, String subject) throws Exception {
        openCreateScreen(driver);
        driver.type("subject", subject);
        driver.click("create_conf");
        assertTrue(driver.screens().toString(),
                ScreensTestSupport.waitInRealTime(driver, () -> driver.current() instanceof InMeetingActivity, 10000));
    }

    /** Waits for the meetings list to show the subject; the row that shows it. */
    private static View listedRow(AppDriver driver, String subject) throws Exception {
        RecyclerView list = (RecyclerView) driver.current().findViewById(R.id.demo_conf_list_recyclerview);
        View[] row = new View[1];
        assertTrue(driver.describe(), ScreensTestSupport.waitInRealTime(driver, () -> {
            for (int i = 0; i < list.getAdapter().getItemCount() && row[0] == null; i++) {
                list.scrollToPosition(i);
                driver.settle(20);
                RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
                java.util.ArrayList<View> found = new java.util.ArrayList<>();
                if (holder != null) {
                    holder.itemView.findViewsWithText(found, subject, View.FIND_VIEWS_WITH_TEXT);
                }
                row[0] = found.isEmpty() ? null : holder.itemView;
            }
            return row[0] != null;
        }, 5000));
        return row[0];
    }

    /** The texts that the row shows. */
    private static String texts(View row) {
        if (!(row instanceof android.view.ViewGroup)) {
            return row instanceof TextView ? ((TextView) row).getText() + " " : "";
        }
        StringBuilder all = new StringBuilder();
        for (int i = 0; i < ((android.view.ViewGroup) row).getChildCount(); i++) {
            all.append(texts(((android.view.ViewGroup) row).getChildAt(i)));
        }
        return all.toString();
    }

    /**
     * A guest joins the account's booked meeting from the login screen and leaves it, which brings
     * the login screen back; signed in again, the meeting shows the account as host, and the work
     * tab's join service joins it by its id with the user's nickname: the in-meeting screen opens.
     * The guest's join checks the server's certificate with the CA that the SDK's login uses.
     */
    @Test
    public void ownMeetingIsJoinedByItsIdAfterAnAnonymousJoin() throws Exception {
        ConfTestSupport.checkServerWithCa("/sdcard/meeting-ca.pem");
        AppDriver driver = signedIn();
        String confId = ConfTestSupport.bookConf("Patrol briefing");
        driver.click("我的");
        driver.click("设置");
        driver.click("btnexit");
        assertTrue(driver.screens().toString(), driver.waitForScreen(Login_linActivity.class, 5000));
        driver.click("加入会议");
        joinById(driver, confId, "访客小周");
        assertEquals(1, HwmConfInterface.getInstance().lastAnonymousJoin().getIsVerify());
        assertEquals("/sdcard/meeting-ca.pem", HwmConfInterface.getInstance().lastAnonymousJoin().getCaPath());
        driver.click("btn_leave_meeting");
        driver.click("OK");
        assertTrue(driver.screens().toString(), driver.waitForScreen(Login_linActivity.class, 5000));
        driver.type("et_password", "abc123456");
        driver.click("btn_login");
        assertTrue(driver.waitForScreen(Main_linActivity.class, 8000));
        assertTrue(ScreensTestSupport.waitInRealTime(driver, LoginStatusCache::isLogin, 10000));
        openList(driver);
        View row = listedRow(driver, "Patrol briefing");
        assertTrue(texts(row), texts(row).contains("Host: " + MeetingTestSupport.ACCOUNT));
        driver.click("left_back");
        assertTrue(driver.waitForScreen(Main_linActivity.class, 3000));
        ScreensTestSupport.pause();
        ScreensTestSupport.clickService(driver, "加入会议");
        joinById(driver, confId, "张伟");
        assertEquals(confId, driver.current().getIntent().getStringExtra("confId"));
    }

    /** On the join screen: the id and nickname typed, 加入会议 tapped; the in-meeting screen opens. */
    private static void joinById(AppDriver driver, String confId, String nickname) throws Exception {
        assertTrue(driver.waitForScreen(AddMettingActivity.class, 3000));
        driver.type("et_confId", confId);
        driver.type("et_nickname", nickname);
        driver.click("bt_join");
        assertTrue(driver.describe(),
                ScreensTestSupport.waitInRealTime(driver, () -> driver.current() instanceof InMeetingActivity, 10000));
    }
}
