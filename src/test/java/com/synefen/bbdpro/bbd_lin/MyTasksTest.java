/*
 * Signs in from the app's start, opens the task screen from the first item of the work tab's list,
 * and checks the pager's third page through the screen's text. One test relies on the city kept
 * for the seeded applicant. The other removes that city and overrides the single-fix property, so
 * the page is left waiting for a city to be chosen.
 */
package com.synefen.bbdpro.bbd_lin;

import static com.synefen.bbdpro.bbd_lin.WorkApp.view;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;

import com.amap.api.location.AMapLocationClient;
import com.synefen.bbdpro.AppDriver;
import com.synefen.bbdpro.R;
import com.synefen.bbdpro.activity.SelectTaskAllActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.Store;

/** My tasks: the work tab's task screen lists the signed-in person's tasks of the city kept at sign-in, with their status. */
@RunWith(RobolectricTestRunner.class)
public class MyTasksTest {

    @Test
    public void myTasksAreListedForTheCity() throws Exception {
        AppDriver app = WorkApp.signIn(WorkApp.APPLICANT);
        // The first holder stays null until the adapter has bound that row, so the wait covers
        // both the list's existence and its first binding.
        assertTrue(app.waitFor(() -> view(app, R.id.rv_com) != null
                && ((RecyclerView) view(app, R.id.rv_com)).findViewHolderForAdapterPosition(0) != null, 5000));
        ((RecyclerView) view(app, R.id.rv_com)).findViewHolderForAdapterPosition(0).itemView.performClick();
        assertTrue(app.waitForScreen(SelectTaskAllActivity.class, 3000));

        ((ViewPager) view(app, R.id.vp_task)).setCurrentItem(2);
        // describe dumps the screen's text, so the city title, the seeded task name and its status
        // must all show together. The same dump becomes the failure message below.
        boolean listed = app.waitFor(() -> app.describe().contains("我的任务·北京市") && app.describe().contains("国贸巡逻")
                && app.describe().contains("即将执行"), 5000);
        assertTrue(app.describe(), listed);
    }

    /** With no city kept and no location fix to be had, the task screen waits for a city to be picked. */
    @Test
    public void withNoFixTheCityIsLeftToPick() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The property is set before the driver is built and cleared in finally, because system
        // properties outlast the test.
        System.setProperty(AMapLocationClient.FIX_PROPERTY, "");
        try {
            AppDriver app = new AppDriver(false);
            // The city is removed after the driver is built but before sign-in, so sign-in finds
            // none kept.
            Store.account(WorkApp.APPLICANT).remove("city");
            WorkApp.signIn(app, WorkApp.APPLICANT);
            ((RecyclerView) view(app, R.id.rv_com)).findViewHolderForAdapterPosition(0).itemView.performClick();
            assertTrue(app.waitForScreen(SelectTaskAllActivity.class, 3000));
            ((ViewPager) view(app, R.id.vp_task)).setCurrentItem(2);
            // A waiting state offers no condition to poll, so the test settles a fixed second and
            // then checks once.
            app.settle(1000);
            assertTrue(app.describe(), app.describe().contains("点击切换城市"));
        } finally {
            System.clearProperty(AMapLocationClient.FIX_PROPERTY);
        }
    }
}
