package com.synefen.bbdpro.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.amap.api.location.AMapLocationClient;
import com.synefen.bbdpro.AppDriver;
import com.synefen.bbdpro.R;
import com.synefen.bbdpro.bbd_lin.tesk.LeavethatActivity;
import com.synefen.bbdpro.bbd_lin.tesk.TaskFragment;
import com.synefen.bbdpro.bbd_lin.tesk.bean.TaskMemberModel;
import com.synefen.bbdpro.common.SortListView.SideBar;

import org.joda.time.LocalDate;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import backend.Store;

/**
 * Attendance check-in: the work tab's check-in list shows the person's task; its detail lays out the
 * day's shift to sign in, and signing out is refused away from the task's point and saved near it.
 */
@RunWith(RobolectricTestRunner.class)
public class CheckInTaskTest {

    @After
    public void tearDown() {
        System.clearProperty(AMapLocationClient.FIX_PROPERTY);
    }

    @Test
    public void checkInListOpensTheTaskWhoseSignOutNeedsItsPoint() throws Exception {
        AppDriver app = ScreensTestSupport.signIn("13800000001", "abc123456", Main_linActivity.class);
        String shift = "T1_1001_" + new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
        JSONObject signedIn = new JSONObject();
        signedIn.put("shiftRuleId", shift);
        signedIn.put("signInTime", "00:00");
        signedIn.put("signInStatus", 1);

        ((RecyclerView) app.current().findViewById(R.id.rv_com)).findViewHolderForAdapterPosition(0).itemView.performClick();
        assertTrue(app.waitForScreen(SelectTaskAllActivity.class, 3000));
        assertTrue(app.waitFor(() -> app.describe().contains("国贸巡逻"), 5000));
        // a rotation recreates the check-in lists, each of which gets its list id back
        Robolectric.buildActivity(SelectTaskAllActivity.class, app.current().getIntent()).setup().recreate();

        // the day picked on the calendar lays its shift out on the screen, waiting to be signed in
        ListView subTasks = openTask(app);
        app.current().findViewById(R.id.calendar).findViewWithTag(LocalDate.now()).performClick();
        app.settle(300);
        assertTrue(subTasks.getHeight() > 0 && subTasks.getChildCount() == 1);
        assertEquals("签到", ((TextView) subTasks.getChildAt(0).findViewById(R.id.tv_circle_btn)).getText().toString());

        // signed in, and the default fix lies some 5 km from the task's point (range 500 m)
        Store.list("taskClocks").add(signedIn);
        app.current().finish();
        assertTrue(app.waitForScreen(SelectTaskAllActivity.class, 3000));
        subTasks = openTask(app);
        assertEquals("国贸巡逻", ((TextView) app.current().findViewById(R.id.tv_tasktitle)).getText().toString());
        TextView signOut = (TextView) subTasks.getAdapter().getView(0, null, subTasks).findViewById(R.id.tv_circle_btn);
        assertEquals("签退", signOut.getText().toString());
        signOut.performClick();
        app.settle(500);
        assertTrue(ShadowToast.showedToast("您不在出勤范围内~"));
        assertNull(Store.find("taskClocks", "shiftRuleId", shift).getString("signOutTime"));

        System.setProperty(AMapLocationClient.FIX_PROPERTY, "39.908800,116.459700,北京市朝阳区国贸,北京市,110105,10");
        app.current().finish();
        assertTrue(app.waitForScreen(SelectTaskAllActivity.class, 3000));
        subTasks = openTask(app);
        subTasks.getAdapter().getView(0, null, subTasks).findViewById(R.id.tv_circle_btn).performClick();
        assertTrue(app.waitForScreen(LeavethatActivity.class, 5000));
        ((EditText) app.current().findViewById(R.id.et_cause)).setText("临时调岗");
        app.current().findViewById(R.id.bt_ok).performClick();
        assertTrue(app.waitFor(() -> Store.find("taskClocks", "shiftRuleId", shift).getString("signOutTime") != null, 5000));
        assertEquals("临时调岗", Store.find("taskClocks", "shiftRuleId", shift).getString("feedbackContent"));
    }

