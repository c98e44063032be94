/*
 * Robolectric tests of the main screen's shell and the screens it leads to. They cover the tab
 * host, location reporting, message categories and lists, pushed video calls, the teacher QR
 * check, session expiry and the app update. Each test signs in as the same account through
 * ScreensTestSupport, drives screens with AppDriver, and checks the backend's Store or the intents
 * the app sends. Some inputs cannot be reached otherwise: a location fix, a push notification, a
 * camera image and raised backend data. These come in through system properties, which each test
 * that sets one clears in a finally block.
 */
package com.synefen.bbdpro.activity;

import static com.synefen.bbdpro.AppDriver.id;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.location.AMapLocationClient;
import com.synefen.bbdpro.AppDriver;
import com.synefen.bbdpro.common.ShadowPhoneCamera;
import com.synefen.bbdpro.common.config.UserInfoSp;
import com.synefen.bbdpro.common.widget.UpdataDialog;
import com.tencent.qcloud.tim.uikit.trtc.TRTCVideoRoomActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.function.IntSupplier;
import java.util.function.Supplier;

import backend.Store;

@RunWith(RobolectricTestRunner.class)
public class MainShellTest {

    /** The work tab opens first, sends the location fix, lists the services; events switch the tabs. */
    @Test
    public void workTabReportsLocationAndOpensTheCheckInTasks() throws Exception {
        AppDriver app = ScreensTestSupport.signIn("13800000001", "abc123456", Main_linActivity.class);
        // Tab index 2 is the work tab that opens first; 4 is the tab that 我的 switches to further
        // down.
        assertEquals(2, Main_linActivity.mTabHost.getCurrentTab());
        // The location fix reaches the backend, which stores the latitude on the account as the
        // string 39.9087.
        assertTrue(app.waitFor(() -> "39.9087".equals(Store.account("13800000001").getString("latitude")), 5000));
        assertTrue(app.describe(), app.describe().contains("考勤打卡"));

        RecyclerView services = (RecyclerView) app.current().findViewById(id("rv_com"));
        // The first service in rv_com opens the check-in task selection, which must list its task.
        services.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertTrue(app.waitForScreen(SelectTaskAllActivity.class, 3000));
        assertTrue(app.waitFor(() -> app.describe().contains("国贸巡逻"), 5000));

        // After backing out, tapping 我的 must switch the host to tab 4.
        app.click("left_back");
        app.click("我的");
        app.settle(500);
        assertEquals(4, Main_linActivity.mTabHost.getCurrentTab());
    }

    /** With no location fix to be had, the work tab reports no place. */
    @Test
    public void workTabReportsNoPlaceWithoutAFix() throws Exception {
        // An empty fix property leaves the location client without a fix.
        System.setProperty(AMapLocationClient.FIX_PROPERTY, "");
        try {
            AppDriver app = ScreensTestSupport.signIn("13800000001", "abc123456", Main_linActivity.class);
            app.settle(1000);
            // After a second of settling, still no latitude has reached the account.
            assertNull(Store.account("13800000001").getString("latitude"));
        } finally {
            System.clearProperty(AMapLocationClient.FIX_PROPERTY);
        }
    }

    /** A message of the identity type is marked read and opens the identity screen. */
    @Test
    public void messageIsReadAndRoutedByItsType() throws Exception {
        AppDriver app = ScreensTestSupport.signIn("13800000001", "abc123456", Main_linActivity.class);
        app.click("消息");
        app.settle(500);
        ListView categories = (ListView) app.current().findViewById(id("lv_category"));
        categories.performItemClick(categories.getChildAt(0), 0, 0);
        assertTrue(app.waitForScreen(MessageListActivity.class, 3000));
        assertTrue(app.waitFor(() -> app.describe().contains("实名认证结果"), 5000));

        ListView messages = (ListView) app.current().findViewById(id("lv_message"));
        // The item at position 1 must be message m1, as the read check below shows; its type
        // routes it to the identity screen.
        messages.performItemClick(messages.getChildAt(1), 1, 1);
        assertTrue(app.waitForScreen(IdentityInfoActivity.class, 3000));
        assertTrue(app.waitFor(() -> "1".equals(Store.find("messages", "id", "m1").getString("isRead")), 5000));
    }

