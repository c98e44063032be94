package com.huawei.hwmconf.presentation.view.activity;

import static com.huawei.cloudlink.MeetingTestSupport.await;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.huawei.cloudlink.MeetingTestSupport;
import com.huawei.cloudlink.openapi.HWMSdk;
import com.huawei.cloudlink.openapi.api.param.ConfType;
import com.huawei.cloudlink.openapi.api.param.CreateConfParam;
import com.huawei.cloudlink.openapi.api.param.LoginParam;
import com.huawei.hwmbiz.Login;
import com.huawei.hwmbiz.dependency.IServerCaHandle;
import com.huawei.hwmbiz.eventbus.LoginResult;
import com.huawei.hwmbiz.login.cache.LoginInfoCache;
import com.huawei.hwmconf.presentation.interactor.BookConfInteractorImpl;
import com.huawei.hwmconf.presentation.model.BookConfModel;
import com.huawei.hwmconf.presentation.util.DateUtil;
import com.huawei.hwmconf.presentation.util.TimeZoneUtil;
import com.huawei.hwmconf.sdk.ConfApi;
import com.huawei.hwmconf.sdk.HWMConf;
import com.huawei.hwmconf.sdk.model.conf.entity.ConfInfo;
import com.huawei.hwmfoundation.foregroundservice.service.HWForegroundService;
import com.huawei.hwmfoundation.utils.PreferenceUtils;
import com.huawei.hwmmobileconfui.R;

import loginlogic.LoginCompletedResult;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

/**
 * The way into the conference screens that the app takes: the meeting login against the platform
 * stand-in, then the screens that the SDK opens, built by Robolectric as the system would.
 */
public final class ConfTestSupport {
    private static final List<ActivityController<? extends Activity>> OPENED = new ArrayList<>();

    private ConfTestSupport() {
    }

