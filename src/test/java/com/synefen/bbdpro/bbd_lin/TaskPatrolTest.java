/*
 * Walks task T1 on TaskDetailActivity with the phone fixed at the task's place. A tap on the first
 * shift row's button signs in and opens the patrol map, after which the store is checked for the
 * clock record, an uploaded location and the feedback. The second test returns from the map, signs
 * out early through the reason form, then moves the fix and checks that no load carries the new
 * place. The third cancels a camera result and checks that no thumbnail appears. tearDown clears
 * the fixes property that the first two set.
 */
package com.synefen.bbdpro.bbd_lin;

import static com.synefen.bbdpro.bbd_lin.WorkApp.click;
import static com.synefen.bbdpro.bbd_lin.WorkApp.open;
import static com.synefen.bbdpro.bbd_lin.WorkApp.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.amap.api.location.AMapLocationClient;
import com.synefen.bbdpro.AppDriver;
import com.synefen.bbdpro.R;
import com.synefen.bbdpro.activity.TaskDetailActivity;
import com.synefen.bbdpro.bbd_lin.tesk.LeavethatActivity;
import com.synefen.bbdpro.bbd_lin.tesk.MapTrajectoryActivity;
import com.synefen.bbdpro.bbd_lin.tesk.PhotoActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import backend.Store;

/**
 * Field tasks: signing in on a task inside its fence starts location tracking (its first fix is
 * uploaded) and opens the patrol map, where feedback is logged with a photo that opens in a pager;
 * an early sign-out with a reason ends the shift and stops tracking.
 */
@RunWith(RobolectricTestRunner.class)
public class TaskPatrolTest {
    /**
     * This fix has six fields where the attendance fixes have four; the extra two follow the
     * address.
     */
    private static final String AT_TASK = "39.908800,116.459700,10,北京市朝阳区国贸,110105,北京市";

    @After
    public void tearDown() {
        System.clearProperty(AMapLocationClient.FIXES_PROPERTY);
    }

    @Test
    public void signInOpensThePatrolMapAndFeedbackIsLogged() throws Exception {
        // Camera and storage are granted along with location because the feedback form takes a
        // photo.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        System.setProperty(AMapLocationClient.FIXES_PROPERTY, AT_TASK);
        AppDriver app = WorkApp.signIn(WorkApp.APPROVER);
        open(app, TaskDetailActivity.class, "taskId", "T1");
        ListView list = (ListView) view(app, R.id.lv_subtask);
        // The button is reached through the list's laid-out child, so the wait is on child views,
        // not the adapter's count. The settle after it lets a fix arrive before the tap.
        assertTrue(app.waitFor(() -> list.getChildCount() > 0, 5000));
        app.settle(500);
        click(app, list.getChildAt(0).findViewById(R.id.tv_circle_btn));

        // Task shift ids join the task id, a person id and today's date. This test's id uses 1003,
        // while the applicant's test below uses 1001.
        String shift = "T1_1003_" + new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
        assertTrue(app.waitForScreen(MapTrajectoryActivity.class, 8000));
        // Once the map is showing, the clock record is read without waiting, while the first
        // location upload is polled for up to 5 s.
        JSONObject clock = Store.find("taskClocks", "shiftRuleId", shift);
        assertTrue(clock != null && clock.getString("signInTime") != null);
        assertTrue(app.waitFor(() -> Store.find("taskLoads", "taskImplementId", shift) != null, 5000));

        // The duty button opens the feedback form. Its cause, a camera photo and the confirm
        // button add a row to the log list.
        click(app, view(app, R.id.bt_dutyState));
        ((EditText) view(app, R.id.et_cause)).setText("巡逻一切正常");
        WorkApp.takePhoto(app);
        click(app, view(app, R.id.bt_ok));
        ListView log = (ListView) view(app, R.id.lv_logbook);
        assertTrue(app.waitFor(() -> log.getAdapter().getCount() > 0, 5000));
        // The log row can appear before the backend record does, so the store is polled on its
        // own.
        assertTrue(app.waitFor(() -> Store.find("feedbacks", "taskImplementId", shift) != null, 1000));
        // the log's photo opens in a pager, which a rotation recreates with the photo shown again
        log.performItemClick(null, 0, 0);
        assertTrue(app.waitForScreen(PhotoActivity.class, 3000));
        // A fresh PhotoActivity is built from the same intent and then recreated, as a rotation
        // would, and its photo view must still be found afterwards.
        assertNotNull(Robolectric.buildActivity(PhotoActivity.class, app.current().getIntent()).setup().recreate().get().findViewById(R.id.pv_img));
    }

