/*
 * Checks the in-app router. Router.openUrl starts, from the registered top activity, an intent
 * that resolves to RouterActivity, which starts the screen named by the URL's action and finishes.
 * RouterActivity.route maps each route to an intent, or to null when the route is unknown. The
 * join page's QR scan opens the scanner, and the scanner's decoded text comes back as a routed
 * intent. Activities registered with HCActivityManager act as callers and are removed afterwards
 * so that later tests do not see them.
 */
package com.huawei.hwmfoundation.utils.route;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Looper;

import com.huawei.hwmconf.presentation.presenter.AnonymousJoinConfPresenter;
import com.synefen.bbdpro.activity.CaptureActivity;
import com.synefen.bbdpro.common.ShadowPhoneCamera;
import com.synefen.bbdpro.activity.ScreensTestSupport;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class RouterActivityTest {
    /**
     * Package prefix of the conference screens that the routes resolve to.
     */
    private static final String CONF = "com.huawei.hwmconf.presentation.view.activity.";

    /**
     * Wraps the URL in a router action intent and asks RouterActivity.route for the target intent
     * without starting anything.
     */
    private static Intent routed(String url) {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = new Intent("com.huawei.cloudlink.intent.action.ROUTER").setData(Uri.parse(url));
        return RouterActivity.route(context, intent);
    }

    @Test
    public void openedRouteReachesTheDispatcherWhichStartsTheNamedScreenForTheResult() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        HCActivityManager.getInstance().add(caller);

        Router.openUrl("cloudlink://hwmeeting/conf?action=editconf&confid=42&requestCode=7");

        // openUrl started the router intent for a result from the registered caller, carrying the
        // query values as extras.
        Intent sent = shadowOf(caller).getNextStartedActivityForResult().intent;
        ResolveInfo info = caller.getPackageManager().resolveActivity(sent, 0);
        assertEquals(RouterActivity.class.getName(), info.activityInfo.name);
        assertEquals("42", sent.getStringExtra("confid"));

        ActivityController<RouterActivity> dispatcher = Robolectric.buildActivity(RouterActivity.class, sent).create();
        Intent screen = shadowOf(dispatcher.get()).getNextStartedActivity();
        assertEquals(CONF + "EditConfActivity", screen.getComponent().getClassName());
        assertEquals("42", screen.getStringExtra("confid"));
        // The forward-result flag hands the named screen's result back to the first caller,
        // because the dispatcher finishes at once.
        assertTrue((screen.getFlags() & Intent.FLAG_ACTIVITY_FORWARD_RESULT) != 0);
        assertTrue(dispatcher.get().isFinishing());
        HCActivityManager.getInstance().remove(caller);
    }

    @Test
    public void eachRouteNamesItsScreenAndUnknownRoutesNone() {
        String[][] confRoutes = {
            {"createconf", "CreateConfActivity"}, {"joinconf", "JoinConfActivity"},
            {"bookconf", "BookConfActivity"}, {"confdetail&confid=9", "ConfDetailActivity"},
            {"editconf", "EditConfActivity"}, {"confparticipant", "ParticipantActivity"},
            {"confqr", "QRCodeActivity"}, {"joinpairconf", "JoinPairConfActivity"}};
        for (String[] route : confRoutes) {
            Intent screen = routed("cloudlink://hwmeeting/conf?action=" + route[0]);
            // The first argument is the failure message, so a failing case names its action.
            assertEquals(route[0], CONF + route[1], screen.getComponent().getClassName());
        }

        // The extra parameters are encoded into the action value, so they arrive as one query
        // parameter; the router splits them out into decoded extras, such as "A B" with its space.
        Intent pair = routed("cloudlink://hwmeeting/conf?action=joinpairconf"
            + Uri.encode("&confId=12&subject=A B&chairman=Li&startTime=2026-01-02 10:00"));
        assertEquals("12", pair.getStringExtra("confId"));
        assertEquals("A B", pair.getStringExtra("subject"));
        assertEquals("2026-01-02 10:00", pair.getStringExtra("startTime"));

        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        HCActivityManager.getInstance().add(home);
        Intent homePage = routed("cloudlink://hwmeeting/homePage?flag=clearTop");
        // The homePage route resolves to the class of the registered activity, and flag=clearTop
        // adds FLAG_ACTIVITY_CLEAR_TOP.
        assertEquals(home.getClass().getName(), homePage.getComponent().getClassName());
        assertTrue((homePage.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        HCActivityManager.getInstance().remove(home);

        // An unknown action, a missing action, an unknown page and another host each give null.
        assertNull(routed("cloudlink://hwmeeting/conf?action=nosuchaction"));
        assertNull(routed("cloudlink://hwmeeting/conf"));
        assertNull(routed("cloudlink://hwmeeting/nosuchpage"));
        assertNull(routed("cloudlink://otherhost/conf?action=createconf"));
    }

    @Test
    public void qrScanOfTheJoinPageOpensTheScannerWhoseTextComesBack() throws Exception {
        String link = "https://meeting.example.com/#/j/98765";
        // An image of the link's QR code is handed to the camera shadow through a system property;
        // a camera entry and the camera permission let the scanner open a camera.
        File frame = ScreensTestSupport.qrCode(link);
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        System.setProperty(ShadowPhoneCamera.IMAGE_PROPERTY, frame.getPath());
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        HCActivityManager.getInstance().add(caller);
        AnonymousJoinConfPresenter joinPage = new AnonymousJoinConfPresenter(null, null);
        try {
            joinPage.onClickQrScan();
            Intent sent = shadowOf(app).getNextStartedActivity();
            assertEquals(CaptureActivity.class.getName(),
                app.getPackageManager().resolveActivity(sent, 0).activityInfo.name);

            CaptureActivity scanner = Robolectric.buildActivity(CaptureActivity.class, sent).setup().get();
            // Draining the looper lets the scanner read the frame, decode it and finish.
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(scanner.isFinishing());
            Intent galaxy = shadowOf(app).getNextStartedActivity();
            // The decoded text comes back as a new activity whose data is GALAXY_SCHEMA_PREFIX
            // followed by the encoded link.
            assertEquals(Router.GALAXY_SCHEMA_PREFIX + Uri.encode(link), galaxy.getDataString());
        } finally {
            // Runs even when an assertion fails, so the presenter is released, the caller
            // unregistered and the image property cleared for later tests.
            joinPage.onDestroy();
            HCActivityManager.getInstance().remove(caller);
            System.clearProperty(ShadowPhoneCamera.IMAGE_PROPERTY);
        }
    }
}
