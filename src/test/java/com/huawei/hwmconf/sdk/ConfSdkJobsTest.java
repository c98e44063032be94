/*
 * Drives conference jobs through the APIs that HWMConf hands out: creating and joining
 * conferences, calls, booking, chairman controls, screen share, pairing and devices. Set-up
 * initializes the foundation and the SDK, takes the conference and call APIs, and registers a
 * listener that records notifications as strings. Answers and notifications arrive on the main
 * looper, so each request is followed by idle() before its Result or the event list is read.
 * leaveAll runs both in set-up and after each test, leaving any conference or call so the shared
 * singleton starts each test with none.
 */
package com.huawei.hwmconf.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.huawei.conflogic.HwmAttendeeInfo;
import com.huawei.conflogic.HwmBasicNotifyInfo;
import com.huawei.conflogic.HwmBookConfInfo;
import com.huawei.conflogic.HwmConfInterface;
import com.huawei.conflogic.HwmConfListInfo;
import com.huawei.conflogic.HwmCreateConfInfo;
import com.huawei.conflogic.HwmJoinConfByIdParam;
import com.huawei.conflogic.HwmModifyConfInfo;
import com.huawei.conflogic.HwmOneKeyEnterConfParamEx;
import com.huawei.conflogic.HwmParticipantInfo;
import com.huawei.conflogic.HwmStartPairParam;
import com.huawei.hwmconf.sdk.model.call.entity.CallInfo;
import com.huawei.hwmconf.sdk.model.conf.entity.ConfInfo;
import com.huawei.hwmconf.sdk.model.conf.entity.JoinConfResult;
import com.huawei.hwmconf.sdk.model.pairconf.PairState;
import com.huawei.hwmconf.tup.TupConfSDKManager;
import com.huawei.hwmfoundation.Foundation;
import com.huawei.hwmfoundation.callback.HwmCallback;
import com.huawei.hwmfoundation.depency.IThreadpoolHandle;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

