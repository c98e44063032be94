/*
 * Drives the in-meeting screen after a foreground login and checks what it shows in several cases.
 * These are an instant meeting's title, notification and speaker route, the shared-screen page,
 * one-to-one calls started through the open API, and a click-to-dial screen destroyed early. They
 * also cover the built-in more menu before and after the host role is released, and the
 * participant list with self-mute. Every test starts from loginInForeground and ends with
 * endAndLogout, which ends or leaves any conference, ends any call, logs out and destroys the
 * screens opened through ConfTestSupport. confApi is read once per test, after login.
 */
package com.huawei.hwmconf.presentation.view.activity;

import static com.huawei.cloudlink.MeetingTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.SurfaceView;
import android.widget.TextView;

import com.huawei.cloudlink.MeetingTestSupport;
import com.huawei.cloudlink.openapi.HWMSdk;
import com.huawei.cloudlink.openapi.api.param.CallParam;
import com.huawei.hwmcommonui.ui.popup.popupwindows.PopWindowItem;
import com.huawei.hwmconf.presentation.adapter.VideoPageAdapter;
import com.huawei.hwmconf.presentation.constant.ObserverConstants;
import com.huawei.hwmconf.presentation.dependency.menu.DefaultConfMenuHandle;
import com.huawei.hwmconf.presentation.dependency.menu.IConfMenuHandle;
import com.huawei.hwmconf.presentation.interactor.ConfHelperImpl;
import com.huawei.hwmconf.presentation.view.component.ConfParticipant;
import com.huawei.hwmconf.presentation.ConfUI;
import com.huawei.hwmconf.presentation.router.ConfRouter;
import com.huawei.hwmconf.sdk.ConfApi;
import com.huawei.hwmconf.sdk.HWMConf;
import com.huawei.hwmconf.sdk.util.ConfMsgHandler;
import com.huawei.hwmfoundation.utils.StringUtil;
import com.huawei.hwmmobileconfui.R;
import com.huawei.hwrouter.audiorouter.AudioRouterConstant;
import com.huawei.hwrouter.audiorouter.HWAudioManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * The in-meeting screen as the app's instant meeting opens it, the built-in more menu (used when
 * the app gives no menus) for the host and for an attendee, and the participant list with its
 * mute.
 */
@RunWith(RobolectricTestRunner.class)
public class InMeetingTest {
    private Application app;
    /**
     * Taken in setUp after login; tests that start a meeting read conference state, role and
     * participants from it.
     */
    private ConfApi confApi;

    @Before
    public void setUp() throws Exception {
        app = ConfTestSupport.loginInForeground();
        confApi = HWMConf.getInstance().getConfSdkApi().getConfApi();
    }

    @After
    public void tearDown() {
        ConfTestSupport.endAndLogout(app);
    }

    @Test
    public void instantMeetingShowsTheConference() {
        InMeetingActivity activity = ConfTestSupport.startInstantMeeting(app, "Weekly sync");
        // Filled by the time startInstantMeeting returns, since that helper has already waited for
        // the conference to connect.
        String confId = confApi.getConfInfo().getConfId();
        assertFalse(confId.isEmpty());
        TextView title = activity.findViewById(R.id.conf_title);
        // The title shows the id in StringUtil.formatConfId's form, so the raw id is formatted the
        // same way before the contains check.
        assertTrue(await(() -> title.getText().toString().contains(StringUtil.formatConfId(confId))));
        // notification drains the started services, runs the last one and reads its foreground
        // notification as "title | text": here the subject, then the in-meeting string.
        assertEquals("Weekly sync | " + app.getString(R.string.conf_is_on_meeting), ConfTestSupport.notification(app));
        // the speaker asked for (route 1) is what plays, and the caller hears back
        MeetingTestSupport.Result<Integer> speaker = new MeetingTestSupport.Result<>();
        HWMConf.getInstance().getConfSdkApi().getDeviceApi().setAudioRouter(1, speaker);
        // done() is asserted without await, so the callback has to arrive before setAudioRouter
        // returns; the manager must then report the speaker mode.
        assertTrue(speaker.done());
        assertEquals(AudioRouterConstant.MODE_SPEAKER, HWAudioManager.getInstance().getAudioRouter());
    }

    @Test
    public void sharedScreenShowsOnTheSharePage() {
        InMeetingActivity activity = ConfTestSupport.startInstantMeeting(app, "Review");
        activity.switchViewPage(VideoPageAdapter.SWITCH_BFCP);
        // Idles the main looper so the page switch has run before the show-view notice is raised.
        shadowOf(Looper.getMainLooper()).idle();
        // Raises the show-view notice directly with null data, so the share page attaches the
        // remote share view.
        ConfMsgHandler.getInstance().noticeDataChange(ObserverConstants.CONF_BFCP_FRAGMENT_SHOW_VIEW, null);
        SurfaceView share = HWMConf.getInstance().getConfSdkApi().getRenderApi().getRemoteBfcpView();
        // share is read once; if the render API returns null the wait can never pass. It passes
        // when the view's parent is the page's bfcp_background_view.
        assertTrue(await(() -> share != null && share.getParent() == activity.findViewById(R.id.bfcp_background_view)));
    }

    @Test
    public void callNotificationTellsThatTheUserIsCalling() {
        // The call's own result is ignored; connection is waited for through isCallConnected, and
        // the notification title then shows the account given here.
        HWMSdk.getOpenApi(app).startCall(new CallParam().setNumber("+991002").setAccount("Carol"), new MeetingTestSupport.Result<>());
        assertTrue(await(() -> HWMConf.getInstance().getConfSdkApi().getCallApi().isCallConnected()));
        assertEquals("Carol | " + app.getString(R.string.conf_calling), ConfTestSupport.notification(app));
    }

