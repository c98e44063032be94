/*
 * Robolectric tests that drive the app's approval screens through AppDriver and the WorkApp
 * helpers, as an applicant and as an approver. They check both what the screens show and what the
 * backend stores. Requests are filed either through the forms or straight over HTTP with post and
 * request, then read back by type code with WorkApp.latestApproval. A test signs in once and
 * switches user on the same driver, so later steps see what earlier steps filed. List counts
 * include one header and one footer, so a count of n + 2 means n requests, and rowText reads the
 * first real row.
 */
package com.synefen.bbdpro.bbd_lin;

import static com.synefen.bbdpro.bbd_lin.WorkApp.click;
import static com.synefen.bbdpro.bbd_lin.WorkApp.open;
import static com.synefen.bbdpro.bbd_lin.WorkApp.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.synefen.bbdpro.AppDriver;
import com.synefen.bbdpro.R;
import com.synefen.bbdpro.activity.TaskDetailActivity;
import com.synefen.bbdpro.bbd_lin.MyView.calendar.CollapseCalendarView;
import com.synefen.bbdpro.bbd_lin.company.ApprovalActivity;
import com.synefen.bbdpro.bbd_lin.company.ApproveOpinionActivity;
import com.synefen.bbdpro.bbd_lin.company.ApproveTemplate2Activity;
import com.synefen.bbdpro.bbd_lin.company.ApproveTemplate3Activity;
import com.synefen.bbdpro.bbd_lin.company.ApproveTemplateActivity;
import com.synefen.bbdpro.bbd_lin.company.MineApplyDetails2Activity;
import com.synefen.bbdpro.bbd_lin.company.MineApplyDetails3Activity;
import com.synefen.bbdpro.bbd_lin.company.MineApplyDetailsActivity;
import com.synefen.bbdpro.bbd_lin.company.MineapplyActivity;

import com.synefen.bbdpro.common.Constants_lin;
import com.synefen.bbdpro.common.utils.DES3Utils;
import com.synefen.bbdpro.common.utils.SharedPreferencesUtils;

import org.joda.time.LocalDate;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.URI;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Approvals: a request filed from the form is listed to its approver, approved, and shows its new
 * status; the form's limits and the choice of detail screen by type code.
 */
@RunWith(RobolectricTestRunner.class)
public class ApprovalsTest {

    /** Fills the overtime form (code 14) from startHour to endHour with 王强 as approver and submits it. */
    static void fileOvertime(AppDriver app, int startHour, int startMinute, int endHour, int endMinute) {
        // Type code 14 selects the overtime form; each extra is given as a key followed by its
        // value.
        open(app, ApproveTemplateActivity.class, "approveType", "14", "approveListQueryType", "1");
        click(app, view(app, R.id.rl_overtime));
        // Confirms, unchanged, the popup that the overtime row's click opens.
        WorkApp.popupOk(app);
        // The form derives the length from the start and end times, e.g. 9:00 to 12:30 is stored
        // as 3.50.
        WorkApp.pickTime(app, R.id.rl_starttime, startHour, startMinute);
        WorkApp.pickTime(app, R.id.rl_endtime, endHour, endMinute);
        ((EditText) view(app, R.id.et_reason)).setText("项目上线加班");
        // The first child of the approver list is the slot clicked to choose the first approver,
        // who is then picked by name.
        WorkApp.choosePerson(app, ((ViewGroup) view(app, R.id.ll_approvallist)).getChildAt(0), "王强");
        click(app, view(app, R.id.btn_submit));
    }

    /** A text of the list's first row (position 1, after the list's header; the count includes header and footer). */
    static String rowText(ListView list, int id) {
        // Builds a fresh row view from the adapter rather than reading a laid-out child, so the
        // list need not have been drawn.
        return ((TextView) list.getAdapter().getView(1, null, list).findViewById(id)).getText().toString();
    }