    /** The check-in list's task no longer in effect opens its detail. */
    @Test
    public void taskNoLongerInEffectOpensItsDetail() throws Exception {
        AppDriver app = ScreensTestSupport.signIn("13800000001", "abc123456", Main_linActivity.class);
        ((RecyclerView) app.current().findViewById(R.id.rv_com)).findViewHolderForAdapterPosition(0).itemView.performClick();
        assertTrue(app.waitForScreen(SelectTaskAllActivity.class, 3000));
        FragmentActivity host = (FragmentActivity) app.current();
        ((ViewPager) host.findViewById(R.id.vp_task)).setCurrentItem(1);
        assertTrue(app.waitFor(() -> app.describe().contains("展会安保"), 5000));
        for (Fragment f : host.getSupportFragmentManager().getFragments()) {
            RecyclerView tasks = f.getView() == null ? null : (RecyclerView) f.getView().findViewById(R.id.rv_attendancecheckin);
            java.util.ArrayList<android.view.View> found = new java.util.ArrayList<>();
            if (tasks != null && tasks.getAdapter().getItemCount() > 0) {
                tasks.findViewHolderForAdapterPosition(0).itemView.findViewsWithText(found, "展会安保", android.view.View.FIND_VIEWS_WITH_TEXT);
            }
            if (!found.isEmpty()) {
                tasks.findViewHolderForAdapterPosition(0).itemView.performClick();
            }
        }
        assertTrue(app.waitForScreen(TaskDetailActivity.class, 3000));
        assertTrue(app.waitFor(() -> "展会安保".equals(((TextView) app.current().findViewById(R.id.tv_tasktitle)).getText().toString()), 5000));
    }

    /** My tasks' city picker: a search typed letter by letter keeps its city; touching a letter of the side bar scrolls to its cities; the city picked comes back. */
    @Test
    public void cityIsPickedFromThePinyinList() throws Exception {
        AppDriver app = ScreensTestSupport.signIn("13800000001", "abc123456", Main_linActivity.class);
        ((RecyclerView) app.current().findViewById(R.id.rv_com)).findViewHolderForAdapterPosition(0).itemView.performClick();
        assertTrue(app.waitForScreen(SelectTaskAllActivity.class, 3000));
        FragmentActivity host = (FragmentActivity) app.current();
        ((ViewPager) host.findViewById(R.id.vp_task)).setCurrentItem(2);
        app.settle(300);
        TextView title = null;
        for (Fragment f : host.getSupportFragmentManager().getFragments()) {
            title = f instanceof TaskFragment ? (TextView) f.getView().findViewById(R.id.tv_title) : title;
        }
        title.performClick();
        assertTrue(app.waitForScreen(CitySelectionActivity.class, 3000));
        Activity picker = app.current();
        ListView cities = (ListView) picker.findViewById(R.id.country_lvcountry);
        assertTrue(app.waitFor(() -> cities.getAdapter() != null && cities.getAdapter().getCount() == 16, 5000));
        app.type("et_search", "广");
        app.type("et_search", "广州");
        assertEquals(1, cities.getAdapter().getCount());
        app.type("et_search", "");

        // the side bar's letters: B C G H J N S T W X Z
        SideBar bar = (SideBar) picker.findViewById(R.id.sidrbar);
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, bar.getHeight() * 2.5f / 11, 0));
        app.settle(100);
        int first = cities.getFirstVisiblePosition();
        assertEquals("广州市", ((TaskMemberModel) cities.getItemAtPosition(first)).getRegionName());
        cities.performItemClick(cities.getChildAt(0), first, first);
        assertTrue(app.waitForScreen(SelectTaskAllActivity.class, 3000));
        assertEquals("我的任务.广州市", title.getText().toString());
        app.settle(500); // the lists of the city, asked for on resuming, come back before the test ends
    }

    /** A search whose first character is typed over searches all the cities again. */
    @Test
    public void citySearchTypedOverFindsTheNewCity() throws Exception {
        AppDriver app = ScreensTestSupport.signIn("13800000001", "abc123456", Main_linActivity.class);
        app.launch(CitySelectionActivity.class);
        ListView cities = (ListView) app.current().findViewById(R.id.country_lvcountry);
        assertTrue(app.waitFor(() -> cities.getAdapter() != null && cities.getAdapter().getCount() == 16, 5000));
        app.type("et_search", "广");
        app.type("et_search", "北");
        assertEquals(1, cities.getAdapter().getCount());
        assertEquals("北京市", ((TaskMemberModel) cities.getItemAtPosition(0)).getRegionName());
    }

    /** Taps the first task of the check-in list and waits for its detail's sub-tasks. */
    private static ListView openTask(AppDriver app) {
        RecyclerView tasks = (RecyclerView) app.current().findViewById(R.id.rv_attendancecheckin);
        tasks.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertTrue(app.waitForScreen(TaskDetailActivity.class, 3000));
        ListView subTasks = (ListView) app.current().findViewById(R.id.lv_subtask);
        assertTrue(app.waitFor(() -> subTasks.getAdapter().getCount() > 0, 5000));
        app.settle(500);
        return subTasks;
    }
}