    /** The message details screen asks the server for the message that it was opened with. */
    @Test
    public void messageDetailsAskForTheOpenedMessage() throws Exception {
        AppDriver app = ScreensTestSupport.signIn("13800000001", "abc123456", Main_linActivity.class);
        // Opens the details screen directly, with the message id carried in the url extra.
        app.open(new Intent(app.current(), com.synefen.bbdpro.bbd_lin.message.MessagedetailsActivity.class).putExtra("url", "m1"));
        // The screen logs the fetched data under tag === with a data: prefix; the wait looks for
        // the message title there.
        assertTrue(app.waitFor(() -> org.robolectric.shadows.ShadowLog.getLogsForTag("===").stream()
                .anyMatch(log -> log.msg.startsWith("data:") && log.msg.contains("实名认证结果")), 5000));
    }

    /** An approval message of a type that no detail screen shows opens nothing, and is marked read. */
    @Test
    public void approvalMessageOfAnotherTypeOpensNothing() throws Exception {
        AppDriver app = ScreensTestSupport.signIn("13800000001", "abc123456", Main_linActivity.class);
        // Inserts, at the head of the list, an approval message whose approveType has no detail
        // screen.
        Store.list("messages").add(0, JSON.parseObject("{id:'a1',perId:'1001',messageCategory:'1',title:'调休审批',content:'',sendTime:'',isRead:'0',messageType:'070101',approveType:'12',approveApplyId:'1'}"));
        app.click("消息");
        app.settle(500);
        ListView categories = (ListView) app.current().findViewById(id("lv_category"));
        categories.performItemClick(categories.getChildAt(0), 0, 0);
        assertTrue(app.waitFor(() -> app.describe().contains("调休审批"), 5000));
        // The screen count is taken before the tap; the same count afterwards proves the tap
        // opened nothing.
        int seen = app.screens().size();
        ListView messages = (ListView) app.current().findViewById(id("lv_message"));
        messages.performItemClick(messages.getChildAt(1), 1, 1);
        assertTrue(app.waitFor(() -> "1".equals(Store.find("messages", "id", "a1").getString("isRead")), 5000));
        assertEquals(seen, app.screens().size());
    }

