package com.synefen.bbdpro.bbd_lin;

import static com.synefen.bbdpro.bbd_lin.WorkApp.click;
import static com.synefen.bbdpro.bbd_lin.WorkApp.open;
import static com.synefen.bbdpro.bbd_lin.WorkApp.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.synefen.bbdpro.AppDriver;
import com.synefen.bbdpro.R;
import com.synefen.bbdpro.bbd_lin.company.ApprovalActivity;
import com.synefen.bbdpro.bbd_lin.company.ApproveOpinionActivity;
import com.synefen.bbdpro.bbd_lin.company.ApproveTemplateActivity;
import com.synefen.bbdpro.bbd_lin.company.MineApplyDetails2Activity;
import com.synefen.bbdpro.bbd_lin.company.MineApplyDetails3Activity;
import com.synefen.bbdpro.bbd_lin.company.MineApplyDetailsActivity;
import com.synefen.bbdpro.bbd_lin.company.MineapplyActivity;

import com.synefen.bbdpro.common.Constants_lin;
import com.synefen.bbdpro.common.utils.DES3Utils;
import com.synefen.bbdpro.common.utils.SharedPreferencesUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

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
        open(app, ApproveTemplateActivity.class, "approveType", "14", "approveListQueryType", "1");
        click(app, view(app, R.id.rl_overtime));
        WorkApp.popupOk(app);
        WorkApp.pickTime(app, R.id.rl_starttime, startHour, startMinute);
        WorkApp.pickTime(app, R.id.rl_endtime, endHour, endMinute);
        ((EditText) view(app, R.id.et_reason)).setText("项目上线加班");
        WorkApp.choosePerson(app, ((ViewGroup) view(app, R.id.ll_approvallist)).getChildAt(0), "王强");
        click(app, view(app, R.id.btn_submit));
    }

    /** A text of the list's first row (position 1, after the list's header; the count includes header and footer). */
    static String rowText(ListView list, int id) {
        return ((TextView) list.getAdapter().getView(1, null, list).findViewById(id)).getText().toString();
    }

    @Test
    public void overtimeRequestIsFiledWithTheChosenApprover() throws Exception {
        AppDriver app = WorkApp.signIn(WorkApp.APPLICANT);
        JSONObject before = WorkApp.latestApproval("1001", "14");
        fileOvertime(app, 9, 0, 12, 30);
        assertTrue(app.waitFor(() -> WorkApp.latestApproval("1001", "14") != before, 5000));
        JSONObject filed = WorkApp.latestApproval("1001", "14");
        assertEquals("0", filed.getString("approveStatus"));
        assertEquals("3.50", filed.getJSONObject("detail").getString("overtime"));
        assertEquals("1003", filed.getJSONObject("detail").getString("nextPerId"));
    }

    @Test
    public void overtimeUnderHalfAnHourIsRefused() throws Exception {
        AppDriver app = WorkApp.signIn(WorkApp.APPLICANT);
        open(app, ApproveTemplateActivity.class, "approveType", "14", "approveListQueryType", "1");
        WorkApp.pickTime(app, R.id.rl_starttime, 9, 0);
        WorkApp.pickTime(app, R.id.rl_endtime, 9, 20);
        assertEquals("", ((TextView) view(app, R.id.tv_timelength)).getText().toString());
        assertEquals("加班时长必选大于0.5h", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void fieldLeaveCanBePickedAtMostThirtyDaysAhead() throws Exception {
        AppDriver app = WorkApp.signIn(WorkApp.APPLICANT);
        open(app, ApproveTemplateActivity.class, "approveType", "51", "approveListQueryType", "1", "taskName", "国贸巡逻",
                "taskId", "T1", "startDate", "2020-01-01 00:00", "endDate", "2099-12-31 23:59");
        click(app, view(app, R.id.rl_endtime));
        DatePicker picker = WorkApp.find(WorkApp.latestDialogWith(DatePicker.class).getWindow().getDecorView(), DatePicker.class);
        assertEquals(30, Math.round((picker.getMaxDate() - System.currentTimeMillis()) / 86400000.0));
    }

    @Test
    public void approverApprovesAndTheApplicantSeesTheNewStatus() throws Exception {
        AppDriver app = WorkApp.signIn(WorkApp.APPLICANT);
        JSONObject before = WorkApp.latestApproval("1001", "14");
        fileOvertime(app, 18, 0, 21, 0);
        assertTrue(app.waitFor(() -> WorkApp.latestApproval("1001", "14") != before, 5000));
        String id = WorkApp.latestApproval("1001", "14").getString("approveApplyId");

        WorkApp.signIn(app, WorkApp.APPROVER);
        open(app, ApprovalActivity.class);
        assertTrue(app.waitFor(() -> "1".equals(((TextView) view(app, R.id.tv_needNum)).getText().toString()), 5000));
        click(app, view(app, R.id.tv_approve));
        assertEquals(MineapplyActivity.class, app.current().getClass());
        ListView list = (ListView) view(app, R.id.lv_item);
        assertTrue(app.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 2, 5000));
        assertEquals("审批中", rowText(list, R.id.tv_state));
        list.performItemClick(null, 1, 0);
        assertTrue(app.waitForScreen(MineApplyDetailsActivity.class, 3000));
        assertTrue(app.waitFor(() -> ((TextView) view(app, R.id.tv_approveApplyId)).getText().toString().contains(id), 5000));
        click(app, view(app, R.id.bt_agreed));
        assertTrue(app.waitForScreen(ApproveOpinionActivity.class, 3000));
        ((EditText) view(app, R.id.et_reason)).setText("同意加班");
        click(app, view(app, R.id.btn_submit));
        assertTrue(app.waitFor(() -> "1".equals(WorkApp.latestApproval("1001", "14").getString("approveStatus")), 5000));

        WorkApp.signIn(app, WorkApp.APPLICANT);
        open(app, MineapplyActivity.class, "approveListQueryType", "1");
        ListView mine = (ListView) view(app, R.id.lv_item);
        assertTrue(app.waitFor(() -> mine.getAdapter() != null && mine.getAdapter().getCount() > 2, 5000));
        assertEquals("审批通过", rowText(mine, R.id.tv_state));
    }

    /** Files a request straight to the backend as the signed-in user, the way the forms post it. */
    static void post(String endpoint, JSONObject appData) throws Exception {
        String token = (String) SharedPreferencesUtils.getParam(RuntimeEnvironment.getApplication(), "access_token", "");
        Request request = new Request.Builder().url(Constants_lin.BASE_URL + endpoint).header("access_token", token)
                .post(new FormBody.Builder().add("appData", DES3Utils.encode(appData.toJSONString())).build()).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            assertEquals("0", JSON.parseObject(response.body().string()).getString("retType"));
        }
    }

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
        open(app, MineapplyActivity.class, "approveListQueryType", "1");
        ListView list = (ListView) view(app, R.id.lv_item);
        assertTrue(app.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 4, 5000));
        Class<?>[] expected = {MineApplyDetails3Activity.class, MineApplyDetailsActivity.class, MineApplyDetails2Activity.class};
        for (int i = 0; i < expected.length; i++) {
            list.performItemClick(null, i + 1, i);
            app.settle(300);
            assertEquals(expected[i], app.current().getClass());
            app.current().finish();
            app.settle(100);
        }
    }
}