    @Test
    public void overtimeRequestIsFiledWithTheChosenApprover() throws Exception {
        AppDriver app = WorkApp.signIn(WorkApp.APPLICANT);
        // Kept for a reference comparison: a filing is seen once latestApproval returns a
        // different object.
        JSONObject before = WorkApp.latestApproval("1001", "14");
        fileOvertime(app, 9, 0, 12, 30);
        // The submission is awaited for up to five seconds rather than checked at once.
        assertTrue(app.waitFor(() -> WorkApp.latestApproval("1001", "14") != before, 5000));
        JSONObject filed = WorkApp.latestApproval("1001", "14");
        // Status 0 is what a freshly filed request carries here.
        assertEquals("0", filed.getString("approveStatus"));
        // Worked example: 9:00 to 12:30 is three and a half hours, stored as the string 3.50 with
        // two decimals.
        assertEquals("3.50", filed.getJSONObject("detail").getString("overtime"));
        // 1003 is the id the backend records for the approver chosen by name in fileOvertime.
        assertEquals("1003", filed.getJSONObject("detail").getString("nextPerId"));
    }

    @Test
    public void overtimeUnderHalfAnHourIsRefused() throws Exception {
        AppDriver app = WorkApp.signIn(WorkApp.APPLICANT);
        open(app, ApproveTemplateActivity.class, "approveType", "14", "approveListQueryType", "1");
        WorkApp.pickTime(app, R.id.rl_starttime, 9, 0);
        // Twenty minutes is below the half-hour minimum, so the length field stays empty and a
        // toast refuses the range.
        WorkApp.pickTime(app, R.id.rl_endtime, 9, 20);
        assertEquals("", ((TextView) view(app, R.id.tv_timelength)).getText().toString());
        assertEquals("加班时长必选大于0.5h", ShadowToast.getTextOfLatestToast());

        // typed by hand instead, the length's selected decimals are typed over
        click(app, view(app, R.id.tv_timelength));
        // The length editor opens in a popup window, so its views are looked up in the latest
        // popup's content, not in the activity.
        View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        EditText length = (EditText) pop.findViewById(R.id.et_text);
        length.setText("8.25");
        // Replacing characters 2 to 4 of 8.25 (the digits 25) with 5 gives 8.5, which the field
        // then shows with an h suffix.
        length.getText().replace(2, 4, "5");
        click(app, pop.findViewById(R.id.rl_pop_ok));
        assertEquals("8.5h", ((TextView) view(app, R.id.tv_timelength)).getText().toString());
    }

    @Test
    public void overtimeUnderHalfAnHourIsNotSubmitted() throws Exception {
        AppDriver app = WorkApp.signIn(WorkApp.APPLICANT);
        JSONObject before = WorkApp.latestApproval("1001", "14");
        // The same 9:00 to 9:20 range, this time submitted through the full form.
        fileOvertime(app, 9, 0, 9, 20);
        assertEquals("当前时长不合法", ShadowToast.getTextOfLatestToast());
        // The identical object still coming back shows that nothing new was stored for type 14.
        assertTrue(WorkApp.latestApproval("1001", "14") == before);
    }