    /** The messages list pages by ten, reloads on a pull, and marks its whole category read. */
    @Test
    public void messagesArePagedRefreshedAndAllMarkedRead() throws Exception {
        AppDriver app = ScreensTestSupport.signIn("13800000001", "abc123456", Main_linActivity.class);
        // Eleven more notices, so the first page of ten is full and more remain beyond it.
        for (int i = 0; i < 11; i++) {
            Store.list("messages").add(JSON.parseObject("{id:'n" + i + "',perId:'1001',messageCategory:'1',title:'通知" + i
                    + "',content:'',sendTime:'',isRead:'0',messageType:'010101'}"));
        }
        app.click("消息");
        app.settle(500);
        ListView categories = (ListView) app.current().findViewById(id("lv_category"));
        categories.performItemClick(categories.getChildAt(0), 0, 0);
        assertTrue(app.waitForScreen(MessageListActivity.class, 3000));
        ListView list = (ListView) app.current().findViewById(id("lv_message"));
        // Counts data rows only, leaving out the header and footer views.
        IntSupplier rows = () -> list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
        assertTrue(app.waitFor(() -> rows.getAsInt() == 10, 5000));

        // The new notice goes to the head; after the pull it must show while the page still holds
        // ten rows.
        Store.list("messages").add(0, JSON.parseObject("{id:'n11',perId:'1001',messageCategory:'1',title:'新通知',content:'',sendTime:'',isRead:'0',messageType:'010101'}"));
        // A down, a move of 390 pixels (from y 10 to 400) and an up at the top of the list make
        // the pull-to-refresh gesture.
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 10, 400, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 10, 400, 0));
        assertTrue(app.waitFor(() -> rows.getAsInt() == 10 && app.describe().contains("新通知"), 5000));

        // Scrolls near the end so that the footer with 查看更多 is laid out and can be found by its
        // text.
        list.setSelection(list.getCount() - 2);
        app.settle(100);
        ArrayList<View> footer = new ArrayList<>();
        list.findViewsWithText(footer, "查看更多", View.FIND_VIEWS_WITH_TEXT);
        ((View) footer.get(0).getParent()).performClick();
        assertTrue(app.waitFor(() -> rows.getAsInt() == 13, 5000));

        // m1 must be read and m2 stay unread afterwards, so the mark covers only what this
        // category holds.
        app.click("tv_right");
        assertTrue(app.waitFor(() -> Store.find("messages", "id", "n10").getString("isRead").equals("1"), 5000));
        assertEquals("1", Store.find("messages", "id", "m1").getString("isRead"));
        assertEquals("0", Store.find("messages", "id", "m2").getString("isRead"));
    }

    /** A dispatch video call that the push service hands on rings; refusing it tells the server, at the address its setting gives. */
    @Test
    public void pushedVideoCallIsRefused() throws Exception {
        // The property carries the VIDEO_CALL extras for the push path to deliver at sign-in.
        System.setProperty("jpush.notification", VIDEO_CALL);
        try {
            AppDriver app = ScreensTestSupport.signIn("13800000001", "abc123456", Main_linActivity.class);
            assertTrue(app.waitForScreen(VideoReceptionActivity.class, 5000));
            assertEquals("调度员", ((TextView) app.current().findViewById(id("tv_yardman_Name"))).getText().toString());
            // Refusing must make the server record room 8801 with attendExpoStatus 0.
            app.click("tv_cancle");
            assertTrue(app.waitFor(() -> Store.find("videoRooms", "roomNo", "8801") != null, 5000));
            assertEquals("0", Store.find("videoRooms", "roomNo", "8801").getString("attendExpoStatus"));
        } finally {
            System.clearProperty("jpush.notification");
        }
    }

    /** The teacher check passes for a teacher; the scanned code's page opens with the person's id number. */
    @Test
    public void teacherCheckScansACodeAndOpensItsPage() throws Exception {
        String link = "http://127.0.0.1/h5/teach?classId=7";
        // The phone camera shadow returns a QR code image that holds the link.
        System.setProperty(ShadowPhoneCamera.IMAGE_PROPERTY, ScreensTestSupport.qrCode(link).getPath());
        try {
            AppDriver app = ScreensTestSupport.signIn("13800000001", "abc123456", Main_linActivity.class);
            assertTrue(app.waitFor(() -> app.describe().contains("带教签到"), 5000));
            ScreensTestSupport.clickService(app, "带教签到");
            assertTrue(app.waitForScreen(WebView_linActivity.class, 3000));
            // The web screen must receive the scanned link and the user's ID number as extras.
            assertEquals(link, app.current().getIntent().getStringExtra("linkUrl"));
            assertEquals("110101199003074514", app.current().getIntent().getStringExtra("idCardNo"));
        } finally {
            System.clearProperty(ShadowPhoneCamera.IMAGE_PROPERTY);
        }
    }

    /** A video call pushed before the sign-in rings once the main screen starts; accepting it enters the room. */
    @Test
    public void pendingPushedVideoCallOpensAtStartAndIsAccepted() throws Exception {
        // The push is broadcast and the main looper idled before sign-in, so the call is pending
        // when Main starts; signIn therefore expects VideoReceptionActivity.
        RuntimeEnvironment.getApplication().sendBroadcast(videoCallPush());
        shadowOf(Looper.getMainLooper()).idle();
        AppDriver app = ScreensTestSupport.signIn("13800000001", "abc123456", VideoReceptionActivity.class);
        app.click("tv_ok");
        assertTrue(app.waitForScreen(TRTCVideoRoomActivity.class, 3000));
        // Entering uses the room number from the push and the phone number as the user id.
        assertEquals(8801, app.current().getIntent().getIntExtra("room_id", 0));
        assertEquals("13800000001", app.current().getIntent().getStringExtra("user_id"));
        // UserInfoSp's room id must read 0 once the room is entered.
        assertEquals("0", UserInfoSp.getInstance().getKeyRoomid());
    }

    /** The extras of a pushed dispatch video call for room 8801. */
    private static final String VIDEO_CALL = "{\"JP_TYPE\":\"2\",\"JP_BODY\":\"{\\\"roomNo\\\":\\\"8801\\\",\\\"yardmanName\\\":\\\"调度员\\\",\\\"isTranscribe\\\":\\\"0\\\"}\"}";

    /**
     * Builds the broadcast JPush sends when a notification arrives, limited to this package, with
     * VIDEO_CALL as the extra: JP_TYPE 2 and a body that is an escaped JSON string.
     */
    private static Intent videoCallPush() {
        Intent push = new Intent("cn.jpush.android.intent.NOTIFICATION_RECEIVED");
        push.setPackage(RuntimeEnvironment.getApplication().getPackageName());
        push.putExtra("cn.jpush.android.EXTRA", VIDEO_CALL);
        return push;
    }

    /** A session-over answer (retType 1) returns to the login screen. */
    @Test
    public void sessionOverReturnsToLogin() throws Exception {
        AppDriver app = ScreensTestSupport.signIn("13800000001", "abc123456", Main_linActivity.class);
        // The stored access token is replaced with one the server does not accept.
        com.synefen.bbdpro.common.utils.SharedPreferencesUtils.setParam(app.current(), "access_token", "expired");
        app.click("我的");
        // A request after the tab switch meets the expired token, which must lead back to the
        // login screen.
        assertTrue(app.screens().toString(), app.waitForScreen(Login_linActivity.class, 5000));
    }

    /** A newer version kept on the server is offered on Main; confirming downloads it and hands it to the installer. */
    @Test
    public void newerVersionIsDownloadedAndHandedToTheInstaller() throws Exception {
        // Copies the backend data with appVersion.versionCode raised to 2 into a temp file that
        // bbdpro.backend.data points at, so the server offers a newer version.
        JSONObject data = JSON.parseObject(new String(Files.readAllBytes(Paths.get("stubs/backend/data.json")), StandardCharsets.UTF_8));
        data.getJSONObject("appVersion").put("versionCode", 2);
        File raised = File.createTempFile("data", ".json");
        Files.write(raised.toPath(), data.toJSONString().getBytes(StandardCharsets.UTF_8));
        System.setProperty("bbdpro.backend.data", raised.getPath());
        try {
            AppDriver app = ScreensTestSupport.signIn("13800000001", "abc123456", Main_linActivity.class);
            // Finds the UpdataDialog showing over the current activity; a dialog left over from an
            // earlier screen is filtered out by its base context.
            Supplier<Dialog> offer = () -> ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof UpdataDialog && d.isShowing()
                    && ((ContextWrapper) d.getContext()).getBaseContext() == app.current()).findFirst().orElse(null);
            assertTrue(app.waitFor(() -> offer.get() != null, 5000));
            assertEquals("应用大小：2.5MB", ((TextView) offer.get().findViewById(id("tv_apk_size"))).getText().toString());
            offer.get().findViewById(id("tv_sure")).performClick();
            // The download finishes in real time, so the wait polls until the app sends an intent
            // outside itself.
            assertTrue(ScreensTestSupport.waitInRealTime(app, () -> !app.outside().isEmpty(), 5000));
            Intent install = app.outside().get(0);
            assertEquals(Intent.ACTION_VIEW, install.getAction());
            assertEquals("application/vnd.android.package-archive", install.getType());
            assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
            // The APK must sit in the external cache as update.apk, be handed over as a
            // FileProvider uri with read permission, and match the served file byte for byte.
            File apk = new File(app.current().getExternalCacheDir(), "update.apk");
            assertEquals(FileProvider.getUriForFile(app.current(), "com.synefen.bbdpro.fileprovider", apk), install.getData());
            assertArrayEquals(Files.readAllBytes(Paths.get("stubs/backend/files/update.apk")), Files.readAllBytes(apk.toPath()));
        } finally {
            System.clearProperty("bbdpro.backend.data");
        }
    }
}
