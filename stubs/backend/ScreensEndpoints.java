// Stand-in for the app's backend (not available here): the endpoints of the app's screens (profile,
// real-name identity, certificates, ID photos, the work and me tabs, learning, messages, meetings,
// the attendance task list), answered from the kept data: what one call saves the next reads back.
package backend;

import backend.BackendServer.Call;
import backend.BackendServer.Reply;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.UUID;

public class ScreensEndpoints {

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

    /** The part of the JSON field "data" (a form field that some calls send as plain JSON). */
    private static JSONObject data(Call call) {
        String data = call.param("data");
        return data == null || data.isEmpty() ? new JSONObject() : JSON.parseObject(data);
    }

    private static JSONArray mine(String list, JSONObject me) {
        JSONArray out = new JSONArray();
        for (Object o : Store.list(list)) {
            if (me.getString("perId").equals(((JSONObject) o).getString("perId"))) {
                out.add(o);
            }
        }
        return out;
    }

    /** One page of the list: {data, total, totalPage}. */
    private static JSONObject page(JSONArray all, Integer pageNumber, Integer pageSize) {
        int size = pageSize == null || pageSize <= 0 ? 10 : pageSize;
        int number = pageNumber == null || pageNumber <= 0 ? 1 : pageNumber;
        JSONArray rows = new JSONArray();
        for (int i = (number - 1) * size; i < all.size() && i < number * size; i++) {
            rows.add(all.get(i));
        }
        JSONObject page = new JSONObject();
        page.put("data", rows);
        page.put("total", all.size());
        page.put("totalPage", (all.size() + size - 1) / size);
        return page;
    }

