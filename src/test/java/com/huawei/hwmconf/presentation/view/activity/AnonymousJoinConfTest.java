/*
 * Covers anonymous joining. An empty nickname must raise an alert that names the problem and must
 * not start the in-meeting screen. On a device without Bluetooth the page must still open, with an
 * empty nickname and no RxJava errors. A guest join through the router must pass verification and
 * the configured CA path to the conference interface.
 */
package com.huawei.hwmconf.presentation.view.activity;

import static com.huawei.cloudlink.MeetingTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.huawei.cloudlink.MeetingTestSupport;
import com.huawei.conflogic.HwmConfInterface;
import com.huawei.hwmbiz.Login;
import com.huawei.hwmconf.presentation.router.ConfRouter;
import com.huawei.hwmconf.sdk.HWMConf;
import com.huawei.hwmmobileconfui.R;

import io.reactivex.plugins.RxJavaPlugins;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Joining without an account: the anonymous join screen needs a nickname.
 */
@RunWith(RobolectricTestRunner.class)
public class AnonymousJoinConfTest {
    @Test
    public void anEmptyNicknameIsRefused() {
        Application app = RuntimeEnvironment.getApplication();
        // Audio and camera permissions are granted so that the screen's permission checks do not
        // stop the join flow.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA);
        ActivityController<AnonymousJoinConfActivity> controller =
            Robolectric.buildActivity(AnonymousJoinConfActivity.class, new Intent()).setup();
        AnonymousJoinConfActivity activity = controller.get();
        ((EditText) activity.findViewById(R.id.conf_include_conf_id_edit)).setText("123456789");
        ((EditText) activity.findViewById(R.id.anonymous_join_conf_conf_name_edit)).setText("");
        activity.findViewById(R.id.conf_btn_one).performClick();

        // The alert may show only after queued work, so the test polls for a showing dialog.
        assertTrue(await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        Dialog alert = ShadowDialog.getLatestDialog();
        assertTrue(shows(alert.getWindow().getDecorView(), app.getString(R.string.conf_nick_name_cannot_empty)));
        Intent next = shadowOf(app).getNextStartedActivity();
        // No started activity, or any screen other than the meeting, passes. Only a start of
        // InMeetingActivity fails.
        assertTrue(next == null || !InMeetingActivity.class.getName().equals(next.getComponent().getClassName()));
        alert.dismiss();
        controller.pause().stop().destroy();
    }

    @Test
    public void aDeviceWithoutBluetoothOpensThePageWithNoNickname() {
        // The Bluetooth adapter reports that Bluetooth is unsupported.
        ShadowBluetoothAdapter.setIsBluetoothSupported(false);
        List<Throwable> crashes = new ArrayList<>();
        // Errors that RxJava cannot deliver are collected here instead of being rethrown. The
        // reset in finally restores the global default.
        RxJavaPlugins.setErrorHandler(crashes::add);
        try {
            ActivityController<AnonymousJoinConfActivity> controller =
                Robolectric.buildActivity(AnonymousJoinConfActivity.class, new Intent()).setup();
            EditText nickName = controller.get().findViewById(R.id.anonymous_join_conf_conf_name_edit);
            assertTrue(nickName.isShown());
            assertEquals("", nickName.getText().toString());
            // Comparing with an empty list prints any collected errors in the failure message.
            assertEquals(new ArrayList<Throwable>(), crashes);
            controller.pause().stop().destroy();
        } finally {
            RxJavaPlugins.reset();
        }
    }

    /** A guest joins a booked meeting as this screen's join does, checking the server's certificate with the SDK's CA as its login does. */
    @Test
    public void aGuestJoinChecksTheServerWithTheSdksCa() throws Exception {
        Application app = ConfTestSupport.loginInForeground();
        String confId = ConfTestSupport.bookConf("Guests");
        ConfTestSupport.checkServerWithCa("/sdcard/meeting-ca.pem");
        try {
            MeetingTestSupport.server();
            ConfRouter.actionAnonymousJoinConf(confId, "Guest", true, false, null);
            ConfTestSupport.open(InMeetingActivity.class, ConfTestSupport.nextStarted(app, InMeetingActivity.class));
            assertTrue(await(() -> HWMConf.getInstance().getConfSdkApi().getConfApi().isConfConnected()));
            // The last anonymous join must carry the verify flag 1 and the CA path configured
            // above.
            assertEquals(1, HwmConfInterface.getInstance().lastAnonymousJoin().getIsVerify());
            assertEquals("/sdcard/meeting-ca.pem", HwmConfInterface.getInstance().lastAnonymousJoin().getCaPath());
        } finally {
            // Runs even after a failed assertion: it clears the server CA handle on Login, then
            // ends the meeting and logs out.
            Login.setServerCaHandle(null);
            ConfTestSupport.endAndLogout(app);
        }
    }

    /**
     * Depth-first search of the view tree for a TextView whose text equals text exactly. It
     * returns on the first match.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
