/*
 * Drives the attendance screen with a signed-in applicant whose phone fixes come from a system
 * property, then checks the backend store for what the screen recorded. signInAt grants fine
 * location and sets the fixes before sign-in. tapClock presses the clock button on the first shift
 * row, and selectDay reaches a calendar cell, paging back once when it has to. The fixes property
 * is JVM-wide state, so tearDown clears it after each test, and a test can swap it mid-run, then
 * settle, to move the phone.
 */
package com.synefen.bbdpro.bbd_lin;

import static com.synefen.bbdpro.bbd_lin.WorkApp.open;
import static com.synefen.bbdpro.bbd_lin.WorkApp.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.location.AMapLocationClient;
import com.synefen.bbdpro.AppDriver;
import com.synefen.bbdpro.R;
import com.synefen.bbdpro.activity.Main_linActivity;
import com.synefen.bbdpro.bbd_lin.MyView.calendar.CollapseCalendarView;
import com.synefen.bbdpro.bbd_lin.company.ApproveTemplate2Activity;
import com.synefen.bbdpro.bbd_lin.company.AttendanceActivity;

import org.joda.time.LocalDate;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import backend.Store;

/**
 * Office clock-in: only a fix inside the office fence (addressRange around the server's point)
 * clocks in; a missed clock-in opens the make-up request (type 15), which is filed.
 */
@RunWith(RobolectricTestRunner.class)
public class AttendanceTest {
    /**
     * Each fix gives latitude, longitude and accuracy, then an address. OUTSIDE sits 0.0112° of
     * latitude above INSIDE.
     */
    private static final String OUTSIDE = "39.920000,116.397500,10,北京市东城区"; // about 1.2 km north
    private static final String INSIDE = "39.908800,116.397600,10,北京市东城区天安门";

    @After
    public void tearDown() {
        // System properties live for the whole JVM, so without this a fix from one test would
        // carry into the next.
        System.clearProperty(AMapLocationClient.FIXES_PROPERTY);
    }

    /** Signs the applicant in, with location allowed and the phone's fixes at that place. */
    private static AppDriver signInAt(String fixes) throws Exception {
        // Permission and fixes are both set before signIn, so that any screen opened afterwards
        // can start locating at once.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        System.setProperty(AMapLocationClient.FIXES_PROPERTY, fixes);
        return WorkApp.signIn(WorkApp.APPLICANT);
    }

    /** Taps the clock button of today's shift row. */
    private static void tapClock(AppDriver app) {
        // Row 0 is built through the adapter instead of taken as a child of the list, so the
        // button exists even if the list has not laid out its children yet.
        ListView list = (ListView) view(app, R.id.lv_subtask);
        View row = list.getAdapter().getView(0, null, list);
        WorkApp.click(app, row.findViewById(R.id.tv_circle_btn));
    }

    @Test
    public void clockInInsideTheFenceIsSavedAndOutsideIsRefused() throws Exception {
        // Starts outside so the first tap is refused. Later the fix is switched to INSIDE without
        // signing in again.
        AppDriver app = signInAt(OUTSIDE);
        // a second check-in place far off, listed after the office: a fix at the office still counts
        Store.object("office").put("moreCoords", JSON.parseArray("[{\"addressRange\":300,\"addressLatitude\":\"40.07\",\"addressLongitude\":\"116.58\"}]"));
        open(app, AttendanceActivity.class);
        ListView list = (ListView) view(app, R.id.lv_subtask);
        // The list fills asynchronously from the backend. The settle that follows gives the
        // location client time to deliver a fix before the first tap.
        assertTrue(app.waitFor(() -> list.getAdapter().getCount() > 0, 5000));
        app.settle(2500);
        // The clock-in record is keyed by person id 1001, then an underscore, then today's date in
        // yyyy-MM-dd.
        String shift = "1001_" + new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());

        tapClock(app);
        // The refusal shows only as a toast, and no record is written for the shift.
        assertEquals("不在签到范围里哦,请前往考勤地点签到~", ShadowToast.getTextOfLatestToast());
        assertNull(Store.find("clockIns", "shiftRuleId", shift));