    /** A mainland ID number: 17 digits and a check character that matches them. */
    static boolean validIdCard(String id) {
        if (id == null || !id.matches("\\d{17}[\\dXx]")) {
            return false;
        }
        int[] w = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * w[i];
        }
        return "10X98765432".charAt(sum % 11) == Character.toUpperCase(id.charAt(17));
    }

    static void register() {
        // dictionaries: each code type asked for, as {codeValue, label} lists (plain JSON)
        BackendServer.register("Dictionary", call -> {
            JSONObject all = Store.object("dictionary");
            JSONObject out = new JSONObject();
            String types = call.param("codeTypes");
            for (String type : (types == null ? "" : types).split(",")) {
                if (all != null && all.containsKey(type)) {
                    out.put(type, all.get(type));
                }
            }
            return Reply.plain(out);
        });
        BackendServer.register("GetinstitutionType", call -> Reply.plain(Store.object("dictionary").getJSONArray("institutionType")));
        BackendServer.register("GetperType", call -> Reply.plain(Store.object("dictionary").getJSONArray("perType")));

        // the person's own data: what is modified is read back by UserInfo and GetPerBaseInfoV2
        on("ModifyUser", (call, me, in) -> {
            in.remove("access_token");
            in.remove("perId");
            me.putAll(in);
            for (String type : new String[]{"industryType", "institutionType", "perType"}) {
                for (Object o : in.containsKey(type) ? Store.object("dictionary").getJSONArray(type) : new JSONArray()) {
                    if (((JSONObject) o).getString("codeValue").equals(in.getString(type))) {
                        me.put(type + "Name", ((JSONObject) o).getString("label"));
                    }
                }
            }
            // the area names of the region codes, as the picker shows them ("province city district")
            for (String[] area : new String[][]{{"domicileAreaName", "domicileProvince", "domicileCity", "domicileArea"},
                    {"residenceAreaName", "residentProvince", "residentCity", "residentArea"}}) {
                JSONObject district = Store.find("regions", "regionId", in.getString(area[3]));
                if (district != null) {
                    me.put(area[0], Store.find("regions", "regionId", in.getString(area[1])).getString("regionName") + " "
                            + Store.find("regions", "regionId", in.getString(area[2])).getString("regionName") + " "
                            + district.getString("regionName"));
                }
            }
            return Reply.ok(LoginEndpoints.profile(me));
        });
        on("GetPerBaseInfoV2", (call, me, in) -> Reply.ok(LoginEndpoints.profile(me)));
        on("GetperIndustryInfoList", (call, me, in) -> {
            JSONObject fields = me.getJSONObject("industryInfo");
            JSONArray list = new JSONArray();
            for (Object o : Store.list("industryFields")) {
                JSONObject f = (JSONObject) ((JSONObject) o).clone();
                if (f.getString("institutionType").equals(in.getString("institutionType"))) {
                    f.put("fieldValue", fields == null ? null : fields.getString(f.getString("fieldCode")));
                    list.add(f);
                }
            }
            return Reply.ok(JSON.toJSONString(list)); // the app reads the list as a JSON text
        });
        on("alterUserinfo", (call, me, in) -> {
            JSONObject fields = me.getJSONObject("industryInfo");
            if (fields == null) {
                fields = new JSONObject();
                me.put("industryInfo", fields);
            }
            for (Object o : in.getJSONArray("perIndustryInfoList")) {
                fields.put(((JSONObject) o).getString("fieldCode"), ((JSONObject) o).getString("fieldValue"));
            }
            return Reply.ok(fields);
        });
        on("Changemobile", (call, me, in) -> {
            String mobile = in.getString("mobile");
            String code = in.getString("code");
            if (code == null || !code.equals(LoginEndpoints.lastCode(mobile))) {
                return Reply.message("验证码错误");
            }
            if (Store.account(mobile) != null) {
                return Reply.message("该手机号已注册");
            }
            me.put("mobilePhone", mobile);
            return Reply.ok(null);
        });

        // real-name identity: the name, a valid ID number and a face photo make it pass
        on("SubmitAuth", (call, me, in) -> {
            String status;
            String result;
            if (me.getString("name") == null || me.getString("name").isEmpty() || !validIdCard(me.getString("idCardNo"))) {
                status = "3";
                result = "姓名或身份证号不正确";
            } else if (me.getString("photoUrl") == null || me.getString("photoUrl").isEmpty()) {
                status = "4";
                result = "人脸照片缺失";
            } else {
                status = "1";
                result = "认证通过";
            }
            me.put("authStatus", status);
            me.put("authResult", result);
            me.put("authTime", WorkEndpoints.now());
            me.put("isAppAuth", "1".equals(status) ? "1" : "0");
            if (!"1".equals(status)) {
                return new Reply("-1", result, null); // the callers show a refusal of retType -1
            }
            JSONObject data = new JSONObject();
            data.put("perId", me.getString("perId"));
            data.put("authStatus", status);
            return Reply.ok(data);
        });
        on("GetAuthResults", (call, me, in) -> {
            JSONObject data = new JSONObject();
            data.put("authStatus", me.getString("authStatus"));
            data.put("authResult", me.getString("authResult") == null ? "" : me.getString("authResult"));
            data.put("updateTime", me.getString("authTime"));
            return Reply.ok(data);
        });
        on("GetPerAuthApprove", (call, me, in) -> {
            JSONObject approve = me.getJSONObject("authApprove");
            JSONObject data = approve == null ? new JSONObject() : (JSONObject) approve.clone();
            data.putIfAbsent("approveStatus", "");
            data.putIfAbsent("idCardReverseUrl", "");
            data.putIfAbsent("name", me.getString("name"));
            data.putIfAbsent("idCardNo", me.getString("idCardNo"));
            data.putIfAbsent("mobilePhone", me.getString("mobilePhone"));
            return Reply.ok(data);
        });
        Handler saveApprove = (call, me, in) -> {
            in.remove("access_token");
            in.put("approveStatus", "0");
            in.put("approveContent", "");
            me.put("authApprove", in);
            return Reply.ok(in);
        };
        on("SaveAuthApprove", saveApprove);
        on("UpdateAuthApprove", saveApprove);

        // certificates
        on("CerinfoAll", (call, me, in) -> {
            // each certificate's QR code as the image that the app shows: its link, encoded
            JSONArray list = new JSONArray();
            for (Object o : mine("certificates", me)) {
                JSONObject cer = (JSONObject) ((JSONObject) o).clone();
                if (cer.getString("qrCodeUrl") != null) {
                    cer.put("qrCodeUrl", qrImage(cer.getString("qrCodeUrl")));
                }
                list.add(cer);
            }
            return Reply.ok(list);
        });
        on("QuerySpecialCerPer", (call, me, in) -> {
            JSONArray fields = Store.object("certificateFields").getJSONArray(in.getString("perCerType"));
            return Reply.ok(fields == null ? new JSONArray() : fields);
        });
        on("AddCerPer", (call, me, in) -> {
            if (in.getString("cerNo") == null || in.getString("cerNo").isEmpty()) {
                return Reply.message("证书编号为空");
            }
            JSONObject cer = certificate(in, me);
            cer.put("perCerId", Store.list("certificates").size() + 1);
            cer.put("createTime", WorkEndpoints.now());
            cer.put("isBbdSync", "0");
            Store.list("certificates").add(cer);
            return Reply.ok(cer);
        });
        on("Altercertificate", (call, me, in) -> {
            JSONObject cer = Store.find("certificates", "perCerId", in.getString("perCerId"));
            if (cer == null || !me.getString("perId").equals(cer.getString("perId"))) {
                return Reply.message("证书不存在");
            }
            cer.putAll(certificate(in, me));
            return Reply.ok(cer);
        });
        on("DeleteCertificate", (call, me, in) -> {
            JSONObject cer = Store.find("certificates", "perCerId", in.getString("perCerId"));
            if (cer == null || !me.getString("perId").equals(cer.getString("perId"))) {
                return Reply.message("证书不存在");
            }
            Store.list("certificates").remove(cer);
            return Reply.ok(cer.getString("perCerId"));
        });
        BackendServer.register("GetCertificate", call -> {
            JSONObject cer = Store.find("certificates", "perCerId", call.param("perCerId"));
            return cer == null ? Reply.message("证书不存在") : Reply.ok(cer);
        });
        on("QueryCertificatedetails", (call, me, in) -> {
            JSONObject cer = Store.find("certificates", "perCerId", in.getString("perCerId"));
            if (cer == null) {
                return Reply.message("证书不存在");
            }
            // the type's fields (as QuerySpecialCerPer gives them) with the values this certificate keeps
            JSONObject out = (JSONObject) cer.clone();
            JSONArray fields = new JSONArray();
            JSONArray kinds = Store.object("certificateFields").getJSONArray(cer.getString("perCerType"));
            for (Object o : kinds == null ? new JSONArray() : kinds) {
                JSONObject field = (JSONObject) ((JSONObject) o).clone();
                for (Object v : cer.getJSONArray("list") == null ? new JSONArray() : cer.getJSONArray("list")) {
                    if (field.getString("fieldCode").equals(((JSONObject) v).getString("fieldCode"))) {
                        field.put("fieldValue", ((JSONObject) v).getString("fieldValue"));
                    }
                }
                fields.add(field);
            }
            out.put("list", fields);
            return Reply.ok(out);
        });
        on("RegenerateQrCodeUrl", (call, me, in) -> {
            String url = Store.object("urls").getString("qrCode") + "?perId=" + me.getString("perId")
                    + "&code=" + UUID.randomUUID().toString().replace("-", "");
            me.put("qrCodeUrl", url);
            for (Object o : mine("certificates", me)) {
                if (((JSONObject) o).getString("qrCodeUrl") != null) {
                    ((JSONObject) o).put("qrCodeUrl", url);
                }
            }
            return Reply.ok(qrImage(url));
        });

        // ID photos
        on("UploadFileOneSize", (call, me, in) -> {
            String path = call.param("xfile");
            return path == null ? Reply.message("没有文件") : Reply.plain(new java.io.File(path).toURI().toString());
        });
        on("UpdateOneSize", (call, me, in) -> {
            for (String key : new String[]{"colourPhotoUrl", "twoInchColourPhotoUrl"}) {
                if (in.containsKey(key)) {
                    me.put(key, in.getString(key));
                }
            }
            return Reply.ok(null);
        });

        // the work tab and the me tab
        on("CompanyData", (call, me, in) -> {
            JSONObject company = (JSONObject) Store.object("company").clone();
            company.put("isLeaveJob", "1".equals(me.getString("isIncumbency")) ? "0" : "1");
            return Reply.ok(company);
        });
        on("CompanyBanner", (call, me, in) -> Reply.ok(Store.list("banners")));
        on("GetConfigPerAppMenuList", (call, me, in) -> Reply.plain(Store.list("menus")));
        on("GetteacherCheck", (call, me, in) -> {
            String id = data(call).getString("IdCardNo");
            return Store.list("teachers").contains(id) ? Reply.ok(null) : Reply.message("您不是带教老师");
        });
        on("updateLocation", (call, me, in) -> {
            me.put("longitude", in.getString("longitude"));
            me.put("latitude", in.getString("latitude"));
            JSONObject data = new JSONObject();
            data.put("idCardNo", me.getString("idCardNo"));
            return Reply.ok(data);
        });

        // messages
        on("MessageList", (call, me, in) -> {
            JSONArray all = new JSONArray();
            for (Object o : mine("messages", me)) {
                JSONObject m = (JSONObject) o;
                String category = in.getString("messageCategory");
                if (category == null || category.equals(m.getString("messageCategory"))) {
                    all.add(m);
                }
            }
            return Reply.ok(page(all, in.getInteger("pageNumber"), in.getInteger("pageSize")));
        });
        // the message detail screen sends no token: the person (uid) and the ids read (selectArrays, "[a, b]")
        BackendServer.register("SetRead", call -> {
            String uid = call.param("uid");
            JSONObject me = uid != null ? Store.find("accounts", "perId", uid) : call.account();
            if (me == null) {
                return Reply.sessionOver();
            }
            String ids = uid != null ? call.param("selectArrays").replaceAll("[\\[\\]]", "") : call.appData().getString("ids");
            for (String id : String.valueOf(ids).split(",")) {
                JSONObject m = Store.find("messages", "id", id.trim());
                if (m != null && me.getString("perId").equals(m.getString("perId"))) {
                    m.put("isRead", "1");
                }
            }
            return Reply.ok(null);
        });
        on("BatchSetRead", (call, me, in) -> {
            for (Object o : mine("messages", me)) {
                JSONObject m = (JSONObject) o;
                if (in.getString("messageCategory") == null || in.getString("messageCategory").equals(m.getString("messageCategory"))) {
                    m.put("isRead", "1");
                }
            }
            return Reply.ok(in.getString("messageCategory"));
        });

        // the attendance check-in task list: the person's tasks in effect (taskEffect 1) or not (0)
        on("GetPerTaskList", (call, me, in) -> {
            JSONArray list = new JSONArray();
            for (Object o : mine("perTasks", me)) {
                JSONObject t = (JSONObject) o;
                if (in.getString("taskEffect") == null || in.getString("taskEffect").equals(t.getString("taskEffect"))) {
                    list.add(t);
                }
            }
            JSONObject data = new JSONObject();
            data.put("data", list);
            return Reply.ok(data);
        });

        // the main screen: the person's task that is signed in and not yet signed out, or "null"
        on("CheckTasking", (call, me, in) -> {
            for (Object o : Store.list("taskClocks")) {
                JSONObject r = (JSONObject) o;
                if (r.getString("shiftRuleId").contains("_" + me.getString("perId") + "_")
                        && r.getString("signInTime") != null && r.getString("signOutTime") == null) {
                    return Reply.ok(r);
                }
            }
            return new Reply("0", "成功", Des3.encode("null"));
        });

        // learning: the sections of a chapter with the person's progress (plain JSON answers)
        on("GetVidoList", (call, me, in) -> Reply.plain(sections(me, data(call).getString("chapterId"))));
        on("GetVidoURL", (call, me, in) -> {
            JSONObject section = Store.find("videoSections", "sectionId", data(call).getString("sectionId"));
            if (section == null) {
                return Reply.message("课程不存在");
            }
            JSONObject url = new JSONObject();
            for (String key : new String[]{"mediaUrl", "cover", "title"}) {
                url.put(key, section.get(key));
            }
            // the section's video: a file of files/, served on this server's port
            if (!section.getString("mediaUrl").isEmpty()) {
                url.put("mediaUrl", BackendServer.fileUrl(section.getString("mediaUrl")));
            }
            // the minute of the section last kept by GetVidoTimeCache: where the player resumes
            url.put("duration", progress(me, section.getString("sectionId")).getIntValue("watched"));
            url.put("completed", progress(me, section.getString("sectionId")).getIntValue("completed"));
            return Reply.plain(url);
        });
        on("SelectSectionCollect", (call, me, in) -> {
            JSONObject p = progress(me, data(call).getString("sectionId"));
            JSONObject out = new JSONObject();
            out.put("isCollectPhoto", p.getString("faceUrl") == null ? "0" : "1");
            out.put("isAuth", p.getString("authStatus") == null ? "0" : p.getString("authStatus"));
            return Reply.plain(out);
        });
        on("FaceCollect", (call, me, in) -> {
            JSONObject d = data(call);
            progress(me, d.getString("sectionId")).put("faceUrl", d.getString("faceUrl"));
            return Reply.plain(sections(me, d.getString("chapterId")));
        });
        on("FaceAuth", (call, me, in) -> {
            JSONObject d = data(call);
            progress(me, d.getString("sectionId")).put("authStatus", d.getString("authStatus"));
            return Reply.plain(sections(me, d.getString("chapterId")));
        });
        on("GetVidoTimeCache", (call, me, in) -> {
            JSONObject d = data(call);
            progress(me, d.getString("sectionId")).put("watched", d.getString("duration"));
            return new Reply("", "成功", null);
        });
        on("VideoComplete", (call, me, in) -> {
            JSONObject d = data(call);
            JSONObject p = progress(me, d.getString("sectionId"));
            p.put("completed", 1);
            p.put("watched", d.getString("duration"));
            return Reply.plain(null);
        });
        // the face in the photo against the person's registered face photo
        on("getFaceThanForBaidu", (call, me, in) -> {
            double diff = FaceCompare.difference(call.param("photoUrl"), me.getString("photoUrl"));
            return new Reply("0", diff < FaceCompare.SAME_FACE ? "人脸比对成功" : "人脸比对失败", diff < FaceCompare.SAME_FACE ? 1 : 0);
        });

        // meetings: the people of a department (with their meeting numbers), the account's resources and rooms
        on("GetHuaWeiPersonList", (call, me, in) -> {
            JSONObject depart = Store.find("departments", "departId", call.param("departId"));
            JSONArray people = new JSONArray();
            if (depart != null) {
                for (Object perId : depart.getJSONArray("perIds")) {
                    JSONObject a = Store.find("accounts", "perId", perId);
                    JSONObject m = Store.find("meetingAccounts", "perId", perId);
                    if (a != null) {
                        JSONObject row = new JSONObject();
                        row.put("perId", a.getString("perId"));
                        row.put("name", a.getString("name"));
                        row.put("mobilePhone", a.getString("mobilePhone"));
                        row.put("photoUrl", a.getString("photoUrl"));
                        row.put("huaweiSipName", m == null ? null : m.getString("huaweiSipName"));
                        people.add(row);
                    }
                }
            }
            JSONObject data = new JSONObject();
            data.put("data", people);
            return Reply.plain(data);
        });
        on("GetHuaWeiManageResource", (call, me, in) -> Reply.plain(Store.object("meetingResource")));
        on("GetHuaWeiUserDetail", (call, me, in) -> {
            JSONObject detail = new JSONObject();
            detail.put("vmrList", Store.object("meetingResource").getJSONArray("vmrList"));
            return Reply.ok(detail);
        });
        on("GetHuaWeiMakeAnAppointment", (call, me, in) -> {
            java.text.SimpleDateFormat utc = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm", java.util.Locale.ROOT);
            utc.setTimeZone(java.util.TimeZone.getTimeZone("UTC"));
            java.util.Date start = utc.parse(in.getString("startTime"));
            if (start.getTime() < System.currentTimeMillis()) {
                return Reply.message("预约会议失败,ERROR:(MMC.111071013)CONF_START_TIME_LESS_THAN_CURRENT_TIME");
            }
            // booked on the meeting platform for the person's meeting account, as the real backend does
            JSONObject account = Store.find("meetingAccounts", "perId", me.getString("perId"));
            if (account == null) {
                return Reply.message("未开通会议账号");
            }
            java.util.List<com.huawei.conflogic.HwmAttendeeInfo> invited = new java.util.ArrayList<>();
            for (Object o : in.getJSONArray("attendees") == null ? new JSONArray() : in.getJSONArray("attendees")) {
                com.huawei.conflogic.HwmAttendeeInfo a = new com.huawei.conflogic.HwmAttendeeInfo();
                a.setName(((JSONObject) o).getString("name"));
                a.setNumber(((JSONObject) o).getString("phone"));
                a.setRole(((JSONObject) o).getIntValue("role") == 1 ? com.huawei.conflogic.HwmConfRole.CONF_ROLE_CHAIRMAN
                        : com.huawei.conflogic.HwmConfRole.CONF_ROLE_ATTENDEE);
                invited.add(a);
            }
            com.huawei.conflogic.HwmConfListInfo booked = com.huawei.conflogic.HwmConfInterface.getInstance().bookFor(
                    account.getString("huaweiUserName"), in.getString("subject"), "Voice".equals(in.getString("mediaTypes")) ? 17 : 21,
                    in.getString("startTime"), in.getIntValue("length"), invited);
            JSONObject conf = new JSONObject();
            conf.put("conferenceID", booked.getConfId());
            conf.put("subject", in.getString("subject"));
            conf.put("startTime", in.getString("startTime"));
            conf.put("endTime", utc.format(new java.util.Date(start.getTime() + in.getLongValue("length") * 60000L)));
            conf.put("mediaTypes", in.getString("mediaTypes"));
            conf.put("isAutoRecord", in.getInteger("isAutoRecord"));
            conf.put("vmrFlag", in.getInteger("vmrFlag"));
            conf.put("scheduserName", me.getString("name"));
            JSONArray passwords = new JSONArray();
            for (String role : new String[]{"chair", "general"}) {
                JSONObject pwd = new JSONObject();
                pwd.put("conferenceRole", role);
                pwd.put("password", "chair".equals(role) ? booked.getChairmanPwd() : booked.getGeneralPwd());
                passwords.add(pwd);
            }
            conf.put("passwordEntry", passwords);
            conf.put("partAttendeeInfo", in.getJSONArray("attendees"));
            Store.list("bookedMeetings").add(conf);
            JSONArray answer = new JSONArray();
            answer.add(conf);
            return Reply.ok(answer);
        });
        on("sendHuaweiMeetSms", (call, me, in) -> {
            JSONObject sms = new JSONObject();
            for (String key : new String[]{"phones", "meetTheme", "meetStartTime", "meetId", "chairPwd", "guestPwd"}) {
                sms.put(key, call.param(key));
            }
            Store.list("meetingSms").add(sms);
            System.out.println("[backend] meeting SMS to " + sms.getString("phones") + ": " + sms.getString("meetId"));
            return Reply.plain(null);
        });

        // the cities to pick a task city from
        BackendServer.register("PostCitList", call -> Reply.ok(Store.list("cities")));

        // the dispatch video call: a refused or joined room keeps the person's answer
        on("update-per-video-room-status", (call, me, in) -> {
            JSONObject room = Store.find("videoRooms", "roomNo", in.getString("roomNo"));
            if (room == null) {
                room = new JSONObject();
                room.put("roomNo", in.getString("roomNo"));
                Store.list("videoRooms").add(room);
            }
            room.put("tel", in.getString("tel"));
            room.put("attendExpoStatus", in.getString("attendExpoStatus"));
            return Reply.ok(null);
        });

        // meetings: the person's meeting account
        on("GetHuaWeiAccesstoken", (call, me, in) -> {
            JSONObject meeting = Store.find("meetingAccounts", "perId", me.getString("perId"));
            return meeting == null ? Reply.message("未开通会议账号") : Reply.ok(meeting);
        });
    }

    /** The QR code of the text as a PNG file (the image that the server would host), by its file URI. */
    static String qrImage(String text) throws Exception {
        com.google.zxing.common.BitMatrix matrix = new com.google.zxing.qrcode.QRCodeWriter()
                .encode(text, com.google.zxing.BarcodeFormat.QR_CODE, 200, 200);
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(200, 200, java.awt.image.BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 200; x++) {
            for (int y = 0; y < 200; y++) {
                image.setRGB(x, y, matrix.get(x, y) ? 0 : 0xFFFFFF);
            }
        }
        java.io.File file = java.io.File.createTempFile("qrcode", ".png");
        file.deleteOnExit();
        javax.imageio.ImageIO.write(image, "png", file);
        return file.toURI().toString();
    }

    private static JSONObject progress(JSONObject me, String sectionId) {
        String key = me.getString("perId") + "_" + sectionId;
        JSONObject p = Store.find("videoProgress", "key", key);
        if (p == null) {
            p = new JSONObject();
            p.put("key", key);
            p.put("completed", 0);
            Store.list("videoProgress").add(p);
        }
        return p;
    }

    private static JSONArray sections(JSONObject me, String chapterId) {
        JSONArray list = new JSONArray();
        for (Object o : Store.list("videoSections")) {
            JSONObject s = (JSONObject) o;
            if (s.getString("chapterId").equals(chapterId)) {
                JSONObject row = new JSONObject();
                for (String key : new String[]{"sectionId", "chapterId", "trackId", "trackName", "sectionName", "mediaType", "isAuthFace"}) {
                    row.put(key, s.get(key));
                }
                row.put("completed", progress(me, s.getString("sectionId")).getIntValue("completed"));
                list.add(row);
            }
        }
        return list;
    }

    private static JSONObject certificate(JSONObject in, JSONObject me) {
        JSONObject cer = new JSONObject();
        for (String key : new String[]{"perCerType", "cerNo", "licenceDate", "licenceOrg", "licenceOrgNo", "perCerlevel", "list"}) {
            if (in.containsKey(key)) {
                cer.put(key, in.get(key));
            }
        }
        // the level as the type's field perCerLevel gives its code (the change screen's perCerlevel is its label)
        String level = in.getString("perCerlevel");
        for (Object o : in.getJSONArray("list") == null ? new JSONArray() : in.getJSONArray("list")) {
            if ("perCerLevel".equals(((JSONObject) o).getString("fieldCode"))) {
                level = ((JSONObject) o).getString("fieldValue");
            }
        }
        cer.put("perCerLevel", level);
        cer.put("perId", me.getString("perId"));
        JSONArray types = Store.object("dictionary").getJSONArray("perCerType");
        for (Object o : types) {
            if (((JSONObject) o).getString("codeValue").equals(in.getString("perCerType"))) {
                cer.put("perCerTypeName", ((JSONObject) o).getString("label"));
            }
        }
        return cer;
    }
}
