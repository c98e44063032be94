// Stand-in for the app's backend (not available here): the endpoints of the work area (approvals,
// office clock-in, field tasks and patrol, location upload, messages), answered from the kept data:
// a request filed is listed, an approval changes its status, a clock-in is saved.
package backend;

import backend.BackendServer.Call;
import backend.BackendServer.Reply;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class WorkEndpoints {
    /** Per approval type code: its name, the key of its detail and of its process id in the detail answers. */
    private static final String[][] TYPES = {
            {"11", "请假", "attendLeaveDetail", "approveAttendLeaveProcessId"},
            {"14", "加班", "attendOvertimeDetail", "approveAttendOvertimeProcessId"},
            {"15", "考勤补卡", "attendRemedyDetail", "approveAttendRemedyProcessId"},
            {"51", "外勤请假", "taskLeaveDetail", "approveTaskLeaveProcessId"},
            {"52", "外勤补卡", "taskRemedyDetail", "approveTaskRemedyProcessId"},
            {"53", "任务调班", "taskAdjustDetail", "approveTaskAdjustProcessId"}};

    interface Handler {
        Reply handle(Call call, JSONObject me, JSONObject in) throws Exception;
    }

    /** Registers an endpoint that needs a signed-in account. */
    private static void on(String name, Handler handler) {
        BackendServer.register(name, call -> {
            JSONObject me = call.account();
            return me == null ? Reply.sessionOver() : handler.handle(call, me, call.appData());
        });
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }

    static String[] type(String code) {
        for (String[] t : TYPES) {
            if (t[0].equals(code)) {
                return t;
            }
        }
        return null;
    }

    static JSONObject person(JSONObject account) {
        JSONObject p = new JSONObject();
        p.put("perId", account.getString("perId"));
        p.put("name", account.getString("name"));
        p.put("mobilePhone", account.getString("mobilePhone"));
        p.put("photoUrl", account.getString("photoUrl"));
        p.put("portraitUrl", account.getString("photoUrl"));
        return p;
    }

    static JSONObject page(JSONArray all, int pageNumber, int pageSize) {
        JSONArray data = new JSONArray();
        for (int i = (pageNumber - 1) * pageSize; i < Math.min(all.size(), pageNumber * pageSize); i++) {
            data.add(all.get(i));
        }
        JSONObject page = new JSONObject();
        page.put("total", all.size());
        page.put("totalPage", Math.max(1, (all.size() + pageSize - 1) / pageSize));
        page.put("data", data);
        return page;
    }

    static int intOf(JSONObject in, String key, int dflt) {
        String v = in.getString(key);
        return v == null || v.isEmpty() ? dflt : Integer.parseInt(v);
    }

    static boolean contains(JSONArray people, String perId) {
        for (Object o : people) {
            if (perId.equals(((JSONObject) o).getString("perId"))) {
                return true;
            }
        }
        return false;
    }

    static void register() {
        registerApprovals();
        registerAttendance();
        registerTasks();
        // the message detail screen names the message by its id: that one, if it is the caller's
        on("MessageDetails", (call, me, in) -> {
            JSONObject m = Store.find("messages", "id", in.getString("id"));
            return Reply.ok(m != null && me.getString("perId").equals(m.getString("perId")) ? m : null);
        });
    }

    // ---- approvals -------------------------------------------------------------------------

    private static void registerApprovals() {
        BackendServer.register("GetapproveType", call -> {
            if (call.account() == null) {
                return Reply.sessionOver();
            }
            JSONArray list = new JSONArray();
            for (String[] t : TYPES) {
                JSONObject item = new JSONObject();
                item.put("approveType", t[0]);
                item.put("name", t[1]);
                list.add(item);
            }
            return Reply.plain(list);
        });
        on("GetApproveGroup", (call, me, in) -> {
            JSONObject bean = new JSONObject();
            int need = 0;
            for (Object o : Store.list("approvals")) {
                JSONObject a = (JSONObject) o;
                if ("0".equals(a.getString("approveStatus")) && pendingStep(a, me.getString("perId")) != null) {
                    need++;
                }
            }
            bean.put("needMeApprovalNum", need);
            JSONArray groups = new JSONArray();
            String[][] names = {{"1", "考勤审批", "11", "14", "15"}, {"2", "外勤审批", "51", "52", "53"}};
            for (String[] g : names) {
                JSONObject group = new JSONObject();
                group.put("approveGroupId", Long.parseLong(g[0]));
                group.put("name", g[1]);
                JSONArray temps = new JSONArray();
                for (int i = 2; i < g.length; i++) {
                    JSONObject temp = new JSONObject();
                    temp.put("approveType", g[i]);
                    temp.put("name", type(g[i])[1]);
                    temp.put("approveGroupId", g[0]);
                    temps.add(temp);
                }
                group.put("approveTempList", temps);
                groups.add(group);
            }
            bean.put("approveGroupList", groups);
            return Reply.ok(bean);
        });
        on("Getleavetype", (call, me, in) -> Reply.ok(Store.list("leaveTypes")));
        on("GetTimelength", (call, me, in) -> Reply.ok(hours(in)));
        on("GetTimelength2", (call, me, in) -> Reply.ok(hours(in)));
        on("Getdepartment", (call, me, in) -> {
            String departId = in.getString("departId");
            JSONObject depart = departId == null || departId.isEmpty()
                    ? (JSONObject) Store.list("departments").get(0) : Store.find("departments", "departId", departId);
            if (depart == null) {
                return Reply.message("部门不存在");
            }
            JSONObject data = new JSONObject();
            data.put("departId", depart.getString("departId"));
            data.put("orgName", depart.getString("departName"));
            JSONArray children = new JSONArray();
            for (Object o : Store.list("departments")) {
                JSONObject d = (JSONObject) o;
                if (depart.getString("departId").equals(d.getString("parentId"))) {
                    JSONObject child = new JSONObject();
                    child.put("departId", d.getString("departId"));
                    child.put("departName", d.getString("departName"));
                    child.put("personCount", members(d).size());
                    children.add(child);
                }
            }
            data.put("childDepartList", children);
            data.put("perList", members(depart));
            return Reply.ok(data);
        });
        on("GetSeachList", (call, me, in) -> {
            String keyword = in.getString("keyword") == null ? "" : in.getString("keyword");
            JSONArray found = new JSONArray();
            for (Object o : Store.list("accounts")) {
                JSONObject a = (JSONObject) o;
                if (a.getString("name").contains(keyword) || a.getString("mobilePhone").contains(keyword)) {
                    found.add(person(a));
                }
            }
            return Reply.ok(page(found, intOf(in, "pageNumber", 1), intOf(in, "pageSize", 10)));
        });
        on("UploadFile", (call, me, in) -> {
            String path = call.param("xfile");
            return path == null ? Reply.message("没有文件") : Reply.plain(new java.io.File(path).toURI().toString());
        });
        for (String save : new String[]{"SaveAttendance_leave", "SaveAttendance_workovertime", "SaveAttendance_card",
                "SaveTaks_leave", "SaveTaks_card", "SaveTaks_shift"}) {
            on(save, (call, me, in) -> Reply.ok(file(me, in)));
        }
        // a shift change (53): the day's shift of the task, and one request a task and day
        on("GetshiftName", (call, me, in) -> {
            JSONObject task = Store.find("tasks", "taskId", in.getString("comTaskId"));
            String date = in.getString("schedulDate");
            if (task == null || date == null || date.compareTo(task.getString("startDate").substring(0, 10)) < 0
                    || date.compareTo(task.getString("endDate").substring(0, 10)) > 0) {
                return Reply.message("该日期未排班");
            }
            JSONObject shift = new JSONObject();
            shift.put("shiftId", task.getString("taskId") + "_" + me.getString("perId") + "_" + date);
            shift.put("shiftName", task.getString("shiftName"));
            return Reply.ok(shift);
        });
        on("checkexists", (call, me, in) -> {
            for (Object o : Store.list("approvals")) {
                JSONObject a = (JSONObject) o;
                JSONObject d = a.getJSONObject("detail");
                if ("53".equals(a.getString("approveType")) && me.getString("perId").equals(a.getString("perId"))
                        && !"3".equals(a.getString("approveStatus")) && in.getString("dates").equals(d.getString("dates"))
                        && in.getString("comTaskId").equals(d.getString("comTaskId"))) {
                    return Reply.message("该日期已提交过调班申请");
                }
            }
            return Reply.ok(in.getString("dates"));
        });
        // approveListQueryType: 1 mine, 3 waiting for me, 2 those I acted on, 4 copied to me
        on("GetapproveList", (call, me, in) -> {
            String perId = me.getString("perId");
            String query = in.getString("approveListQueryType");
            String type = in.getString("approveType");
            String status = in.getString("approveStatus");
            String name = in.getString("approvalName");
            JSONArray list = new JSONArray();
            for (int i = Store.list("approvals").size() - 1; i >= 0; i--) {
                JSONObject a = Store.list("approvals").getJSONObject(i);
                JSONObject step = approverStep(a, perId);
                boolean mine = "3".equals(query) ? "0".equals(a.getString("approveStatus")) && pendingStep(a, perId) != null
                        : "2".equals(query) ? step != null && step.getString("approvalAction") != null && !step.getString("approvalAction").isEmpty()
                        : "4".equals(query) ? contains(a.getJSONArray("ccList"), perId)
                        : perId.equals(a.getString("perId"));
                if (mine && (type == null || type.isEmpty() || type.equals(a.getString("approveType")))
                        && (status == null || status.isEmpty() || status.equals(a.getString("approveStatus")))
                        && (name == null || name.isEmpty() || a.getString("approvalName").contains(name))) {
                    JSONObject item = new JSONObject();
                    for (String key : new String[]{"approveApplyId", "approveType", "approvalName", "approvalContent", "approveStatus", "createTime"}) {
                        item.put(key, a.getString(key));
                    }
                    list.add(item);
                }
            }
            return Reply.ok(page(list, intOf(in, "pageNumber", 1), intOf(in, "pageSize", 10)));
        });
        for (String[] t : TYPES) {
            on("GetApproveDetails" + t[0], (call, me, in) -> {
                JSONObject a = Store.find("approvals", "approveApplyId", in.getString("approveApplyId"));
                if (a == null) {
                    return Reply.message("审批单不存在");
                }
                JSONObject data = new JSONObject();
                data.put(t[3], a.getString("processId"));
                data.put("isDisplayButton", "0".equals(a.getString("approveStatus")) && pendingStep(a, me.getString("perId")) != null ? "1" : "0");
                JSONObject detail = (JSONObject) a.getJSONObject("detail").clone();
                detail.put("approveApplyId", a.getString("approveApplyId"));
                detail.put("approveStatus", a.getString("approveStatus"));
                data.put(t[2], detail);
                for (String key : new String[]{"processList", "ccList", "reterenceList", "acceptPerList"}) {
                    data.put(key, a.getJSONArray(key));
                }
                return Reply.ok(data);
            });
            on("GetComment" + t[0], (call, me, in) -> {
                JSONObject a = Store.find("approvals", "approveApplyId", in.getString("approveApplyId"));
                return a == null ? Reply.message("审批单不存在")
                        : Reply.ok(page(a.getJSONArray("comments"), intOf(in, "pageNumber", 1), intOf(in, "pageSize", 10)));
            });
            on("SubmitComments" + t[0], (call, me, in) -> {
                JSONObject a = Store.find("approvals", "approveApplyId", in.getString("approveApplyId"));
                if (a == null) {
                    return Reply.message("审批单不存在");
                }
                JSONObject comment = new JSONObject();
                comment.put("name", me.getString("name"));
                comment.put("portraitUrl", me.getString("photoUrl"));
                comment.put("content", in.getString("content"));
                comment.put("pictureUrl", in.getString("pictureUrl"));
                comment.put("createTime", now());
                a.getJSONArray("comments").add(comment);
                return Reply.ok(comment);
            });
            on("SubmitapprovalAction" + t[0], (call, me, in) -> {
                JSONObject a = Store.find("approvals", "approveApplyId", in.getString("approveApplyId"));
                if (a == null || !a.getString("processId").equals(in.getString(t[3]))) {
                    return Reply.message("审批单不存在");
                }
                JSONObject step = pendingStep(a, me.getString("perId"));
                if (!"0".equals(a.getString("approveStatus")) || step == null) {
                    return Reply.message("该审批已处理");
                }
                String action = in.getString("approvalAction");
                step.put("approvalAction", action);
                step.put("approveContent", in.getString("approveContent"));
                step.put("pictureUrl", in.getString("pictureUrl"));
                step.put("createTime", now());
                if ("2".equals(action)) {
                    a.put("approveStatus", "2");
                } else if (pendingStep(a, null) == null) {
                    a.put("approveStatus", "1");
                }
                return Reply.ok(a.getString("approveStatus"));
            });
        }
        on("Submitundoapply", (call, me, in) -> {
            JSONObject a = Store.find("approvals", "approveApplyId", in.getString("approveApplyId"));
            if (a == null || !me.getString("perId").equals(a.getString("perId"))) {
                return Reply.message("审批单不存在");
            }
            if (!"0".equals(a.getString("approveStatus"))) {
                return Reply.message("审批已结束，不能撤回");
            }
            a.put("approveStatus", "3");
            a.getJSONArray("processList").getJSONObject(0).put("approvalAction", "0");
            return new Reply("0", "撤回成功", Des3.encode(JSON.toJSONString(a.getString("approveApplyId"))));
        });
    }

    // ---- office clock-in -------------------------------------------------------------------

    static String today() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
    }

    static String clock() {
        return new SimpleDateFormat("HH:mm", Locale.CHINA).format(new Date());
    }

    /** The clock record of a shift id (perId_date), made empty when there is none. */
    static JSONObject record(String listName, String shiftRuleId) {
        JSONObject r = Store.find(listName, "shiftRuleId", shiftRuleId);
        if (r == null) {
            r = new JSONObject();
            r.put("shiftRuleId", shiftRuleId);
            Store.list(listName).add(r);
        }
        return r;
    }

    /**
     * One sub-shift as the clock-in lists read it: type 1 done (or a past day), 2 sign-in due, 3
     * sign-out due, 4 not yet; statuses 0 none, 1 normal, 2 late, 3 early, 5 missed.
     */
    static JSONObject smallShift(String id, String date, String start, String end, JSONObject r) {
        String today = today();
        boolean in = r != null && r.getString("signInTime") != null;
        boolean out = r != null && r.getString("signOutTime") != null;
        int type = date.compareTo(today) > 0 ? 4 : date.compareTo(today) < 0 || out ? 1 : in ? 3 : 2;
        JSONObject s = new JSONObject();
        s.put("smallShiftId", id);
        s.put("smallShiftType", type);
        s.put("startTime", start);
        s.put("endTime", end);
        s.put("startDate", date + " " + start);
        s.put("isEndNextDay", "0");
        s.put("signInTime", in ? r.getString("signInTime") : null);
        s.put("signOutTime", out ? r.getString("signOutTime") : null);
        s.put("signInStatus", in ? r.getIntValue("signInStatus") : type == 1 ? 5 : 0);
        s.put("signOutStatus", out ? r.getIntValue("signOutStatus") : type == 1 ? 5 : 0);
        return s;
    }

    private static void registerAttendance() {
        on("AttendanceList", (call, me, in) -> {
            JSONObject office = Store.object("office");
            String today = today();
            int year = intOf(in, "year", Integer.parseInt(today.substring(0, 4)));
            int month = intOf(in, "month", Integer.parseInt(today.substring(5, 7)));
            java.util.Calendar cal = java.util.Calendar.getInstance();
            cal.clear();
            cal.set(year, month - 1, 1);
            JSONArray shifts = new JSONArray();
            JSONArray exceptions = new JSONArray();
            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
            while (cal.get(java.util.Calendar.MONTH) == month - 1) {
                String date = f.format(cal.getTime());
                String id = me.getString("perId") + "_" + date;
                JSONObject small = smallShift(id, date, office.getString("startTime"), office.getString("endTime"),
                        Store.find("clockIns", "shiftRuleId", id));
                JSONObject shift = new JSONObject();
                shift.put("shiftName", office.getString("shiftName"));
                shift.put("shiftTime", office.getString("startTime") + "-" + office.getString("endTime"));
                shift.put("shiftDate", date);
                shift.put("isActive", "1");
                JSONArray smalls = new JSONArray();
                smalls.add(small);
                shift.put("arrSmallShifts", smalls);
                shifts.add(shift);
                if (small.getIntValue("signInStatus") == 5 || small.getIntValue("signOutStatus") == 5) {
                    JSONObject e = new JSONObject();
                    e.put("date", date + " 00:00:00");
                    e.put("attendStatus", small.getIntValue("signInStatus") == 5 && small.getIntValue("signOutStatus") == 5 ? "4" : "5");
                    exceptions.add(e);
                }
                cal.add(java.util.Calendar.DATE, 1);
            }
            JSONObject coord = new JSONObject();
            for (String key : new String[]{"addressRange", "addressLatitude", "addressLongitude"}) {
                coord.put(key, office.get(key));
            }
            JSONArray coords = new JSONArray();
            coords.add(coord);
            if (office.containsKey("moreCoords")) { // the office's further check-in places, each as coord
                coords.addAll(office.getJSONArray("moreCoords"));
            }
            JSONObject data = new JSONObject();
            data.put("selectDate", today());
            data.put("month", String.valueOf(month));
            data.put("arrShifts", shifts);
            data.put("arrCoords", coords);
            data.put("arrExceptionAttendance", exceptions);
            return Reply.ok(data);
        });
        on("Signintask", (call, me, in) -> {
            JSONObject r = record("clockIns", in.getString("shiftRuleId"));
            if (r.getString("signInTime") != null) {
                return Reply.message("已签到");
            }
            r.put("signInTime", clock());
            r.put("signInStatus", clock().compareTo(Store.object("office").getString("startTime")) > 0 ? 2 : 1);
            r.put("signInLongitude", in.getString("placeLongitude"));
            r.put("signInLatitude", in.getString("palceLatitude"));
            r.put("signInAddress", in.getString("attendAddress"));
            return Reply.ok(r);
        });
        on("CheckSignouttask", (call, me, in) ->
                Reply.plain(clock().compareTo(Store.object("office").getString("endTime")) < 0 ? "3" : "1"));
        on("Signouttask", (call, me, in) -> {
            JSONObject r = record("clockIns", in.getString("shiftRuleId"));
            r.put("signOutTime", clock());
            r.put("signOutStatus", clock().compareTo(Store.object("office").getString("endTime")) < 0 ? 3 : 1);
            return Reply.ok(r);
        });
        on("checkshiftRuleId", (call, me, in) -> {
            for (Object o : Store.list("approvals")) {
                JSONObject a = (JSONObject) o;
                JSONObject d = a.getJSONObject("detail");
                if ("15".equals(a.getString("approveType")) && !"3".equals(a.getString("approveStatus"))
                        && in.getString("shiftRuleId").equals(d.getString("shiftRuleId"))
                        && String.valueOf(in.get("remedyMatter")).equals(d.getString("remedyMatter"))) {
                    return Reply.message("该班次已提交过补卡申请");
                }
            }
            return Reply.ok(in.getString("shiftRuleId"));
        });
        on("GetRoundsinfo", (call, me, in) -> {
            // an office shift (perId_date) or a task's (taskId_perId_date)
            String id = in.getString("shiftRuleId");
            JSONObject shift = taskOf(id) != null ? taskOf(id) : Store.object("office");
            String date = id.substring(id.length() - 10);
            boolean start = "1".equals(String.valueOf(in.get("remedyMatter")));
            return Reply.ok(date + " " + shift.getString("shiftName") + " " + (start ? "上班 " + shift.getString("startTime") : "下班 " + shift.getString("endTime")));
        });
    }

    // ---- field tasks, patrol and location upload ---------------------------------------------

    /** The task's shift of one person on one day: its id is taskId_perId_date. */
    static JSONObject taskShift(JSONObject task, String perId, String date) {
        String id = task.getString("taskId") + "_" + perId + "_" + date;
        JSONObject small = smallShift(id, date, task.getString("startTime"), task.getString("endTime"),
                Store.find("taskClocks", "shiftRuleId", id));
        small.put("shiftRuleId", id);
        JSONObject shift = new JSONObject();
        shift.put("shiftName", task.getString("shiftName"));
        shift.put("shiftTime", task.getString("startTime") + "-" + task.getString("endTime"));
        shift.put("shiftDate", date);
        shift.put("isActive", "1");
        JSONArray smalls = new JSONArray();
        smalls.add(small);
        shift.put("arrSmallShifts", smalls);
        return shift;
    }

    /** A task's details and its month calendar for one person (the month of selectDate when none is given). */
    static JSONObject taskDetails(JSONObject task, String perId, String year, String month) {
        String today = today();
        int y = year == null || year.isEmpty() ? Integer.parseInt(today.substring(0, 4)) : Integer.parseInt(year);
        int m = month == null || month.isEmpty() ? Integer.parseInt(today.substring(5, 7)) : Integer.parseInt(month);
        java.util.Calendar cal = java.util.Calendar.getInstance();
        cal.clear();
        cal.set(y, m - 1, 1);
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        JSONArray shifts = new JSONArray();
        JSONArray exceptions = new JSONArray();
        while (cal.get(java.util.Calendar.MONTH) == m - 1) {
            String date = f.format(cal.getTime());
            if (date.compareTo(task.getString("startDate").substring(0, 10)) >= 0 && date.compareTo(task.getString("endDate").substring(0, 10)) <= 0) {
                JSONObject shift = taskShift(task, perId, date);
                JSONObject small = shift.getJSONArray("arrSmallShifts").getJSONObject(0);
                shifts.add(shift);
                if (small.getIntValue("signInStatus") == 5) {
                    JSONObject e = new JSONObject();
                    e.put("date", date + " 00:00:00");
                    e.put("attendStatus", "4");
                    exceptions.add(e);
                }
            }
            cal.add(java.util.Calendar.DATE, 1);
        }
        JSONObject coord = new JSONObject();
        for (String key : new String[]{"addressRange", "addressLatitude", "addressLongitude"}) {
            coord.put(key, task.get(key));
        }
        JSONArray coords = new JSONArray();
        coords.add(coord);
        JSONObject calendar = new JSONObject();
        calendar.put("month", String.valueOf(m));
        calendar.put("arrShifts", shifts);
        calendar.put("arrCoords", coords);
        calendar.put("arrExceptionAttendance", exceptions);
        JSONObject data = new JSONObject();
        for (String key : new String[]{"taskId", "taskName", "taskType", "attendType", "address", "taskDetail"}) {
            data.put(key, task.getString(key));
        }
        data.put("taskDate", task.getString("startDate").substring(0, 10) + "至" + task.getString("endDate").substring(0, 10));
        data.put("selectDate", today);
        data.put("calendarData", calendar);
        JSONArray persons = new JSONArray();
        for (Object id : task.getJSONArray("perIds")) {
            JSONObject a = Store.find("accounts", "perId", id);
            if (a != null) {
                JSONObject p = new JSONObject();
                p.put("perId", a.getString("perId"));
                p.put("perName", a.getString("name"));
                p.put("mobilePhone", a.getString("mobilePhone"));
                p.put("photoUrl", a.getString("photoUrl"));
                p.put("inCharge", id.equals(task.getString("inChargePerId")));
                p.put("roleName", id.equals(task.getString("inChargePerId")) ? "负责人" : "队员");
                persons.add(p);
            }
        }
        data.put("persons", persons);
        return data;
    }

    static JSONObject taskOf(String implementId) {
        return implementId == null ? null : Store.find("tasks", "taskId", implementId.substring(0, implementId.indexOf('_')));
    }

    private static void registerTasks() {
        BackendServer.register("QueryCityCode", call -> {
            JSONObject region = Store.find("regions", "regionId", call.param("regionId"));
            return region == null ? Reply.message("城市不存在") : Reply.plain(region);
        });
        on("TaskList", (call, me, in) -> {
            String perId = me.getString("perId");
            String city = in.getString("city");
            boolean over = "1".equals(in.getString("taskOverStatus"));
            String today = today();
            JSONArray list = new JSONArray();
            for (Object o : Store.list("tasks")) {
                JSONObject t = (JSONObject) o;
                boolean ended = t.getString("endDate").substring(0, 10).compareTo(today) < 0;
                if (!t.getJSONArray("perIds").contains(perId) || ended != over
                        || (city != null && !city.isEmpty() && !city.equals(t.getString("city")))) {
                    continue;
                }
                JSONObject shift = t.getString("startDate").substring(0, 10).compareTo(today) <= 0 && !ended
                        ? taskShift(t, perId, today).getJSONArray("arrSmallShifts").getJSONObject(0) : null;
                JSONObject item = new JSONObject();
                for (String key : new String[]{"taskId", "taskName", "taskType", "taskDetail", "address", "attendType", "startDate", "endDate"}) {
                    item.put(key, t.getString(key));
                }
                // 1 in progress, 2 done, 3 ended, 5 about to start (the statuses that the list draws)
                int type = shift == null ? 4 : shift.getIntValue("smallShiftType");
                item.put("currentTaskStatus", ended ? "3" : type == 3 ? "1" : type == 1 ? "2" : "5");
                item.put("subTitle1", "班次：" + t.getString("startTime") + "-" + t.getString("endTime"));
                item.put("subTitle2", "地点：" + t.getString("address"));
                item.put("tipText", t.getString("startDate").substring(0, 10) + "至" + t.getString("endDate").substring(0, 10));
                item.put("countTime", "");
                list.add(item);
            }
            return Reply.ok(page(list, intOf(in, "pageNumber", 1), intOf(in, "pageSize", 10)));
        });
        on("TaskDetailsList", (call, me, in) -> {
            JSONObject task = Store.find("tasks", "taskId", in.getString("taskId"));
            return task == null ? Reply.message("任务不存在") : Reply.ok(taskDetails(task, me.getString("perId"), in.getString("year"), in.getString("month")));
        });
        on("OtherTaskDetailsList", (call, me, in) -> {
            JSONObject task = Store.find("tasks", "taskId", in.getString("taskId"));
            if (task == null) {
                return Reply.message("任务不存在");
            }
            JSONObject data = taskDetails(task, in.getString("perId"), in.getString("year"), in.getString("month"));
            if (in.getString("selectDate") != null) {
                data.put("selectDate", in.getString("selectDate"));
            }
            return Reply.ok(data);
        });
        on("GetSpecialList", (call, me, in) -> {
            JSONArray list = new JSONArray();
            String date = in.getString("date");
            for (Object o : Store.list("approvals")) {
                JSONObject a = (JSONObject) o;
                JSONObject d = a.getJSONObject("detail");
                String start = d.getString("startTime") != null ? d.getString("startTime") : d.getString("dates");
                String end = d.getString("endTime") != null ? d.getString("endTime") : d.getString("dates");
                if (a.getString("perId").equals(in.getString("perId")) && a.getString("approveType").startsWith("5")
                        && in.getString("comTaskId") != null && in.getString("comTaskId").equals(d.getString("comTaskId"))
                        && date != null && start != null && start.substring(0, 10).compareTo(date) <= 0 && end.substring(0, 10).compareTo(date) >= 0) {
                    JSONObject item = new JSONObject();
                    item.put("approveApplyId", a.getString("approveApplyId"));
                    item.put("approvalName", a.getString("approvalName"));
                    item.put("leaveType", d.getString("leaveType"));
                    item.put("leaveLongTime", d.getString("leaveLongTime"));
                    item.put("startTime", start);
                    item.put("endTime", end);
                    list.add(item);
                }
            }
            return Reply.ok(list);
        });
        on("CheckTasking2", (call, me, in) -> {
            for (Object o : Store.list("taskClocks")) {
                JSONObject r = (JSONObject) o;
                if (r.getString("shiftRuleId").contains("_" + me.getString("perId") + "_")
                        && r.getString("signInTime") != null && r.getString("signOutTime") == null) {
                    return Reply.message("您有正在执行的任务，请先签退");
                }
            }
            return new Reply("0", "成功", Des3.encode("null"));
        });
        on("TaskSignintask", (call, me, in) -> {
            JSONObject task = taskOf(in.getString("taskImplementId"));
            if (task == null) {
                return Reply.message("任务不存在");
            }
            JSONObject r = record("taskClocks", in.getString("taskImplementId"));
            if (r.getString("signInTime") != null) {
                return Reply.message("已签到");
            }
            r.put("signInTime", clock());
            r.put("signInStatus", clock().compareTo(task.getString("startTime")) > 0 ? 2 : 1);
            r.put("signInAddress", in.getString("attendAddress"));
            return Reply.ok(r);
        });
        on("checkopenLocation", (call, me, in) -> Reply.ok(in.getString("taskImplementId")));
        on("CheckTaskSignout", (call, me, in) -> {
            JSONObject task = taskOf(in.getString("taskImplementId"));
            if (task == null) {
                return Reply.message("任务不存在");
            }
            return new Reply("0", clock().compareTo(task.getString("endTime")) < 0 ? "早退" : "正常", null);
        });
        on("TaskSignouttask", (call, me, in) -> {
            JSONObject task = taskOf(in.getString("taskImplementId"));
            JSONObject r = record("taskClocks", in.getString("taskImplementId"));
            if (task == null || r.getString("signInTime") == null) {
                return Reply.message("尚未签到");
            }
            r.put("signOutTime", clock());
            r.put("signOutStatus", clock().compareTo(task.getString("endTime")) < 0 ? 3 : 1);
            r.put("leaveType", in.getString("leaveType"));
            r.put("feedbackContent", in.getString("feedbackContent"));
            r.put("imageUrl", in.getString("imageUrl"));
            return Reply.ok(r);
        });
        on("checkshiftRuleId2", (call, me, in) -> {
            for (Object o : Store.list("approvals")) {
                JSONObject a = (JSONObject) o;
                JSONObject d = a.getJSONObject("detail");
                if ("52".equals(a.getString("approveType")) && !"3".equals(a.getString("approveStatus"))
                        && in.getString("shiftRuleId").equals(d.getString("shiftRuleId"))
                        && String.valueOf(in.get("remedyMatter")).equals(d.getString("remedyMatter"))) {
                    return Reply.message("该班次已提交过补卡申请");
                }
            }
            return Reply.ok(in.getString("shiftRuleId"));
        });
        on("GetSubTaskData", (call, me, in) -> {
            JSONObject task = taskOf(in.getString("taskImplementId"));
            if (task == null) {
                return Reply.message("任务不存在");
            }
            JSONObject r = Store.find("taskClocks", "shiftRuleId", in.getString("taskImplementId"));
            JSONObject data = new JSONObject();
            data.put("shiftName", task.getString("shiftName"));
            SimpleDateFormat f = new SimpleDateFormat("HH:mm", Locale.CHINA);
            long now = f.parse(clock()).getTime();
            if (r != null && r.getString("signInTime") != null && r.getString("signOutTime") == null) {
                data.put("tip", String.valueOf((now - f.parse(r.getString("signInTime")).getTime()) / 1000));
                data.put("countDown", String.valueOf(Math.max(0, (f.parse(task.getString("endTime")).getTime() - now) / 1000)));
            }
            return Reply.ok(data);
        });
        on("SaveTaskLoad", (call, me, in) -> {
            JSONObject load = new JSONObject();
            load.put("taskFeedbackId", String.valueOf(Store.list("taskLoads").size() + 1));
            load.put("taskImplementId", in.getString("taskImplementId"));
            load.put("longitude", in.getString("addressLongitude"));
            load.put("latitude", in.getString("addressLatitude"));
            load.put("updateTime", now());
            Store.list("taskLoads").add(load);
            return Reply.ok(load);
        });
        on("GetTaskLoad", (call, me, in) -> Reply.ok(Store.findAll("taskLoads", "taskImplementId", in.getString("taskImplementId"))));
        on("Addfeedback", (call, me, in) -> {
            JSONObject item = new JSONObject();
            item.put("taskImplementId", in.getString("taskImplementId"));
            item.put("feedbackContent", in.getString("feedbackContent"));
            item.put("imageUrl", in.getString("imageUrl"));
            item.put("perName", me.getString("name"));
            item.put("createTime", now());
            Store.list("feedbacks").add(item);
            return Reply.ok(item);
        });
        on("FeedbackList", (call, me, in) -> {
            JSONArray ids = in.getJSONArray("taskImplementIdList");
            JSONArray list = new JSONArray();
            for (int i = Store.list("feedbacks").size() - 1; i >= 0; i--) {
                JSONObject item = Store.list("feedbacks").getJSONObject(i);
                if (ids != null && ids.contains(item.getString("taskImplementId"))) {
                    list.add(item);
                }
            }
            return Reply.ok(list);
        });
    }

    /** Hours from startTime to endTime ("yyyy-MM-dd HH:mm:ss"), with two decimals ("2.00"). */
    private static String hours(JSONObject in) throws Exception {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        long ms = f.parse(in.getString("endTime")).getTime() - f.parse(in.getString("startTime")).getTime();
        return String.format(Locale.ROOT, "%.2f", Math.max(0, ms) / 3600000.0);
    }

    private static JSONArray members(JSONObject depart) {
        JSONArray list = new JSONArray();
        for (Object id : depart.getJSONArray("perIds")) {
            JSONObject a = Store.find("accounts", "perId", id);
            if (a != null) {
                list.add(person(a));
            }
        }
        return list;
    }

    /** Files a request of the type in appData; the approvers are processList, else nextPerId. */
    private static JSONObject file(JSONObject me, JSONObject in) {
        String[] t = type(in.getString("approveType"));
        JSONArray approvals = Store.list("approvals");
        String id = String.format("SP%s%04d", new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(new Date()), approvals.size() + 1);
        JSONArray process = new JSONArray();
        JSONObject first = person(me);
        first.put("stepName", "发起申请");
        first.put("approvalAction", "");
        first.put("createTime", now());
        process.add(first);
        JSONArray approvers = in.getJSONArray("processList");
        if (approvers == null || approvers.isEmpty()) {
            approvers = new JSONArray();
            JSONObject next = new JSONObject();
            next.put("perId", in.getString("nextPerId"));
            next.put("name", in.getString("nextPerName"));
            approvers.add(next);
        }
        for (Object o : approvers) {
            JSONObject step = (JSONObject) ((JSONObject) o).clone();
            step.put("stepName", "审批人");
            step.put("approvalAction", "");
            process.add(step);
        }
        JSONObject a = new JSONObject();
        a.put("approveApplyId", id);
        a.put("processId", "P" + id);
        a.put("approveType", t[0]);
        a.put("perId", me.getString("perId"));
        a.put("approvalName", me.getString("name") + "的" + t[1]);
        String when = in.getString("startTime") != null ? in.getString("startTime") + " ~ " + in.getString("endTime") : in.getString("dates");
        a.put("approvalContent", t[1] + "：" + when);
        a.put("approveStatus", "0");
        a.put("createTime", now());
        JSONObject detail = (JSONObject) in.clone();
        detail.remove("processList");
        a.put("detail", detail);
        a.put("processList", process);
        for (String key : new String[]{"ccList", "reterenceList", "acceptPerList"}) {
            a.put(key, in.getJSONArray(key) == null ? new JSONArray() : in.getJSONArray(key));
        }
        a.put("comments", new JSONArray());
        approvals.add(a);
        JSONObject data = new JSONObject();
        data.put("approveApplyId", id);
        return data;
    }

    /** The approver step of that person (any state), or null. */
    private static JSONObject approverStep(JSONObject a, String perId) {
        JSONArray process = a.getJSONArray("processList");
        for (int i = 1; i < process.size(); i++) {
            if (perId.equals(process.getJSONObject(i).getString("perId"))) {
                return process.getJSONObject(i);
            }
        }
        return null;
    }

    /** The first approver step still to act, if it is that person's (any person's when null), or null. */
    private static JSONObject pendingStep(JSONObject a, String perId) {
        JSONArray process = a.getJSONArray("processList");
        for (int i = 1; i < process.size(); i++) {
            JSONObject step = process.getJSONObject(i);
            String action = step.getString("approvalAction");
            if (action == null || action.isEmpty()) {
                return perId == null || perId.equals(step.getString("perId")) ? step : null;
            }
        }
        return null;
    }
}