    /**
     * Opens the screen as the system would; endAndLogout closes it again.
     */
    static <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        OPENED.add(controller);
        return controller.get();
    }

    /**
     * Logs in with the microphone and camera granted, from a screen of the app in the foreground.
     */
    static Application loginInForeground() throws Exception {
        MeetingTestSupport.server();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA);
        MeetingTestSupport.Result<LoginResult> login = new MeetingTestSupport.Result<>();
        HWMSdk.getOpenApi(app).login(new LoginParam().setAccount(MeetingTestSupport.ACCOUNT)
            .setPassword(MeetingTestSupport.PASSWORD), login);
        assertTrue(await(login::done));
        assertNull(login.failure.get());
        open(Activity.class, new Intent());
        return app;
    }

    /** The SDK checks the server's certificate with the CA file at this path, at login and at a guest's join. */
    public static void checkServerWithCa(String caPath) {
        Login.setServerCaHandle(new IServerCaHandle() {
            public String getCaPath() {
                return caPath;
            }

            public boolean isVerified() {
                return true;
            }
        });
    }

    /**
     * Ends the conference (leaves it when not the host) or the call, if one is left, logs out and closes the
     * screens opened here, so that the next test starts afresh.
     */
    public static void endAndLogout(Application app) {
        ConfApi confApi = HWMConf.getInstance().getConfSdkApi() == null ? null
            : HWMConf.getInstance().getConfSdkApi().getConfApi();
        if (confApi != null && confApi.isConfExist()) {
            MeetingTestSupport.Result<Integer> left = new MeetingTestSupport.Result<>();
            if (confApi.isChairMan()) {
                confApi.endConf(left);
            } else {
                confApi.leaveConf(0, left);
            }
            await(() -> !confApi.isConfExist());
        }
        if (HWMConf.getInstance().getConfSdkApi() != null && HWMConf.getInstance().getConfSdkApi().getCallApi().isCallExist()) {
            HWMConf.getInstance().getConfSdkApi().getCallApi().endCall(new MeetingTestSupport.Result<>());
            await(() -> !HWMConf.getInstance().getConfSdkApi().getCallApi().isCallExist());
        }
        MeetingTestSupport.Result<LoginCompletedResult> logout = new MeetingTestSupport.Result<>();
        HWMSdk.getOpenApi(app).logout(logout);
        await(logout::done);
        for (ActivityController<? extends Activity> controller : OPENED) {
            if (!controller.get().isDestroyed()) {
                controller.pause().stop().destroy();
            }
        }
        OPENED.clear();
    }

    /**
     * The app's instant meeting: creates the conference and opens the in-meeting screen that the
     * SDK starts for it.
     */
    static InMeetingActivity startInstantMeeting(Application app, String subject) {
        MeetingTestSupport.Result<ConfInfo> created = new MeetingTestSupport.Result<>();
        HWMSdk.getOpenApi(app).createConf(new CreateConfParam().setSubject(subject).setConfType(ConfType.CONF_VIDEO)
            .setCameraOn(false).setMicOn(true), created);
        assertTrue(await(created::done));
        assertNull("create failed: " + created.code, created.failure.get());
        InMeetingActivity activity = open(InMeetingActivity.class, nextStarted(app, InMeetingActivity.class));
        assertTrue(await(() -> HWMConf.getInstance().getConfSdkApi().getConfApi().isConfConnected()));
        return activity;
    }

    /**
     * The user has ticked "don't remind again" on the no-password warning, as the create and book
     * screens remember it.
     */
    static void skipNoPasswordWarning(Application app) {
        String uuid = LoginInfoCache.getInstance(app).getUserUuidBlock().blockingFirst();
        PreferenceUtils.save("mjet_preferences" + uuid, "IS_DISABLE_SECURE_MESSGE", true, app);
    }

    /**
     * Books a video conference for tomorrow through the book screen's interactor; its id.
     */
    public static String bookConf(String subject) {
        return bookConf(subject, 1);
    }

    /**
     * Books a conference of that type (1 video, 0 audio) for tomorrow through the book screen's interactor; its id.
     */
    public static String bookConf(String subject, int confType) {
        BookConfModel model = new BookConfModel();
        model.setConfSubject(subject);
        model.setConfType(confType);
        model.setDuration(60);
        model.setStartTime(DateUtil.transTimeZone(new Date(System.currentTimeMillis() + 86400000L),
            TimeZone.getTimeZone("GMT+00:00")));
        model.setTimeZone(TimeZoneUtil.getInstance().getDefaultTimeZonePos());
        MeetingTestSupport.Result<ConfInfo> booked = new MeetingTestSupport.Result<>();
        new BookConfInteractorImpl().bookConf(model, new ArrayList<>(), booked);
        assertTrue(await(booked::done));
        assertNull("book failed: " + booked.code, booked.failure.get());
        return booked.value.get().getConfId();
    }

    /**
     * Joins the conference by its id on the join screen and tells whether its participants screen
     * shows a row with the text.
     */
    static boolean participantListed(Application app, String confId, String text) {
        JoinConfActivity join = open(JoinConfActivity.class, new Intent());
        ((EditText) join.findViewById(R.id.conf_include_conf_id_edit)).setText(confId);
        shadowOf(app).clearNextStartedActivities();
        join.findViewById(R.id.conf_btn_one).performClick();
        assertTrue(await(() -> shadowOf(app).peekNextStartedActivity() != null));
        open(InMeetingActivity.class, nextStarted(app, InMeetingActivity.class));
        assertTrue(await(() -> HWMConf.getInstance().getConfSdkApi().getConfApi().isConfConnected()));
        RecyclerView list = open(ParticipantActivity.class, new Intent()).findViewById(R.id.conf_participant_list);
        ArrayList<View> found = new ArrayList<>();
        return await(() -> {
            list.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
            return !found.isEmpty();
        });
    }

    /**
     * The foreground notification ("title | text") of the service that the app started last, as the system shows it.
     */
    static String notification(Application app) {
        Intent started = null;
        for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; ) {
            started = intent;
        }
        assertNotNull("no foreground service was started", started);
        HWForegroundService service = Robolectric.buildService(HWForegroundService.class, started).create().startCommand(0, 1).get();
        Notification notification = shadowOf(service).getLastForegroundNotification();
        return shadowOf(notification).getContentTitle() + " | " + shadowOf(notification).getContentText();
    }

    /**
     * The next screen that was asked for of the given class.
     */
    static Intent nextStarted(Application app, Class<? extends Activity> type) {
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
            if (intent.getComponent() != null && type.getName().equals(intent.getComponent().getClassName())) {
                return intent;
            }
        }
        assertNotNull("no " + type.getSimpleName() + " was started", intent);
        return null;
    }
}