    @Test
    public void audioCallWithAPlainWhiteAvatarKeepsItsScreen() {
        HWMSdk.getOpenApi(app).startCall(new CallParam().setNumber("+991002").setAccount("Carol"), new MeetingTestSupport.Result<>());
        assertTrue(await(() -> HWMConf.getInstance().getConfSdkApi().getCallApi().isCallConnected()));
        // The connected call also asks for the in-meeting screen; it is built from that intent so
        // the avatar setter acts on a live screen.
        InMeetingActivity activity = ConfTestSupport.open(InMeetingActivity.class, ConfTestSupport.nextStarted(app, InMeetingActivity.class));
        // All 256 pixels are white, the single-colour avatar this test checks.
        Bitmap white = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
        white.eraseColor(Color.WHITE);
        activity.setAvatarBackground(white);
        // The colours are taken on the AsyncTask pool and handed back on the main thread.
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        // Both conditions are needed: an empty queue alone would pass while a task is still
        // running. The looper idle then runs the result handed back before the screen is checked.
        assertTrue(await(() -> pool.getActiveCount() == 0 && pool.getQueue().isEmpty()));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.isFinishing());
    }

    @Test
    public void clickToDialScreenClosedBeforeItsEndLeavesNoCrash() {
        ConfRouter.actionStartCTDCall("Dave", "", "+991004");
        // Built directly rather than through open, so it stays out of ConfTestSupport's list and
        // the test controls its whole lifecycle.
        ActivityController<InMeetingActivity> screen = Robolectric.buildActivity(InMeetingActivity.class,
            ConfTestSupport.nextStarted(app, InMeetingActivity.class)).setup();
        screen.pause().stop().destroy();
        // Runs main-looper work posted with delays up to three seconds after the screen is
        // destroyed; a crash there fails the test.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(screen.get().isDestroyed());
    }

    @Test
    public void builtInMoreMenuFollowsTheRole() {
        // ConfUI's handle is set through a static call and outlives this test, so the app's handle
        // is kept and put back in finally even if the checks fail.
        IConfMenuHandle appMenus = ConfUI.getConfMenuHandle();
        ConfUI.setConfMenuHandle(new DefaultConfMenuHandle());
        try {
            moreMenuOfHostAndAttendee();
        } finally {
            ConfUI.setConfMenuHandle(appMenus);
        }
    }

    private void moreMenuOfHostAndAttendee() {
        InMeetingActivity activity = ConfTestSupport.startInstantMeeting(app, "Roles");
        // The more items are asked for again after each role change, so each list reflects the
        // role at that moment.
        ConfHelperImpl helper = new ConfHelperImpl(activity);
        // The meeting's creator is expected to become host; waits for the SDK to report it before
        // reading the host menu.
        assertTrue(await(confApi::isChairMan));
        List<Integer> hostItems = ids(helper.getMoreItemList());
        assertTrue(hostItems.contains(R.id.conf_more_menu_lock_or_unlock_conf));
        assertFalse(hostItems.contains(R.id.conf_more_menu_handup_or_handsdown));
        // checked also returns false for a missing item, so the attendee assertion below holds
        // whether the item is absent or unchecked.
        assertTrue(checked(helper.getMoreItemList(), R.id.conf_more_menu_release_or_request_chairman));

        MeetingTestSupport.Result<Integer> released = new MeetingTestSupport.Result<>();
        confApi.releaseChairman(released);
        // Waits for the role change as well as the callback, since the callback alone does not
        // show that confApi has stopped reporting host.
        assertTrue(await(() -> released.done() && !confApi.isChairMan()));
        List<Integer> attendeeItems = ids(helper.getMoreItemList());
        assertFalse(attendeeItems.contains(R.id.conf_more_menu_lock_or_unlock_conf));
        assertTrue(attendeeItems.contains(R.id.conf_more_menu_handup_or_handsdown));
        assertFalse(checked(helper.getMoreItemList(), R.id.conf_more_menu_release_or_request_chairman));
    }

    @Test
    public void participantListShowsTheMembersAndTheMute() {
        ConfTestSupport.startInstantMeeting(app, "Members");
        // Waits until the SDK lists at least one participant before opening the list screen, so
        // the adapter has rows to show.
        assertTrue(await(() -> confApi.getAllParticipants() != null && !confApi.getAllParticipants().isEmpty()));
        ParticipantActivity participants = ConfTestSupport.open(ParticipantActivity.class, new Intent());
        RecyclerView list = participants.findViewById(R.id.conf_participant_list);
        assertTrue(await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= 1));

        ConfParticipant page = participants.findViewById(R.id.participant_page);
        // The test treats row 0 as the user's own row: it starts unmuted, and muting the user's
        // own id must flip that same row.
        assertFalse(page.getCurrentParticipantList().get(0).isMute());
        confApi.muteAttendee(confApi.getSelfUserId(), true, new MeetingTestSupport.Result<>());
        assertTrue(await(() -> page.getCurrentParticipantList().get(0).isMute()));
    }

    /**
     * Maps menu items to their ids in order, duplicates kept, for the contains checks.
     */
    private static List<Integer> ids(List<PopWindowItem> items) {
        List<Integer> ids = new ArrayList<>();
        for (PopWindowItem item : items) {
            ids.add(item.getId());
        }
        return ids;
    }

    /**
     * Checked state of the first item with that id; false when no item has it.
     */
    private static boolean checked(List<PopWindowItem> items, int id) {
        for (PopWindowItem item : items) {
            if (item.getId() == id) {
                return item.isChecked();
            }
        }
        return false;
    }
}