/**
 * The conference jobs through the SDK as the app joins it: HWMConf, the APIs it hands out, the
 * services, TupConfSDKManager and the engine stand-in, whose answers come back on the main looper.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ConfSdkJobsTest {
    private ConfApi confApi;
    private CallApi callApi;
    /**
     * Notifications in the order they arrived; JUnit builds a new instance for each test, so each
     * test starts with an empty list.
     */
    private final List<String> events = new ArrayList<>();

    /**
     * A callback that keeps what it was given: value stays null until onSuccess and failure stays
     * Integer.MIN_VALUE until onFailed, so "no answer yet" can be told apart from any real code,
     * including 0.
     */
    static class Result<T> implements HwmCallback<T> {
        T value;
        int failure = Integer.MIN_VALUE;

        @Override
        public void onSuccess(T t) {
            value = t;
        }

        @Override
        public void onFailed(int code, String desc) {
            failure = code;
        }
    }

    /**
     * Turns each of five notifications into a line of text: for example, an attendee list of two
     * becomes "list2" and an end with reason 0 becomes "ended 0".
     */
    private final ConfListener listener = new SimpleConfListener() {
        @Override
        public void onConfConnected() {
            events.add("connected");
        }

        @Override
        public void onAttendeeListUpdate(List<HwmParticipantInfo> list) {
            events.add("list" + list.size());
        }

        @Override
        public void onJoinConfNeedPwdNotify(JoinConfResult result) {
            events.add("needPwd " + result.getConfId());
        }

        @Override
        public void onConfEnded(int reason) {
            events.add("ended " + reason);
        }

        @Override
        public void onAllMuteStatusChanged(boolean isAllMute) {
            events.add("allMute " + isAllMute);
        }
    };

    @Before
    public void setUp() {
        // The host's part that HWMSdk.init does before the conference SDK starts.
        Foundation.init(null, null, new IThreadpoolHandle() {
            @Override
            public void start(Runnable runnable) {
                new Thread(runnable).start();
            }

            @Override
            public Scheduler getSubThreadSchedule() {
                return Schedulers.io();
            }
        }, null, null, null, null, null);
        HWMConf.getInstance().initialize(RuntimeEnvironment.getApplication());
        ConfSdkApi sdk = HWMConf.getInstance().getConfSdkApi();
        confApi = sdk.getConfApi();
        callApi = sdk.getCallApi();
        // Called before the listener is added, so leftovers from an earlier test are cleared
        // without adding events to this test's list.
        leaveAll();
        confApi.addListener(listener);
        // Sets the self name that participant("alice") later finds as the self entry.
        TupConfSDKManager.getInstance().setSelfInfo("alice");
    }

    @After
    public void leaveAll() {
        // Guards the case where set-up failed before the APIs were taken; JUnit still runs the
        // @After method then.
        if (confApi == null) {
            return;
        }
        if (confApi.isConfExist()) {
            confApi.leaveConf(0, new Result<>());
        }
        if (callApi.isCallExist()) {
            callApi.endCall(new Result<>());
        }
        // Drains the looper so the leave and end answers are handled before the next test or step.
        idle();
    }

    private static void idle() {
        // Runs the tasks queued on the main looper, where SDK answers arrive; without this call,
        // callbacks and listener events are not run.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Each invitee becomes an attendee whose name and number are both the given string; with no
     * invitees the attendee list is empty, not null.
     */
    private static HwmCreateConfInfo createInfo(String subject, String... invitees) {
        HwmCreateConfInfo info = new HwmCreateConfInfo();
        info.setSubject(subject);
        info.setMediaType(17);
        List<HwmAttendeeInfo> attendees = new ArrayList<>();
        for (String name : invitees) {
            HwmAttendeeInfo attendee = new HwmAttendeeInfo();
            attendee.setName(name);
            attendee.setNumber(name);
            attendees.add(attendee);
        }
        info.setAttendee(attendees);
        return info;
    }

    /**
     * Requires the create answer to be 0 after draining; if the callback never ran, value is null
     * and the assertion fails. The returned id is read from the conference that is now current.
     */
    private String createConf(String subject, String... invitees) {
        Result<Integer> created = new Result<>();
        confApi.createConf(createInfo(subject, invitees), created);
        idle();
        assertEquals(Integer.valueOf(0), created.value);
        return confApi.getConfInfo().getConfId();
    }

    /**
     * Searches all participants in order and returns the first one with that name, or null, so
     * callers that dereference the result fail when the name is absent.
     */
    private HwmParticipantInfo participant(String name) {
        for (HwmParticipantInfo p : confApi.getAllParticipants()) {
            if (name.equals(p.getName())) {
                return p;
            }
        }
        return null;
    }

    @Test
    public void createConfConnectsWithSelfAsChairman() {
        String confId = createConf("weekly", "bob");

        assertNotNull(confId);
        assertTrue(confApi.isConfConnected());
        assertTrue(confApi.isChairMan());
        assertEquals("weekly", confApi.getConfInfo().getConfSubject());
        assertEquals(1, participant("alice").getIsSelf());
        assertEquals(1, participant("bob").getState());
        // "connected" must be the first event; "list2" counts the self entry plus bob.
        assertEquals("connected", events.get(0));
        assertTrue(events.contains("list2"));

        confApi.endConf(new Result<>());
        idle();
        assertTrue(events.contains("ended 0"));
        assertFalse(confApi.isConfExist());
    }

    @Test
    public void joinByIdAsksForThePasswordAndRefusesAWrongOne() {
        // Alice creates and then leaves, keeping the id and password so that a second user can
        // join.
        String confId = createConf("review");
        String pwd = confApi.getConfInfo().getConfPwd();
        confApi.leaveConf(0, new Result<>());
        idle();

        // Switching the self name makes the following joins come from bob.
        TupConfSDKManager.getInstance().setSelfInfo("bob");
        HwmJoinConfByIdParam byId = new HwmJoinConfByIdParam();
        byId.setConfId(confId);
        confApi.joinConfById(byId, new Result<>());
        idle();
        // Joining by id with no password gives no conference yet, only a password request for that
        // id.
        assertTrue(events.contains("needPwd " + confId));

        HwmOneKeyEnterConfParamEx wrong = new HwmOneKeyEnterConfParamEx();
        wrong.setConfId(confId);
        // Chooses a password that always differs from the real one: "111111" when the real one is
        // "000000", otherwise "000000".
        wrong.setConfPwd("000000".equals(pwd) ? "111111" : "000000");
        Result<Integer> refused = new Result<>();
        confApi.joinConfOneKey(wrong, refused);
        idle();
        assertEquals(HwmConfInterface.ERR_WRONG_PWD, refused.failure);
        // A refused join leaves no conference behind.
        assertFalse(confApi.isConfExist());

        HwmOneKeyEnterConfParamEx right = new HwmOneKeyEnterConfParamEx();
        right.setConfId(confId);
        right.setConfPwd(pwd);
        Result<Integer> joined = new Result<>();
        confApi.joinConfOneKey(right, joined);
        idle();
        assertEquals(Integer.valueOf(0), joined.value);
        assertTrue(confApi.isConfConnected());
        // A user who joins is connected but not chairman, unlike the creator.
        assertFalse(confApi.isChairMan());
    }

    @Test
    public void callConnectsAndEndsBothWays() {
        final List<String> callEvents = new ArrayList<>();
        callApi.addListener(new SimpleCallListener() {
            @Override
            public void onCallIncoming(HwmBasicNotifyInfo info) {
                callEvents.add("incoming " + info.getDisplayName());
            }

            @Override
            public void onCallConnected() {
                callEvents.add("connected");
            }

            @Override
            public void onCallEnded(CallInfo info) {
                callEvents.add("ended " + info.getPeerInfo().getPeerName());
            }
        });
        // The outgoing call to carol connects and then ends locally with answer 0.
        Result<Integer> started = new Result<>();
        callApi.startCall("carol", "carol", false, started);
        idle();
        assertTrue(callApi.isCallConnected());
        Result<Integer> ended = new Result<>();
        callApi.endCall(ended);
        idle();
        assertEquals(Integer.valueOf(0), ended.value);
        assertFalse(callApi.isCallExist());

        // Makes the engine report an incoming call from dave; the API shows it as incoming until
        // acceptCall.
        HwmConfInterface.getInstance().incomingCall("dave", "dave", true);
        idle();
        assertTrue(callApi.isCallImComing());
        callApi.acceptCall(true, new Result<>());
        idle();
        assertTrue(callApi.isVideoCall());
        HwmConfInterface.getInstance().remoteHangup();
        idle();
        assertFalse(callApi.isCallExist());
        // The expected list has no ended entry for carol: here only the remote hang-up reached
        // onCallEnded, not the local endCall.
        assertEquals(Arrays.asList("connected", "incoming dave", "connected", "ended dave"), callEvents);
    }

    @Test
    public void bookedConfIsListedModifiedAndCancelled() {
        HwmBookConfInfo book = new HwmBookConfInfo();
        book.setSubject("planning");
        book.setStartTime("2030-01-02 10:00");
        book.setConfLen(60);
        Result<ConfInfo> booked = new Result<>();
        confApi.bookConf(book, booked);
        idle();
        String confId = booked.value.getConfId();
        // The end time is the start plus the length in minutes: 10:00 plus 60 gives 11:00.
        assertEquals("2030-01-02 11:00", listed(confId).getEndTime());

        HwmModifyConfInfo modify = new HwmModifyConfInfo();
        modify.setConfid(confId);
        modify.setSubject("planning v2");
        modify.setStartTime("2030-01-02 10:00");
        modify.setConfLen(30);
        confApi.modifyConf(modify, new Result<>());
        idle();
        // Only the subject change is checked; the list reflects the modification after draining.
        assertEquals("planning v2", listed(confId).getConfSubject());

        confApi.cancelConf(confId, new Result<>());
        idle();
        // After cancelling, the id is no longer in the list, so listed returns null.
        assertNull(listed(confId));
    }

    /**
     * Returns the conference with this id from the current list, or null when it is absent.
     */
    private HwmConfListInfo listed(String confId) {
        for (HwmConfListInfo info : confApi.getConfList()) {
            if (confId.equals(info.getConfId())) {
                return info;
            }
        }
        return null;
    }

    @Test
    public void chairmanControlsTheConfAndAnAttendeeIsRefused() {
        createConf("control", "bob");
        Result<Boolean> muted = new Result<>();
        confApi.muteConf(true, false, muted);
        idle();
        assertEquals(Boolean.TRUE, muted.value);
        assertTrue(events.contains("allMute true"));
        // Muting the whole conference also marks bob as muted, 1, and the listener saw "allMute
        // true".
        assertEquals(1, participant("bob").getIsMute());
        Result<Integer> unmuted = new Result<>();
        confApi.muteAttendee(participant("bob").getUserId(), false, unmuted);
        idle();
        assertEquals(Integer.valueOf(0), unmuted.value);
        assertEquals(0, participant("bob").getIsMute());

        Result<Integer> hungUp = new Result<>();
        confApi.hangupAttendee(participant("bob").getUserId(), hungUp);
        idle();
        assertEquals(Integer.valueOf(0), hungUp.value);
        // After the hang-up, bob stays in the participant list with state 3 rather than being
        // removed, so participant("bob") still returns an entry.
        assertEquals(3, participant("bob").getState());

        confApi.releaseChairman(new Result<>());
        idle();
        // After the chairman role is released, every control below is refused with
        // ERR_NO_PERMISSION and changes nothing: all-mute stays true and bob stays unmuted.
        assertFalse(confApi.isChairMan());
        Result<Boolean> refused = new Result<>();
        confApi.muteConf(false, false, refused);
        idle();
        assertEquals(HwmConfInterface.ERR_NO_PERMISSION, refused.failure);
        assertTrue(confApi.isAllMute());
        Result<Integer> refusedMute = new Result<>();
        confApi.muteAttendee(participant("bob").getUserId(), true, refusedMute);
        idle();
        assertEquals(HwmConfInterface.ERR_NO_PERMISSION, refusedMute.failure);
        assertEquals(0, participant("bob").getIsMute());
        Result<Integer> refusedHangup = new Result<>();
        confApi.hangupAttendee(participant("bob").getUserId(), refusedHangup);
        // No idle() runs before this check, so the refusal is delivered during the hangupAttendee
        // call itself.
        assertEquals(HwmConfInterface.ERR_NO_PERMISSION, refusedHangup.failure);
    }

    /**
     * Polls up to 500 times, sleeping 10 ms and draining the looper each round, so it waits about
     * 5 seconds at most; it returns the final check, so a timeout shows up as false.
     */
    private static boolean await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            idle();
        }
        return condition.getAsBoolean();
    }

    @Test
    public void dataConfJoinsAndScreenShareStartsAndStops() throws InterruptedException {
        final List<String> shareEvents = new ArrayList<>();
        ScreenShareApi shareApi = HWMConf.getInstance().getConfSdkApi().getScreenShareApi();
        // The listener is added before the conference exists so that it also catches the start.
        shareApi.addListener(new ScreenShareListener() {
            @Override
            public void onStartScreenShare() {
                shareEvents.add("start");
            }

            @Override
            public void onStopScreenShare() {
                shareEvents.add("stop");
            }
        });
        createConf("share");
        DataConfApi dataConfApi = HWMConf.getInstance().getConfSdkApi().getDataConfApi();
        // Sharing needs the data component loaded, which happens on background threads after the
        // conference connects, hence the polling.
        assertTrue(await(dataConfApi::isAsComponentLoaded));

        shareApi.startShareScreen(new Intent());
        assertTrue(await(shareApi::isScreenSharing));
        shareApi.stopShareScreen();
        idle();
        // Stopping takes effect after one drain, and the listener saw exactly one start and one
        // stop.
        assertFalse(shareApi.isScreenSharing());
        assertEquals(Arrays.asList("start", "stop"), shareEvents);
    }

    @Test
    public void hardTerminalPairsAndJoinsAConf() {
        Result<ConfInfo> booked = new Result<>();
        HwmBookConfInfo book = new HwmBookConfInfo();
        book.setSubject("room");
        // A booked conference with only a subject is enough to give an id for the paired join.
        confApi.bookConf(book, booked);
        idle();
        PairConfApi pairApi = HWMConf.getInstance().getConfSdkApi().getPairConfApi();
        Result<Integer> paired = new Result<>();
        pairApi.startQrCodePair(new HwmStartPairParam(), paired);
        idle();
        // Pairing with default parameters moves the pair state to STATE_PAIRED.
        assertEquals(PairState.STATE_PAIRED, pairApi.getPairState());

        Result<Integer> joined = new Result<>();
        pairApi.joinPairConf(booked.value.getConfId(), joined);
        idle();
        assertEquals(Integer.valueOf(0), joined.value);
        // Joining the paired conference succeeds and returns the pair state to STATE_NOPAIR.
        assertEquals(PairState.STATE_NOPAIR, pairApi.getPairState());
    }

    @Test
    public void devicesReportTheirStateAndVideoWindowsAreMade() {
        final List<String> deviceEvents = new ArrayList<>();
        DeviceApi deviceApi = HWMConf.getInstance().getConfSdkApi().getDeviceApi();
        deviceApi.addListener(new SimpleDeviceListener() {
            @Override
            public void onCameraStatusChanged(boolean isOpen) {
                deviceEvents.add("camera " + isOpen);
            }

            @Override
            public void onMicStatusChanged(boolean isMute) {
                deviceEvents.add("mic muted " + isMute);
            }
        });
        createConf("video");
        deviceApi.openCamera(true);
        deviceApi.setMicMute(true);
        // A single drain delivers both the camera and the microphone notifications.
        idle();
        assertTrue(deviceEvents.contains("camera true"));
        assertTrue(deviceEvents.contains("mic muted true"));

        RenderApi renderApi = HWMConf.getInstance().getConfSdkApi().getRenderApi();
        assertTrue(renderApi.isVideoInit());
        assertTrue(renderApi.getRemoteCallIndex() >= 0);
        // Once the conference has video, the remote window index is non-negative and differs from
        // the local one.
        assertTrue(renderApi.getRemoteCallIndex() != renderApi.getLocalCallIndex());
    }
}
