/*
 * Robolectric tests sign in and drive the profile screens through AppDriver: settings and logout,
 * certificates, address, ID photos, basic and employment info, and certificate QR codes. Each test
 * checks the result both in the Store records (accounts, certificates) and in the screen text from
 * app.describe(). The helpers work together. steps plays a space-separated script of taps, typed
 * values and confirmed pickers. addAndAlter uses it to add one certificate, change it and check
 * it. sent turns the stored field list into a "{code=value, ...}" string that the expected strings
 * match. confirm presses 确定 on the newest showing dialog that has one.
 */
package com.synefen.bbdpro.activity;

import static com.synefen.bbdpro.AppDriver.id;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.synefen.bbdpro.AppDriver;
import com.synefen.bbdpro.common.utils.SharedPreferencesUtils;
import com.synefen.bbdpro.common.ShadowPhoneCamera;
import com.synefen.bbdpro.common.config.UserInfoSp;
import com.huawei.hwmbiz.login.cache.LoginStatusCache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.LoginEndpoints;
import backend.Store;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    /** Presses "确定" on the showing dialog of this screen (other screens' dialogs may come later). */
    private static void confirm(AppDriver app) {
        // Dialogs from earlier screens may still be in this list, so it is walked from the last
        // shown to the first.
        java.util.List<android.app.Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            android.widget.Button ok = null;
            // Both the framework and the support-library AlertDialog are checked, since either
            // kind may be on screen, and each gives its positive button the same way.
            if (shown.get(i) instanceof AlertDialog) {
                ok = ((AlertDialog) shown.get(i)).getButton(DialogInterface.BUTTON_POSITIVE);
            } else if (shown.get(i) instanceof android.support.v7.app.AlertDialog) {
                ok = ((android.support.v7.app.AlertDialog) shown.get(i)).getButton(DialogInterface.BUTTON_POSITIVE);
            }
            // Only a dialog that is still showing and whose positive button reads 确定 is pressed.
            // String.valueOf turns a null text into "null", so the comparison cannot throw.
            if (ok != null && shown.get(i).isShowing() && "确定".equals(String.valueOf(ok.getText()))) {
                ok.performClick();
                // The settle lets the click's handling run before the caller goes on.
                app.settle(200);
                return;
            }
        }
        // The message lists the shown dialogs, so the failure shows which dialogs were there.
        throw new AssertionError("no dialog to confirm among " + shown);
    }

    /** The settings change the password with the old one; the next sign-in takes the new one. */
    @Test
    public void settingsChangeThePassword() throws Exception {
        String mobile = "13800000001";
        AppDriver app = ScreensTestSupport.signIn(mobile, "abc123456", Main_linActivity.class);
        app.click("我的");
        app.settle(500);
        app.click("right_next");
        assertTrue(app.waitForScreen(PersonalSettingActivity.class, 3000));
        ScreensTestSupport.pause();
        app.click("tv_alterps");
        assertTrue(app.waitForScreen(AlterPSActivity.class, 3000));
        app.type("et_oldps", "abc123456");
        app.type("et_newps1", "xyz987654");
        app.type("et_newps2", "xyz987654");
        app.click("bt_ok");
        // The change counts once the account record holds the new password.
        assertTrue(app.waitFor(() -> "xyz987654".equals(Store.account(mobile).getString("password")), 5000));
        assertTrue(app.waitForScreen(PersonalSettingActivity.class, 5000));
        // The remembered password must be empty afterwards. The default "" also lets a missing key
        // pass.
        assertEquals("", SharedPreferencesUtils.getParam(app.current(), "password", ""));
    }

    /**
     * The me tab's menu opens its H5 link; the settings keep the notification switch, open "about",
     * clear the cache, and log out: the token goes, and the meeting platform's session ends too.
     */
    @Test
    public void meTabMenuAndSettingsJobsAndLogout() throws Exception {
        AppDriver app = ScreensTestSupport.signIn("13800000001", "abc123456", Main_linActivity.class);
        // The meeting platform's login is waited on in real time here, so the logout at the end
        // has a session to end.
        assertTrue(ScreensTestSupport.waitInRealTime(app, LoginStatusCache::isLogin, 10000));
        // The token is read now, because the menu link below must carry it as its access_token
        // query value.
        String token = (String) SharedPreferencesUtils.getParam(app.current(), "access_token", "");
        app.click("我的");
        app.settle(500);
        RecyclerView menu = (RecyclerView) app.current().findViewById(id("rv_list"));
        // The me tab's menu must hold exactly two entries; the first one is opened.
        assertTrue(app.waitFor(() -> menu.getChildCount() == 2, 5000));
        menu.getChildAt(0).performClick();
        assertTrue(app.waitForScreen(WebView_linActivity.class, 3000));
        assertEquals("http://127.0.0.1/h5/certificates?access_token=" + token, app.current().getIntent().getStringExtra("linkUrl"));
        // Finishing the web page returns to the main screen, where right_next opens the settings.
        app.current().finish();
        app.settle(200);
        app.click("right_next");
        assertTrue(app.waitForScreen(PersonalSettingActivity.class, 3000));
        ScreensTestSupport.pause();
        app.click("tv_IMset");
        assertTrue(app.waitForScreen(NotificationSettingsActivity.class, 3000));
        app.click("switch_isPlayMusic");
        // The notification switch is expected to store the string "true".
        assertEquals("true", UserInfoSp.getInstance().getKeyIsautoplay());
        app.click("left_back");
        app.click("txt_about");
        assertTrue(app.waitForScreen(WebView_linActivity.class, 3000));
        assertEquals("http://127.0.0.1/h5/aboutUs", app.current().getIntent().getStringExtra("linkUrl"));
        app.current().finish();
        app.settle(200);
        // A 2048-byte file in the cache dir must be gone after "clear all", so the clear is seen
        // to delete files.
        java.io.File cached = new java.io.File(app.current().getCacheDir(), "page.tmp");
        java.nio.file.Files.write(cached.toPath(), new byte[2048]);
        app.click("tv_clear");
        ScreensTestSupport.popupClick("tv_clearAll", null, app);
        assertFalse(cached.exists());
        app.click("btnexit");
        assertTrue(app.waitForScreen(Login_linActivity.class, 3000));
        // The default here is "?", unlike elsewhere, so an absent key fails: the token key must
        // still exist and hold "".
        assertEquals("", SharedPreferencesUtils.getParam(app.current(), "access_token", "?"));
        // The platform's logout is waited on in real time, like the login above.
        assertTrue(ScreensTestSupport.waitInRealTime(app, () -> !LoginStatusCache.isLogin(), 10000));
    }

    /** A certificate is listed, and deleting it takes it off the list. */
    @Test
    public void certificateIsListedAndDeleted() throws Exception {
        AppDriver app = ScreensTestSupport.signIn("13800000001", "abc123456", Main_linActivity.class);
        // The seeded certificate of person 1001 is cloned, so the changes below make a second
        // record with a new perCerId and cerNo instead of altering the seeded one.
        JSONObject cer = (JSONObject) Store.find("certificates", "perId", "1001").clone();
        cer.put("perCerId", 3302);
        cer.put("cerNo", "JING3302");
        cer.put("isBbdSync", "0");
        // The record is added while the Store class monitor is held.
        synchronized (Store.class) {
            Store.list("certificates").add(cer);
        }
        app.launch(CertificatelistActivity.class);
        assertTrue(app.waitFor(() -> app.describe().contains("JING3302"), 5000));
        ListView list = (ListView) app.current().findViewById(id("lv_cc"));
        // Row 1 is expected to be the added certificate, after the seeded one at row 0.
        list.getChildAt(1).findViewById(id("tv_delete")).performClick();
        confirm(app);
        // The record must leave the Store first, then its row must leave the screen.
        assertTrue(app.describe(), app.waitFor(() -> Store.find("certificates", "perCerId", "3302") == null, 5000));
        assertTrue(app.waitFor(() -> !app.describe().contains("JING3302"), 5000));
    }

    /**
     * Each certificate type's form (QuerySpecialCerPer) asks for what AddCertificateActivity checks and sends: an empty
     * required field gets the code's toast; the certificate added is listed, AlterCertificateActivity shows each value
     * entered, and its change is kept. The phone is tall enough to show the list's four rows.
     */
    @Test
    @Config(qualifiers = "h1600dp")
    public void certificateOfEachTypeIsAddedAndAltered() throws Exception {
        AppDriver app = ScreensTestSupport.signIn("13800000001", "abc123456", Main_linActivity.class);
        app.launch(CertificatelistActivity.class);
        assertTrue(app.waitFor(() -> app.describe().contains("JING0001"), 5000));
        // Arguments in order are: type and number; the toast for the missing type fields; the
        // field steps; the expected sent map; the change steps; the expected stored value after
        // the change; and the row text. Here the level wheel's 中级保安员 is stored as
        // perCerLevel=01000102, and changing it to 高级保安员 stores 01000103.
        addAndAlter(app, "保安员等级证 DJ7001", "请选择证书等级！", "请选择证书等级 WheelView=中级保安员 请输入培训单位 EditText=北京保安培训学校 "
                + "请选择培训开始日期 DatePicker=2025-03-01 请选择培训结束日期 DatePicker=2025-04-15",
                "{perCerLevel=01000102, trainOrganName=北京保安培训学校, trainStartDate=2025-03-01, trainEndDate=2025-04-15}",
                "中级保安员 WheelView=高级保安员", "perCerLevel=01000103", "\"高级保安员\" \"2024-05-10\"");
        // This type has no level, so its list row is expected to show "-" where the level stands;
        // the change moves the training end date.
        addAndAlter(app, "保安员资格证 ZG7002", "培训单位为空！", "请输入培训单位 EditText=北京保安培训学校 "
                + "请选择培训开始日期 DatePicker=2024-03-01 请选择培训结束日期 DatePicker=2024-04-01",
                "{trainOrganName=北京保安培训学校, trainStartDate=2024-03-01, trainEndDate=2024-04-01}",
                "2024-04-01 DatePicker=2024-04-20", "trainEndDate=2024-04-20", "\"-\" \"2024-05-10\"");
        // This type asks for the fingerprint card number, validity dates and gun code. Changing
        // the gun code from QX-54 to QX-92 must be kept.
        addAndAlter(app, "持枪证 QZ7003", "培训单位为空！", "请输入培训单位 EditText=天津保安培训学校 请输入十指指纹按印卡号 EditText=SZ12345678 "
                + "请选择证书有效开始日期 DatePicker=2026-01-05 请选择证书有效结束日期 DatePicker=2026-12-31 请输入枪型代码 EditText=QX-54",
                "{trainOrganName=天津保安培训学校, cerEffectDate=2026-01-05, cerExpireDate=2026-12-31, pressIndoCardNumber=SZ12345678, gunProofCode=QX-54}",
                "QX-54 EditText=QX-92", "gunProofCode=QX-92", "\"-\" \"2024-05-10\"");
    }

    /** The type picker opened again and cancelled keeps the type chosen: the certificate is added as that type. */
    @Test
    public void cancelledTypePickerKeepsTheChosenType() throws Exception {
        AppDriver app = ScreensTestSupport.signIn("13800000001", "abc123456", Main_linActivity.class);
        app.launch(AddCertificateActivity.class);
        app.settle(500);
        // The script fills a full 保安员资格证 form, then ends by tapping the type field again, which
        // reopens the type picker for the cancel below.
        steps(app, "tv_certificatetype WheelView=保安员资格证 tv_licenceDate DatePicker=2024-05-10 et_cerNo=ZG7100 et_licenceOrg=北京市公安局 "
                + "请输入培训单位 EditText=北京保安培训学校 请选择培训开始日期 DatePicker=2024-03-01 请选择培训结束日期 DatePicker=2024-04-01 tv_certificatetype");
        ScreensTestSupport.popupClick("rl_pop_cancel", null, app);
        app.click("tv_right");
        assertTrue(app.describe(), app.waitFor(() -> Store.find("certificates", "cerNo", "ZG7100") != null, 5000));
        // After the cancel, the stored perCerType must still be the code the test expects for the
        // type first chosen.
        assertEquals("010002", Store.find("certificates", "cerNo", "ZG7100").getString("perCerType"));
    }

    /** Adds a certificate of that type and number with those field steps, checks what was sent and shown, then changes it. */
    private static void addAndAlter(AppDriver app, String typeAndNo, String toast, String fields, String sent, String change, String kept, String row) {
        // Only the first space counts: "持枪证 QZ7003" gives the type 持枪证 and the number QZ7003.
        String type = typeAndNo.split(" ")[0];
        String cerNo = typeAndNo.split(" ")[1];
        app.click("rl_addcc");
        assertTrue(app.waitForScreen(AddCertificateActivity.class, 3000));
        app.settle(500);
        // The general part is the type, the licence date, the number and the issuing office.
        // Submitting with only these must raise the type's first missing-field toast.
        String general = "tv_certificatetype WheelView=" + type + " tv_licenceDate DatePicker=2024-05-10 et_cerNo=" + cerNo + " et_licenceOrg=北京市公安局";
        steps(app, general + " tv_right");
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
        // The general values stay on the form, so only the type's own fields are added before the
        // second submit.
        steps(app, fields + " tv_right");
        assertTrue(app.describe(), app.waitForScreen(CertificatelistActivity.class, 5000));
        // The new row must show the type and the number, each quoted in the describe() text.
        assertTrue(app.describe(), app.waitFor(() -> app.describe().contains("\"" + type + "\" \"" + cerNo + "\""), 5000));
        assertEquals(sent, sent(cerNo));
        // The number's text in the list is clicked to open the alter screen for that certificate.
        app.click(cerNo);
        assertTrue(app.waitForScreen(AlterCertificateActivity.class, 3000));
        // The regex keeps the value of each "key=value" token and drops bare tokens, then trims
        // and splits on runs of spaces. For example, "tv_licenceDate DatePicker=2024-05-10
        // et_cerNo=DJ7001" becomes [2024-05-10, DJ7001], and each value must be shown quoted on
        // the alter screen.
        for (String value : (general + " " + fields).replaceAll("\\S+=(\\S+)|\\S+", "$1").trim().split(" +")) {
            assertTrue(value + " in " + app.describe(), app.waitFor(() -> app.describe().contains("\"" + value + "\""), 5000));
        }
        steps(app, change + " tv_right");
        assertTrue(app.describe(), app.waitForScreen(CertificatelistActivity.class, 5000));
        // The other fields are still stored, so only the changed code=value pair is looked for
        // inside the map string.
        assertTrue(sent(cerNo), sent(cerNo).contains(kept));
        // The row must now read the number followed by the changed cells, for example "DJ7001"
        // "高级保安员" "2024-05-10".
        assertTrue(app.describe(), app.waitFor(() -> app.describe().contains("\"" + cerNo + "\" " + row), 5000));
    }

    /** Does the steps as the start does: "id=text" types, a picker named by its kind is spun and confirmed, others are tapped. */
    private static void steps(AppDriver app, String steps) {
        // Steps are split on single spaces, so a typed value cannot contain a space.
        for (String step : steps.split(" ")) {
            // The limit of 2 splits at the first "=" only, so a value may itself contain "=".
            String[] typed = step.split("=", 2);
            if (typed.length == 1) {
                app.click(step);
            } else {
                app.type(typed[0], typed[1]);
                // A target that starts in upper case is a widget kind (WheelView, DatePicker,
                // EditText) in a picker or dialog, so 确定 is pressed after typing. For example,
                // "请输入培训单位 EditText=北京保安培训学校" taps the prompt, types into the dialog's EditText
                // and confirms, while et_cerNo=DJ7001 is only typed.
                if (Character.isUpperCase(typed[0].charAt(0))) {
                    app.click("确定");
                }
            }
        }
    }

    /** The fields that the backend stand-in keeps for that certificate, by their codes. */
    private static String sent(String cerNo) {
        // The LinkedHashMap keeps the stored list's order, so toString gives "{code=value, ...}"
        // in that order, which the expected strings depend on. A repeated fieldCode keeps its
        // first position and its last value.
        java.util.Map<String, String> values = new java.util.LinkedHashMap<>();
        for (Object field : Store.find("certificates", "cerNo", cerNo).getJSONArray("list")) {
            values.put(((JSONObject) field).getString("fieldCode"), ((JSONObject) field).getString("fieldValue"));
        }
        return values.toString();
    }

    /** The picked region and the typed address are saved, read back by UserInfo and shown again. */
    @Test
    public void addressIsPickedAndSaved() throws Exception {
        String mobile = "13800000001";
        AppDriver app = ScreensTestSupport.signIn(mobile, "abc123456", Main_linActivity.class);
        app.launch(EditAdrressInfoActivity.class);
        app.click("ll_livecity");
        // Each region picker is confirmed as it opens. The test then expects area 110101 to be
        // stored and its name shown as 北京市 北京市 东城区.
        confirm(app);
        app.click("ll_hukoucity");
        confirm(app);
        app.type("tv_domicileAddress", "东长安街1号");
        app.type("tv_residenceAddress", "东长安街2号");
        app.click("tv_right");
        assertTrue(app.describe(), app.waitFor(() -> "110101".equals(Store.account(mobile).getString("domicileArea")), 5000));
        assertEquals("东长安街1号", Store.account(mobile).getString("domicileAddress"));

        // the me tab reads the person's data back; the screen opened again shows the areas saved
        assertTrue(app.waitForScreen(Main_linActivity.class, 3000));
        // mTabHost is static. Switching it to tab 4 makes the me tab load the person's data, and
        // the test waits on the UserInfoSp area name for that.
        Main_linActivity.mTabHost.setCurrentTab(4);
        assertTrue(app.waitFor(() -> !UserInfoSp.getInstance().getKeyDomicileareaname().isEmpty(), 5000));
        app.launch(EditAdrressInfoActivity.class);
        assertEquals("北京市 北京市 东城区", ((android.widget.TextView) app.current().findViewById(id("tv_domicileAreaName"))).getText().toString());
        assertEquals("北京市 北京市 东城区", ((android.widget.TextView) app.current().findViewById(id("tv_residenceAreaName"))).getText().toString());
    }

    /** One- and two-inch photos taken with the app's camera are saved by UpdateOneSize and read back by UserInfo. */
    @Test
    public void idPhotosAreTakenAndSaved() throws Exception {
        String mobile = "13800000001";
        AppDriver app = ScreensTestSupport.signIn(mobile, "abc123456", Main_linActivity.class);
        java.io.File frame = ScreensTestSupport.photo("inch");
        // The camera is pointed at the frame file by a system property, which the finally block
        // clears so later tests do not pick it up.
        System.setProperty(ShadowPhoneCamera.IMAGE_PROPERTY, frame.getPath());
        try {
            takeAndSave(app, OneInchPhotoActivity.class, mobile, "colourPhotoUrl", frame);
            takeAndSave(app, TwoInchPhotoActivity.class, mobile, "twoInchColourPhotoUrl", frame);
            app.click("tv_right");
            java.io.File album = app.current().getExternalFilesDir(android.os.Environment.DIRECTORY_PICTURES);
            // After the two-inch screen's save, the album must hold exactly one file; list() is
            // checked for null first.
            assertTrue(ScreensTestSupport.waitInRealTime(app, () -> album.list() != null && album.list().length == 1, 5000));
        } finally {
            System.clearProperty(ShadowPhoneCamera.IMAGE_PROPERTY);
        }
    }

    /** Takes the frame with the screen's camera, saves it under the field, and reopens the screen showing it to save. */
    private static void takeAndSave(AppDriver app, Class<? extends android.app.Activity> screen, String mobile, String field,
                                    java.io.File frame) throws Exception {
        app.launch(screen);
        app.click("iv_photograph");
        // Tapping the photo opens the app's own CameraActivity. Taking the picture must return to
        // the same screen.
        assertTrue(app.waitForScreen(CameraActivity.class, 3000));
        app.click("bt_take");
        assertTrue(app.waitForScreen(screen, 3000));
        app.click("bt_ok");
        ScreensTestSupport.popupClick("tv_ok", null, app);
        // The upload counts once the account holds a file URI under the field; that URI is opened
        // below as a file.
        assertTrue(app.describe(), app.waitFor(() -> Store.account(mobile).getString(field) != null, 5000));
        java.io.File saved = new java.io.File(java.net.URI.create(Store.account(mobile).getString(field)));
        // Only the widths are compared, so the saved image must keep the frame's width.
        assertEquals(javax.imageio.ImageIO.read(frame).getWidth(), javax.imageio.ImageIO.read(saved).getWidth());
        app.launch(screen);
        // The reopened screen must offer "保存到相册" once a photo is stored.
        assertTrue(app.describe(), app.waitFor(() -> app.describe().contains("保存到相册"), 5000));
    }

    /** Basic info: a picked marital status is saved, and the phone number is changed with an SMS code; both read back. With no dictionary the pickers stay shut. */
    @Test
    public void basicInfoAndPhoneAreChanged() throws Exception {
        AppDriver app = ScreensTestSupport.signIn("13800000001", "abc123456", Main_linActivity.class);
        app.launch(BasicInfoActivity.class);
        app.settle(500);
        app.click("tv_maritalstatus");
        // Typing into the WheelView picks 已婚, which must be stored as maritalStatus "2".
        app.type("WheelView", "已婚");
        ScreensTestSupport.popupClick("rl_pop_ok", null, app);
        assertTrue(app.waitFor(() -> "2".equals(Store.find("accounts", "perId", "1001").getString("maritalStatus")), 5000));
        // opened again and confirmed as it stands, the wheel saves the first state that it shows
        app.click("tv_maritalstatus");
        ScreensTestSupport.popupClick("rl_pop_ok", null, app);
        // The wheel reopened and confirmed without a spin must store "1", shown later as 未婚.
        assertTrue(app.waitFor(() -> "1".equals(Store.find("accounts", "perId", "1001").getString("maritalStatus")), 5000));
        app.click("tv_mobilePhone");
        assertTrue(app.waitForScreen(AlterPhoneActivity.class, 3000));
        app.type("et_mobile", "13900000009");
        app.click("bt_yzm");
        assertTrue(app.waitFor(() -> LoginEndpoints.lastCode("13900000009") != null, 5000));
        app.type("et_yzm", LoginEndpoints.lastCode("13900000009"));
        app.click("tv_right");
        assertTrue(app.describe(), app.waitForScreen(BasicInfoActivity.class, 5000));
        assertTrue(app.describe(), app.waitFor(() -> app.describe().contains("13900000009"), 3000));
        assertEquals("13900000009", Store.find("accounts", "perId", "1001").getString("mobilePhone"));
        app.launch(BasicInfoActivity.class);
        assertTrue(app.describe(), app.describe().contains("13900000009") && app.describe().contains("未婚"));
        // with no dictionary to pick from, a tapped picker opens nothing
        Store.object("dictionary").clear();
        app.launch(BasicInfoActivity.class);
        for (String picker : new String[]{"tv_education", "tv_politicalStatus", "tv_maritalstatus", "tv_drivelevel", "tv_bloodType"}) {
            app.click(picker);
        }
        // One window means none of the five taps opened a popup.
        assertEquals(app.describe(), 1, app.windows().size());
    }

    /** Employment: the working state, the person type and a field of the institution type are saved and shown on the next visit. */
    @Test
    public void employmentInfoIsChanged() throws Exception {
        AppDriver app = ScreensTestSupport.signIn("13800000001", "abc123456", Main_linActivity.class);
        // isIncumbency starts at "0", so the "1" asserted later comes from the wheel.
        Store.account("13800000001").put("isIncumbency", "0");
        app.launch(EmploymentActivity.class);
        android.widget.LinearLayout lay = (android.widget.LinearLayout) app.current().findViewById(id("ll_lay"));
        // The institution type's fields arrive after the screen opens, so the test waits for four
        // rows.
        assertTrue(app.describe(), app.waitFor(() -> lay.getChildCount() == 4, 5000));
        // a state picked on the wheel; the wheel opened again and confirmed as it stands saves its first state
        app.click("tv_isIncumbency");
        app.type("WheelView", "离职");
        ScreensTestSupport.popupClick("rl_pop_ok", null, app);
        // The first confirm stores 离职. Reopening and confirming as it stands must leave "1", the
        // wheel's first state.
        app.click("tv_isIncumbency");
        ScreensTestSupport.popupClick("rl_pop_ok", null, app);
        app.click("tv_perType");
        ScreensTestSupport.popupClick("rl_pop_ok", null, app);
        // The first field row's tip opens its picker, and confirming it as it stands is expected
        // to store isVeteran "1".
        lay.getChildAt(0).findViewById(id("tv_tip1")).performClick();
        ScreensTestSupport.popupClick("rl_pop_ok", null, app);
        JSONObject me = Store.account("13800000001");
        // Both the person type name and the industryInfo object must be present before their
        // values are read.
        assertTrue(app.waitFor(() -> "保安员".equals(me.getString("perTypeName")) && me.getJSONObject("industryInfo") != null, 5000));
        assertEquals("1", me.getJSONObject("industryInfo").getString("isVeteran"));
        assertEquals("1", me.getString("isIncumbency"));
        app.launch(EmploymentActivity.class);
        // The next visit must show the person type and the field's "是" answer.
        assertTrue(app.describe(), app.waitFor(() -> app.describe().contains("保安员") && app.describe().contains("\"是\""), 5000));
    }

    /** A certificate's QR code is shown with the person, made anew, and saved as an image. */
    @Test
    public void certificateQrCodeIsRenewedAndSaved() throws Exception {
        AppDriver app = ScreensTestSupport.signIn("13800000001", "abc123456", Main_linActivity.class);
        app.launch(CertificatelistActivity.class);
        assertTrue(app.waitFor(() -> app.describe().contains("JING0001"), 5000));
        ListView list = (ListView) app.current().findViewById(id("lv_cc"));
        list.getChildAt(0).findViewById(id("rl_qrcode")).performClick();
        assertTrue(app.waitForScreen(CertificateQrCodeActivity.class, 3000));
        android.widget.ImageView qr = (android.widget.ImageView) app.current().findViewById(id("iv_qrcode"));
        // The QR image loads in real time. The test waits for a bitmap and for the person's name
        // on screen.
        assertTrue(app.describe(), ScreensTestSupport.waitInRealTime(app, () -> qr.getDrawable() instanceof android.graphics.drawable.BitmapDrawable
                && app.describe().contains("张伟"), 5000));
        // The first drawable is kept so that the renewed image can be told apart by identity.
        android.graphics.drawable.Drawable first = qr.getDrawable();
        String link = Store.find("certificates", "perCerId", "1").getString("qrCodeUrl");
        app.click("tv_changeQrCode");
        // Renewing must first change the stored qrCodeUrl of certificate 1, then replace the
        // drawable with a new bitmap.
        assertTrue(app.waitFor(() -> !link.equals(Store.find("certificates", "perCerId", "1").getString("qrCodeUrl")), 5000));
        assertTrue(ScreensTestSupport.waitInRealTime(app, () -> qr.getDrawable() instanceof android.graphics.drawable.BitmapDrawable
                && qr.getDrawable() != first, 5000));
        app.click("tv_save");
        assertEquals("保存成功", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        // The saved image is looked up through MediaStore. The first row's file must sit in the
        // folder named under external storage and must not be empty; try-with-resources closes the
        // cursor.
        try (android.database.Cursor row = app.current().getContentResolver().query(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{android.provider.MediaStore.Images.Media.DATA}, null, null, null)) {
            assertTrue(row.moveToFirst());
            java.io.File saved = new java.io.File(row.getString(0));
            assertEquals(new java.io.File(android.os.Environment.getExternalStorageDirectory(), "Boohee"), saved.getParentFile());
            assertTrue(saved.length() > 0);
        }
    }

    /** Saving a QR code whose image didn't load saves nothing and leaves the screen as it is. */
    @Test
    public void qrCodeThatDidNotLoadIsNotSaved() throws Exception {
        AppDriver app = ScreensTestSupport.signIn("13800000001", "abc123456", Main_linActivity.class);
        // The screen is opened with an image link that the test expects not to load.
        app.open(new android.content.Intent(app.current(), CertificateQrCodeActivity.class).putExtra("qrCodeUrl", "http://127.0.0.1:9/none.png"));
        assertTrue(app.waitForScreen(CertificateQrCodeActivity.class, 3000));
        app.click("tv_save");
        // No "保存成功" toast may appear, and the screen must still be the QR page.
        assertFalse("保存成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(app.describe(), app.describe().contains("证书二维码"));
    }
}