    @Test
    public void earlySignOutWithAReasonEndsTheShiftAndStopsTracking() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        System.setProperty(AMapLocationClient.FIXES_PROPERTY, AT_TASK);
        AppDriver app = WorkApp.signIn(WorkApp.APPLICANT);
        open(app, TaskDetailActivity.class, "taskId", "T1");
        ListView list = (ListView) view(app, R.id.lv_subtask);
        assertTrue(app.waitFor(() -> list.getChildCount() > 0, 5000));
        app.settle(500);
        click(app, list.getChildAt(0).findViewById(R.id.tv_circle_btn));
        assertTrue(app.waitForScreen(MapTrajectoryActivity.class, 8000));
        String shift = "T1_1001_" + new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
        assertTrue(app.waitFor(() -> Store.find("taskLoads", "taskImplementId", shift) != null, 5000));
        // Finishing the map screen returns to the task screen, whose row should now offer
        // sign-out.
        app.current().finish();
        assertTrue(app.waitForScreen(TaskDetailActivity.class, 3000));

        // The same list object is reused after returning, so its first child is read again to
        // reach the relabelled button.
        View signOut = list.getChildAt(0).findViewById(R.id.tv_circle_btn);
        assertEquals("签退", ((TextView) signOut).getText().toString());
        click(app, signOut);
        assertTrue(app.waitForScreen(LeavethatActivity.class, 5000));
        ((EditText) view(app, R.id.et_cause)).setText("身体不适提前离岗");
        click(app, view(app, R.id.bt_ok));
        // The record has existed since sign-in, so only signOutTime needs to be waited for.
        assertTrue(app.waitFor(() -> Store.find("taskClocks", "shiftRuleId", shift).getString("signOutTime") != null, 5000));
        assertEquals("身体不适提前离岗", Store.find("taskClocks", "shiftRuleId", shift).getString("feedbackContent"));
        assertEquals("2", Store.find("taskClocks", "shiftRuleId", shift).getString("leaveType")); // rb_2's code, checked at start

        System.setProperty(AMapLocationClient.FIXES_PROPERTY, "39.910000,116.459700,10"); // 145 m on
        // Moves the fix and settles 6 s, giving any tracker still running time to report the new
        // place.
        app.settle(6000);
        // Every stored load is scanned, not only this shift's, so an upload under any id fails the
        // test.
        for (Object o : Store.list("taskLoads")) {
            assertNotEquals("39.91", ((JSONObject) o).getString("latitude"));
        }
    }

    /** The camera opened from the sign-out log and left without a photo adds none. */
    @Test
    public void cancelledCameraAddsNoPhotoToTheLog() throws Exception {
        AppDriver app = WorkApp.signIn(WorkApp.APPLICANT);
        open(app, TaskDetailActivity.class, "taskId", "T1");
        // Unlike takePhoto, this taps the camera button directly, without first tapping the image
        // slot.
        click(app, view(app, R.id.tv_photo));
        // Hands back a cancelled capture with no data. iv_rem1 staying GONE shows that no
        // thumbnail was added.
        shadowOf(app.current()).receiveResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), Activity.RESULT_CANCELED, null);
        assertEquals(View.GONE, view(app, R.id.iv_rem1).getVisibility());
    }
}