    /** The camera opened from the form and left without a photo adds none. */
    @Test
    public void cancelledCameraAddsNoPhoto() throws Exception {
        AppDriver app = WorkApp.signIn(WorkApp.APPLICANT);
        open(app, ApproveTemplateActivity.class, "approveType", "14", "approveListQueryType", "1");
        click(app, view(app, R.id.iv_photo1));
        // The photo slot opens a choice whose camera entry starts the capture.
        click(app, view(app, R.id.tv_photo));
        // Delivers the camera's answer as cancelled with no data, as when the user backs out of
        // the camera.
        shadowOf(app.current()).receiveResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), Activity.RESULT_CANCELED, null);
        // With no photo, the slot's remove control stays hidden.
        assertEquals(View.GONE, view(app, R.id.iv_rem1).getVisibility());
    }

    @Test
    public void fieldLeaveCanBePickedAtMostThirtyDaysAhead() throws Exception {
        AppDriver app = WorkApp.signIn(WorkApp.APPLICANT);
        // The task's end date lies decades ahead, so the thirty-day bound checked below cannot
        // come from the task's range.
        open(app, ApproveTemplateActivity.class, "approveType", "51", "approveListQueryType", "1", "taskName", "国贸巡逻",
                "taskId", "T1", "startDate", "2020-01-01 00:00", "endDate", "2099-12-31 23:59");
        click(app, view(app, R.id.rl_endtime));
        // The date picker is found inside the decor view of the latest dialog that holds one.
        DatePicker picker = WorkApp.find(WorkApp.latestDialogWith(DatePicker.class).getWindow().getDecorView(), DatePicker.class);
        // Days from now to the picker's maximum, at 86400000 ms per day, rounded so that the time
        // the test takes does not matter: 30.
        assertEquals(30, Math.round((picker.getMaxDate() - System.currentTimeMillis()) / 86400000.0));
    }

    /** A two-hour field leave from the task: the server's length shows and the request is filed. */
    @Test
    public void twoHourFieldLeaveIsFiled() throws Exception {
        AppDriver app = WorkApp.signIn(WorkApp.APPLICANT);
        JSONObject before = WorkApp.latestApproval("1001", "51");
        open(app, ApproveTemplateActivity.class, "approveType", "51", "approveListQueryType", "1", "taskName", "国贸巡逻",
                "taskId", "T1", "startDate", "2020-01-01 00:00", "endDate", "2099-12-31 23:59");
        click(app, view(app, R.id.rl_leavetype));
        WorkApp.popupOk(app);
        // Each pair is a row id and the hour to set: 9 for the start and 11 for the end, both on
        // the hour.
        for (int[] row : new int[][]{{R.id.rl_starttime, 9}, {R.id.rl_endtime, 11}}) {
            click(app, view(app, row[0]));
            // The dialog holds both a date picker and a time picker, so it is found by the first
            // and the time is set on the second.
            AlertDialog dialog = (AlertDialog) WorkApp.latestDialogWith(DatePicker.class);
            android.widget.TimePicker time = WorkApp.find(dialog.getWindow().getDecorView(), android.widget.TimePicker.class);
            time.setCurrentHour(row[1]);
            time.setCurrentMinute(0);
            click(app, dialog.getButton(AlertDialog.BUTTON_POSITIVE));
        }
        // The length comes back from the server, so it is awaited: 9:00 to 11:00 shows as 2.00h.
        assertTrue(app.waitFor(() -> "2.00h".equals(((TextView) view(app, R.id.tv_timelength)).getText().toString()), 5000));
        ((EditText) view(app, R.id.et_reason)).setText("外出办事");
        WorkApp.choosePerson(app, ((ViewGroup) view(app, R.id.ll_approvallist)).getChildAt(0), "王强");
        click(app, view(app, R.id.btn_submit));
        assertTrue(app.waitFor(() -> WorkApp.latestApproval("1001", "51") != before, 5000));
    }

    @Test
    public void approverApprovesAndTheApplicantSeesTheNewStatus() throws Exception {
        AppDriver app = WorkApp.signIn(WorkApp.APPLICANT);
        JSONObject before = WorkApp.latestApproval("1001", "14");
        // Files a request from 18:00 to 21:00 and waits until the backend has it, keeping its id
        // to recognise it later.
        fileOvertime(app, 18, 0, 21, 0);
        assertTrue(app.waitFor(() -> WorkApp.latestApproval("1001", "14") != before, 5000));
        String id = WorkApp.latestApproval("1001", "14").getString("approveApplyId");

        // Switches the same driver to the approver, so the request just filed is waiting for them.
        WorkApp.signIn(app, WorkApp.APPROVER);
        WorkApp.service(app, "审批中心");
        assertEquals(ApprovalActivity.class, app.current().getClass());
        // One request awaits this approver: the one filed above.
        assertTrue(app.waitFor(() -> "1".equals(((TextView) view(app, R.id.tv_needNum)).getText().toString()), 5000));
        click(app, view(app, R.id.tv_approve));
        assertEquals(MineapplyActivity.class, app.current().getClass());
        ListView list = (ListView) view(app, R.id.lv_item);
        // More than two rows means at least one request beyond the header and footer.
        assertTrue(app.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 2, 5000));
        assertEquals("审批中", rowText(list, R.id.tv_state));
        // Position 1 is the first request after the header; an overtime request opens the first
        // detail screen.
        list.performItemClick(null, 1, 0);
        assertTrue(app.waitForScreen(MineApplyDetailsActivity.class, 3000));
        // Matching the id rules out having opened some other pending request.
        assertTrue(app.waitFor(() -> ((TextView) view(app, R.id.tv_approveApplyId)).getText().toString().contains(id), 5000));
        click(app, view(app, R.id.bt_agreed));
        assertTrue(app.waitForScreen(ApproveOpinionActivity.class, 3000));
        ((EditText) view(app, R.id.et_reason)).setText("同意加班");
        click(app, view(app, R.id.btn_submit));
        // Approval moves the stored status from 0 to 1.
        assertTrue(app.waitFor(() -> "1".equals(WorkApp.latestApproval("1001", "14").getString("approveStatus")), 5000));

        WorkApp.signIn(app, WorkApp.APPLICANT);
        WorkApp.service(app, "我的申请");
        ListView mine = (ListView) view(app, R.id.lv_item);
        assertTrue(app.waitFor(() -> mine.getAdapter() != null && mine.getAdapter().getCount() > 2, 5000));
        // Back as the applicant, the first row of the own-requests list now reads as approved.
        assertEquals("审批通过", rowText(mine, R.id.tv_state));
    }

    /**
     * Shift change (53) from the work tab: a task, a scheduled day after today in its calendar, an
     * approver found by search, the person taking the shift, a photo from the camera.
     */
    @Test
    public void shiftChangeIsFiledWithADayAPersonFoundBySearchAndAPhoto() throws Exception {
        AppDriver app = WorkApp.signIn(WorkApp.APPLICANT);
        WorkApp.service(app, "外勤调班");
        ListView tasks = (ListView) view(app, R.id.lv_item);
        assertTrue(app.waitFor(() -> tasks.getAdapter().getCount() > 2, 5000));
        // Picking the first task opens the shift-change form for that task.
        tasks.performItemClick(null, 1, 0);
        assertTrue(app.waitForScreen(ApproveTemplate3Activity.class, 3000));
        click(app, view(app, R.id.rl_dates));
        CollapseCalendarView calendar = (CollapseCalendarView) view(app, R.id.calendar);
        // Tomorrow is used because the day must come after today.
        LocalDate day = LocalDate.now().plusDays(1);
        // When tomorrow falls in the next month, the calendar is paged forward first so that the
        // day's cell can be found by its tag.
        if (day.getMonthOfYear() != LocalDate.now().getMonthOfYear()) {
            click(app, ((ViewGroup) calendar.getChildAt(0)).getChildAt(2)); // the next month
        }
        // Day cells carry their LocalDate as tag, so the cell for tomorrow is looked up directly.
        click(app, calendar.findViewWithTag(day));
        click(app, view(app, R.id.tv_right));
        // The shift name appears once it has loaded for the chosen day.
        assertTrue(app.waitFor(() -> "巡逻班".equals(((TextView) view(app, R.id.tv_shiftName)).getText().toString()), 5000));
        // Here the approver is found through search rather than picked from a list.
        WorkApp.searchPerson(app, ((ViewGroup) view(app, R.id.ll_approvallist)).getChildAt(0), "王强");
        // The second list holds the person taking over the shift, stored as acceptPerList.
        WorkApp.choosePerson(app, ((ViewGroup) view(app, R.id.ll_reterencelist)).getChildAt(0), "李娜");
        ((EditText) view(app, R.id.et_reason)).setText("家中有事调班");
        WorkApp.takePhoto(app);
        click(app, view(app, R.id.btn_submit));
        // No earlier type-53 request is captured, so the wait is only for one to exist.
        assertTrue(app.waitFor(() -> WorkApp.latestApproval("1001", "53") != null, 5000));
        JSONObject detail = WorkApp.latestApproval("1001", "53").getJSONObject("detail");
        // The stored day is tomorrow in ISO form, matching LocalDate.toString.
        assertEquals(day.toString(), detail.getString("dates"));
        // 1003 and 1002 are the ids recorded for the approver and for the person taking the shift.
        assertEquals("1003", detail.getString("nextPerId"));
        assertEquals("1002", detail.getJSONArray("acceptPerList").getJSONObject(0).getString("perId"));
        // The picture address is a file URI, and the file it names must exist on disk.
        assertTrue(new File(URI.create(detail.getString("pictureUrl"))).isFile());
    }

    /** Field make-up (52) from the work tab: yesterday's missed shift in the task's calendar, a photo from the gallery. */
    @Test
    public void fieldMakeUpIsFiledFromTheTaskCalendarWithAPhoto() throws Exception {
        // Fine location is granted to the application before the flow reaches the task screen.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        AppDriver app = WorkApp.signIn(WorkApp.APPLICANT);
        WorkApp.service(app, "外勤补卡");
        ListView tasks = (ListView) view(app, R.id.lv_item);
        assertTrue(app.waitFor(() -> tasks.getAdapter().getCount() > 2, 5000));
        tasks.performItemClick(null, 1, 0);
        assertTrue(app.waitForScreen(TaskDetailActivity.class, 3000));
        ListView shifts = (ListView) view(app, R.id.lv_subtask);
        // The subtask list must have loaded before a day is picked and its first entry is used.
        assertTrue(app.waitFor(() -> shifts.getAdapter().getCount() > 0, 5000));
        LocalDate yesterday = LocalDate.now().minusDays(1);
        // Yesterday is selected through the calendar helper shared with the attendance tests.
        AttendanceTest.selectDay(app, (CollapseCalendarView) view(app, R.id.calendar), yesterday);
        // The first shift row of that day offers the make-up action, which opens the make-up form.
        click(app, shifts.getAdapter().getView(0, null, shifts).findViewById(R.id.tv_retroactive));
        assertTrue(app.waitForScreen(ApproveTemplate2Activity.class, 5000));
        WorkApp.choosePerson(app, ((ViewGroup) view(app, R.id.ll_approvallist)).getChildAt(0), "王强");
        WorkApp.choosePerson(app, ((ViewGroup) view(app, R.id.ll_reterencelist)).getChildAt(0), "李娜");
        ((EditText) view(app, R.id.et_reason)).setText("忘记签到");
        // A JPEG written into the app's files directory is handed over as the gallery's pick.
        WorkApp.pickPhoto(app, WorkApp.jpeg(new File(RuntimeEnvironment.getApplication().getFilesDir(), "gallery.jpg")));
        click(app, view(app, R.id.btn_submit));
        assertTrue(app.waitFor(() -> WorkApp.latestApproval("1001", "52") != null, 5000));
        JSONObject detail = WorkApp.latestApproval("1001", "52").getJSONObject("detail");
        // The shift rule id joins task T1, 1001 and yesterday's date with underscores, so it
        // proves the selected day reached the request.
        assertEquals("T1_1001_" + yesterday, detail.getString("shiftRuleId"));
        assertTrue(new File(URI.create(detail.getString("pictureUrl"))).isFile());
    }

    /**
     * The approver opens a shift change from the approval centre, comments (the comment shows in
     * its detail) and rejects it: the upApplyUI broadcast empties the waiting list, and the
     * handled tab lists it as refused.
     */
    @Test
    public void approverCommentsOnAndRejectsAShiftChange() throws Exception {
        AppDriver app = WorkApp.signIn(WorkApp.APPLICANT);
        // The request is filed directly over HTTP with 1003 as the next approver, skipping the
        // form.
        post("SaveTaks_shift", request("53", "1003"));
        WorkApp.signIn(app, WorkApp.APPROVER);
        WorkApp.service(app, "审批中心");
        click(app, view(app, R.id.tv_approve));
        ListView list = (ListView) view(app, R.id.lv_item);
        // Exactly three: header, the single waiting request, footer.
        assertTrue(app.waitFor(() -> list.getAdapter().getCount() == 3, 5000));
        list.performItemClick(null, 1, 0);
        assertTrue(app.waitForScreen(MineApplyDetails3Activity.class, 3000));
        click(app, view(app, R.id.bt_comments));
        ((EditText) view(app, R.id.et_reason)).setText("请补充说明");
        // The comment is sent from the opinion screen, after which the detail screen comes back.
        click(app, view(app, R.id.btn_submit));
        assertTrue(app.waitForScreen(MineApplyDetails3Activity.class, 5000));
        // The screen's description is searched for the comment text once the detail has reloaded.
        assertTrue(app.waitFor(() -> app.describe().contains("请补充说明"), 5000));

        click(app, view(app, R.id.bt_refused));
        ((EditText) view(app, R.id.et_reason)).setText("人手不足");
        click(app, view(app, R.id.btn_submit));
        // Refusal sets the stored status to 2.
        assertTrue(app.waitFor(() -> "2".equals(WorkApp.latestApproval("1001", "53").getString("approveStatus")), 5000));
        // Finishing the detail screen brings back the list, which by then should hold only its
        // header and footer.
        app.current().finish();
        assertTrue(app.waitFor(() -> app.current() instanceof MineapplyActivity && list.getAdapter().getCount() == 2, 5000));
        ((RadioButton) view(app, R.id.rb_item2)).setChecked(true);
        assertTrue(app.waitFor(() -> list.getAdapter().getCount() == 3, 5000));
        assertEquals("审批不通过", rowText(list, R.id.tv_state));
    }

    /** My requests: paging, search, a withdrawal that the upApplyUI broadcast shows in the list, the filters. */
    @Test
    public void applicantPagesSearchesWithdrawsAndFilters() throws Exception {
        AppDriver app = WorkApp.signIn(WorkApp.APPLICANT);
        // Eleven shift changes and one card request make twelve requests, more than one page of
        // ten.
        for (int i = 0; i < 11; i++) {
            post("SaveTaks_shift", request("53", "1003"));
        }
        post("SaveAttendance_card", request("15", "1003"));
        WorkApp.service(app, "我的申请");
        MineapplyActivity mine = (MineapplyActivity) app.current();
        ListView list = (ListView) view(app, R.id.lv_item);
        assertTrue(app.waitFor(() -> list.getAdapter().getCount() == 12, 5000)); // a page of 10, header and footer
        mine.onLoadMore();
        // Page 2 adds the remaining two: 10 + 2 rows plus header and footer gives 14.
        assertTrue(app.waitFor(() -> list.getAdapter().getCount() == 14, 5000));
        mine.onRefresh(); // page 1 again, so that the next load adds page 2 once
        assertTrue(app.waitFor(() -> list.getAdapter().getCount() == 12, 5000));

        click(app, view(app, R.id.rl_search));
        ((EditText) view(app, R.id.et_search)).setText("考勤补卡");
        click(app, view(app, R.id.tv_search));
        // The search leaves only the card request: one row plus header and footer.
        assertTrue(app.waitFor(() -> list.getAdapter().getCount() == 3, 5000));
        list.performItemClick(null, 1, 0);
        // Type 15 opens the second detail screen, where the withdraw action sits.
        assertTrue(app.waitForScreen(MineApplyDetails2Activity.class, 3000));
        click(app, view(app, R.id.bt_undo));
        // Withdrawal asks for confirmation, and the positive button accepts it.
        click(app, ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE));
        // Withdrawal sets the stored status to 3.
        assertTrue(app.waitFor(() -> "3".equals(WorkApp.latestApproval("1001", "15").getString("approveStatus")), 5000));
        app.current().finish();
        // The same list instance is back at a full first page.
        assertTrue(app.waitFor(() -> app.current() == mine && list.getAdapter().getCount() == 12, 5000));
        assertEquals("已撤回", rowText(list, R.id.tv_state));
        assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream()
                .filter(r -> r.intentFilter.hasAction("upApplyUI")).count()); // one receiver, however often the screen starts

        click(app, view(app, R.id.rl_screening));
        click(app, view(app, R.id.tv_approveStatus3));
        // Opening the filter panel, choosing a status and confirming leaves a single row.
        click(app, view(app, R.id.tv_ok));
        assertTrue(app.waitFor(() -> list.getAdapter().getCount() == 3, 5000));

        GridView types = (GridView) view(app, R.id.gv_item);
        types.performItemClick(null, 3, 0); // 考勤补卡
        // Clearing and confirming drops the type choice.
        click(app, view(app, R.id.tv_clear));
        click(app, view(app, R.id.tv_ok));
        assertTrue(app.waitFor(() -> list.getAdapter().getCount() == 12, 5000)); // reset: every type
        types.performItemClick(null, 3, 0);
        click(app, view(app, R.id.tv_ok));
        // Choosing the same type again narrows the list back to its one row.
        assertTrue(app.waitFor(() -> list.getAdapter().getCount() == 3, 5000));
        ((EditText) view(app, R.id.et_search)).setText("任务调班");
        // The assertion that follows runs before any wait, so it checks the state right after the
        // click returns.
        view(app, R.id.tv_search).performClick();
        assertEquals(list.getAdapter().getCount(), list.getCount()); // the list view is told of the cleared rows
        assertTrue(app.waitFor(() -> list.getAdapter().getCount() == 12, 5000)); // a search drops the type filter
        mine.onLoadMore();
        // Page 2 of the search adds the eleventh shift change: 11 rows plus header and footer make
        // 13.
        assertTrue(app.waitFor(() -> list.getAdapter().getCount() == 13, 5000)); // page 2 of the search
    }

    /** Files a request straight to the backend as the signed-in user, the way the forms post it. */
    static void post(String endpoint, JSONObject appData) throws Exception {
        // Reads back the token stored at sign-in; an empty string is the default when none is
        // stored.
        String token = (String) SharedPreferencesUtils.getParam(RuntimeEnvironment.getApplication(), "access_token", "");
        // The JSON is encrypted with DES3Utils and sent as the form field appData, with the token
        // as a header.
        Request request = new Request.Builder().url(Constants_lin.BASE_URL + endpoint).header("access_token", token)
                .post(new FormBody.Builder().add("appData", DES3Utils.encode(appData.toJSONString())).build()).build();
        // try-with-resources closes the response after its body is read.
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            // Anything other than retType 0 fails the test at once.
            assertEquals("0", JSON.parseObject(response.body().string()).getString("retType"));
        }
    }

    /**
     * Builds the same fixed request for every type code, so the endpoint it is posted to decides
     * how it is stored. Only the type and the next approver id vary between calls.
     */
    static JSONObject request(String type, String approverId) {
        JSONObject in = new JSONObject();
        in.put("approveType", type);
        in.put("dates", "2026-03-02");
        in.put("startTime", "2026-03-02 09:00:00");
        in.put("endTime", "2026-03-02 18:00:00");
        in.put("leaveType", "1");
        in.put("leaveLongTime", "8.00");
        in.put("remedyMatter", "1");
        in.put("rotationContent", "白班 09:00");
        in.put("shiftName", "巡逻班");
        in.put("taskName", "国贸巡逻");
        in.put("comTaskId", "T1");
        in.put("reason", "路由");
        // The id given by the caller, 1003 in every test here, is what puts the request on that
        // approver's list.
        in.put("nextPerId", approverId);
        in.put("nextPerName", "王强");
        return in;
    }

    @Test
    public void detailScreenFollowsTheTypeCode() throws Exception {
        AppDriver app = WorkApp.signIn(WorkApp.APPLICANT);
        post("SaveAttendance_card", request("15", "1003"));
        post("SaveTaks_leave", request("51", "1003"));
        post("SaveTaks_shift", request("53", "1003"));
        // Opens the list directly with approveListQueryType 1, the same extra the forms are opened
        // with.
        open(app, MineapplyActivity.class, "approveListQueryType", "1");
        ListView list = (ListView) view(app, R.id.lv_item);
        // More than four means all three posted requests are listed, along with the header and
        // footer.
        assertTrue(app.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 4, 5000));
        // The first row opens the type-53 screen and the last the type-15 one: the reverse of the
        // order of posting.
        Class<?>[] expected = {MineApplyDetails3Activity.class, MineApplyDetailsActivity.class, MineApplyDetails2Activity.class};
        for (int i = 0; i < expected.length; i++) {
            // Position i + 1 skips the header.
            list.performItemClick(null, i + 1, i);
            // settle lets the activity start before its class is checked.
            app.settle(300);
            assertEquals(expected[i], app.current().getClass());
            // Finishing returns to the list for the next row.
            app.current().finish();
            app.settle(100);
        }
    }
}