        // Changing the property moves the phone. The 2500 ms settle lets the running client pick
        // up the new fix before the second tap.
        System.setProperty(AMapLocationClient.FIXES_PROPERTY, INSIDE);
        app.settle(2500);
        tapClock(app);
        // The save reaches the store asynchronously, so the test polls for signInTime for up to 5
        // s instead of checking once.
        assertTrue(app.waitFor(() -> {
            JSONObject r = Store.find("clockIns", "shiftRuleId", shift);
            return r != null && r.getString("signInTime") != null;
        }, 5000));
    }

    @Test
    public void leavingTheScreenStopsItsLocationUpdates() throws Exception {
        AppDriver app = signInAt(INSIDE);
        open(app, AttendanceActivity.class);
        // The activity's private client is read by reflection so the same instance can still be
        // checked after the screen has gone.
        AMapLocationClient client = ReflectionHelpers.getField(app.current(), "mLocationClient");
        assertTrue(client.isStarted());
        // Leaving through the screen's back button, rather than calling finish directly, exercises
        // the screen's own exit path.
        WorkApp.click(app, view(app, R.id.left_back));
        assertTrue(app.waitForScreen(Main_linActivity.class, 3000));
        assertFalse(client.isStarted());
    }

    /** Taps the day's cell in the calendar, paging back once when it is not shown. */
    static void selectDay(AppDriver app, CollapseCalendarView calendar, LocalDate day) {
        // Cells are tagged with their LocalDate, so a day outside the shown page has no view and
        // this returns null.
        View cell = calendar.findViewWithTag(day);
        if (cell == null) {
            // The calendar's first child is taken as its header, and the header's first child
            // pages backwards. One page back suffices for yesterday within the same month, which
            // is the only day this file asks for.
            ViewGroup header = (ViewGroup) calendar.getChildAt(0);
            WorkApp.click(app, header.getChildAt(0));
            cell = calendar.findViewWithTag(day);
        }
        WorkApp.click(app, cell);
    }

    @Test
    public void missedClockInOpensTheMakeUpForm() throws Exception {
        AppDriver app = signInAt(INSIDE);
        open(app, AttendanceActivity.class);
        ListView list = (ListView) view(app, R.id.lv_subtask);
        assertTrue(app.waitFor(() -> list.getAdapter().getCount() > 0, 5000));
        LocalDate yesterday = LocalDate.now().minusDays(1);
        // Only month numbers are compared: yesterday falls in another month exactly when today is
        // the 1st.
        if (yesterday.getMonthOfYear() != LocalDate.now().getMonthOfYear()) {
            return; // on the 1st no earlier day of this month can have been missed
        }
        selectDay(app, (CollapseCalendarView) view(app, R.id.calendar), yesterday);
        View row = list.getAdapter().getView(0, null, list);
        // The make-up button on the day's row opens the approval form, with the shift handed over
        // as intent extras.
        WorkApp.click(app, row.findViewById(R.id.tv_retroactive));
        assertTrue(app.waitForScreen(ApproveTemplate2Activity.class, 5000));
        // Both the type and the shift id must reach the form. The id is 1001_ followed by
        // yesterday as LocalDate.toString prints it, in yyyy-MM-dd.
        assertEquals("15", app.current().getIntent().getStringExtra("approveType"));
        assertEquals("1001_" + yesterday, app.current().getIntent().getStringExtra("shiftRuleId"));
        // One approver and one copied person are picked, each from the first tile of its list,
        // before the reason is filled in.
        WorkApp.choosePerson(app, ((ViewGroup) view(app, R.id.ll_approvallist)).getChildAt(0), "王强");
        WorkApp.choosePerson(app, ((ViewGroup) view(app, R.id.ll_reterencelist)).getChildAt(0), "李娜");
        ((EditText) view(app, R.id.et_reason)).setText("忘记打卡");
        WorkApp.click(app, view(app, R.id.btn_submit));
        // latestApproval keeps the last match it finds for person 1001 and type 15, so once one
        // appears, the next line reads the request just filed.
        assertTrue(app.waitFor(() -> WorkApp.latestApproval("1001", "15") != null, 5000));
        assertEquals("1001_" + yesterday, WorkApp.latestApproval("1001", "15").getJSONObject("detail").getString("shiftRuleId"));
    }
}
