package com.synefen.bbdpro.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.synefen.bbdpro.AppDriver;
import com.synefen.bbdpro.R;
import com.synefen.bbdpro.ThirdParty.JiaoZiVideoPlayer.MyJzvdStd;
import com.synefen.bbdpro.bbd_lin.tesk.OtherTaskDetailActivity;
import com.synefen.bbdpro.common.BaseApplication;
import com.synefen.bbdpro.common.ShadowPhoneApps;
import com.synefen.bbdpro.common.config.OtherSp;
import com.synefen.bbdpro.common.utils.Event;
import com.synefen.bbdpro.common.utils.SharedPreferencesUtils;
import com.synefen.bbdpro.common.x5_webview.X5WebView;
import com.synefen.bbdpro.fragment.TrainFragment;

import cn.jzvd.Jzvd;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.concurrent.FutureTask;

import backend.Store;

@RunWith(RobolectricTestRunner.class)
public class WebBridgeTest {

    private static Object call(Object bridge, String method, String... args) throws Exception {
        Class<?>[] types = new Class<?>[args.length];
        java.util.Arrays.fill(types, String.class);
        Method m = bridge.getClass().getMethod(method, types);
        return m.invoke(bridge, (Object[]) args);
    }

    /** Calls the bridge as a page's script does: on the web view's own thread, not the app's main thread. */
    private static Object fromPage(Object bridge, String method, String... args) throws Exception {
        FutureTask<Object> task = new FutureTask<>(() -> call(bridge, method, args));
        new Thread(task).start();
        return task.get();
    }

    /** Opens an H5 page in the app's container; returns the page's web view. */
    private static WebView open(AppDriver app, String url) {
        app.open(new Intent(RuntimeEnvironment.getApplication(), WebView_linActivity.class).putExtra("linkUrl", url));
        return (WebView) ((X5WebView) app.current().findViewById(R.id.mwebview)).getView();
    }

    /** The next screen that the app asked to start (taken, so that the driver doesn't open it). */
    private static Intent started(AppDriver app) {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static boolean pageGets(AppDriver app, WebView web, String script) {
        return app.waitFor(() -> String.valueOf(shadowOf(web).getLastEvaluatedJavascript()).startsWith(script), 5000);
    }

    /** What an H5 page asks of the app through "android": dial, its bar, the place, a map, photos, a video, files, screens, a face check, login again. */
    @Test
    public void pageCallsTheBridgeJobs() throws Exception {
        AppDriver app = ScreensTestSupport.signIn("13800000001", "abc123456", Main_linActivity.class);
        WebView web = open(app, "http://127.0.0.1/h5/form.html");
        Activity page = app.current();
        Object bridge = shadowOf(web).getJavascriptInterface("android");
        assertEquals(android.webkit.WebSettings.MIXED_CONTENT_NEVER_ALLOW, web.getSettings().getMixedContentMode());
        call(bridge, "callPhone", "110");
        assertEquals("tel:110", started(app).getDataString());
        call(bridge, "hybirdSetNavigationBarHidden", "false", "证件上传", "true");
        app.settle(100);
        assertEquals("证件上传", ((TextView) page.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(View.GONE, page.findViewById(R.id.left_back).getVisibility());
        assertEquals("北京市东城区东长安街", call(bridge, "getUserAddress"));
        assertEquals("116.3975,39.9087", call(bridge, "getUserLongitudeAndLatitude"));
        PackageInfo amap = new PackageInfo();
        amap.packageName = "com.autonavi.minimap";
        shadowOf(page.getPackageManager()).installPackage(amap);
        call(bridge, "openMap", "39.9", "116.4");
        assertTrue(started(app).getDataString().contains("&dlat=39.9&dlon=116.4"));

        // a photo from the phone's camera app and a video of 15 s or more are uploaded; the page gets their addresses under its keys
        try {
            System.setProperty(ShadowPhoneApps.IMAGE, ScreensTestSupport.photo("card").getPath());
            call(bridge, "getAndroidVideoField", "idPhoto", "picture");
            assertTrue(pageGets(app, web, "javascript:androidResponseUrl('idPhoto','file:"));
            System.setProperty(ShadowPhoneApps.VIDEO, video(10).getPath());
            call(bridge, "getAndroidVideoField", "workVideo", "video");
            assertTrue(app.waitFor(() -> "视频小于15秒，请重新拍摄".equals(ShadowToast.getTextOfLatestToast()), 5000));
            System.setProperty(ShadowPhoneApps.VIDEO, video(20).getPath());
            call(bridge, "getAndroidVideoField", "workVideo", "video");
            assertTrue(pageGets(app, web, "javascript:androidResponseUrl('workVideo','file:"));
            // with no storage mounted there is no file for a video, and none is taken
            ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
            call(bridge, "getAndroidVideoField", "workVideo", "video");
            ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        } finally {
            System.clearProperty(ShadowPhoneApps.IMAGE);
            System.clearProperty(ShadowPhoneApps.VIDEO);
        }

        // the page's file input: the picked file is handed back to it, a cancelled pick nothing
        Uri[][] chosen = new Uri[1][];
        shadowOf(web).getWebChromeClient().onShowFileChooser(web, uris -> chosen[0] = uris, new FileChooser());
        Intent chooser = started(app);
        Uri picked = Uri.parse("content://media/external/images/media/7");
        shadowOf(page).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(picked));
        assertEquals(picked, chosen[0][0]);
        shadowOf(web).getWebChromeClient().onShowFileChooser(web, uris -> chosen[0] = uris, new FileChooser());
        shadowOf(page).receiveResult(started(app), Activity.RESULT_CANCELED, null);
        assertNull(chosen[0]);

        // the screens that pages open by code
        String[] screens = {"2", "AlterPhoneActivity", "4", "PerfectInfo2Activity", "5", "OneInchPhotoActivity",
                "6", "TwoInchPhotoActivity", "9", "EditAdrressInfoActivity"};
        for (int i = 0; i < screens.length; i += 2) {
            call(bridge, "startActivity", screens[i]);
            assertEquals(screens[i + 1], started(app).getComponent().getShortClassName().replaceAll(".*\\.", ""));
        }
        assertEquals("blue", OtherSp.getInstance().getKeyPhotoBg());
        call(bridge, "GoToOtherTaskDetail", "T1", "{\"date\":\"2026-12-17\",\"perId\":\"1002\",\"text\":\"李娜\"}");
        assertTrue(app.waitForScreen(OtherTaskDetailActivity.class, 3000));
        app.current().finish();
        assertTrue(app.waitFor(() -> app.current() == page, 1000));

        // the face check that a page asks for: the face is compared with the person's photo, and the page told so;
        // a face that isn't the person's is refused, and is taken again from the refusal's popup
        faceBeforeTheCamera();
        String own = someoneElsesPhoto();
        ScreensTestSupport.pause();
        call(bridge, "startPopIdentification");
        assertTrue(app.waitForScreen(DetectActivity.class, 3000));
        assertTrue(ScreensTestSupport.waitInRealTime(app, () -> app.current() == page && "不是本人".equals(ShadowToast.getTextOfLatestToast()), 20000));
        assertFalse(String.valueOf(shadowOf(web).getLastEvaluatedJavascript()).contains("PopIdentificationResult"));
        Store.account("13800000001").put("photoUrl", own);
        ScreensTestSupport.pause();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_restart).performClick();
        assertTrue(app.waitForScreen(DetectActivity.class, 3000));
        assertTrue(ScreensTestSupport.waitInRealTime(app, () -> app.current() == page, 20000));
        assertTrue(pageGets(app, web, "javascript:androidLinseningPopIdentificationResult(0)"));

        // a saved page: back from it opens the page that it names
        call(bridge, "StartActivity", "http://127.0.0.1/h5/saved.html", "http://127.0.0.1/h5/list.html");
        assertTrue(app.waitFor(() -> app.current() != page, 1000));
        assertEquals("http://127.0.0.1/h5/saved.html", ((X5WebView) app.current().findViewById(R.id.mwebview)).getUrl());
        app.click("left_back");
        assertEquals("http://127.0.0.1/h5/list.html", ((X5WebView) app.current().findViewById(R.id.mwebview)).getUrl());

        // closing (a page that asks first, from its own thread, shows its question), then a page whose session is over: login again
        WebView list = (WebView) ((X5WebView) app.current().findViewById(R.id.mwebview)).getView();
        call(shadowOf(list).getJavascriptInterface("android"), "hybirdSetNavigationBarHiddenPopWindows", "true");
        fromPage(shadowOf(list).getJavascriptInterface("android"), "hybirdcloseAcitvity");
        assertTrue(app.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing(), 1000));
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().dismiss();
        call(shadowOf(list).getJavascriptInterface("android"), "hybirdSetNavigationBarHiddenPopWindows", "false");
        call(shadowOf(list).getJavascriptInterface("android"), "hybirdcloseAcitvity");
        assertTrue(app.waitForScreen(Main_linActivity.class, 1000));
        web = open(app, "http://127.0.0.1/h5/list.html");
        call(shadowOf(web).getJavascriptInterface("android"), "hybirdReLogin");
        assertTrue(app.waitForScreen(Login_linActivity.class, 3000));
        assertEquals("", SharedPreferencesUtils.getParam(app.current(), "access_token", "?"));
    }

    /** A video of that length, as its file's movie header (mvhd) tells it. */
    private static File video(int seconds) throws Exception {
        File file = File.createTempFile("video", ".mp4");
        Files.write(file.toPath(), java.nio.ByteBuffer.allocate(108).putInt(108).put("mvhd".getBytes())
                .putInt(0).putInt(0).putInt(0).putInt(1000).putInt(seconds * 1000).array());
        return file;
    }

    /** The file input of a page that takes images. */
    private static class FileChooser extends android.webkit.WebChromeClient.FileChooserParams {
        @Override public int getMode() { return MODE_OPEN; }
        @Override public String[] getAcceptTypes() { return new String[]{"image/*"}; }
        @Override public boolean isCaptureEnabled() { return false; }
        @Override public CharSequence getTitle() { return null; }
        @Override public String getFilenameHint() { return null; }
        @Override public Intent createIntent() { return null; }
    }

    /** The H5 pages open the profile screens by their codes (7 basic, 8 employment, 9 address, 3 certificates). */
    @Test
    public void pageOpensTheProfileScreensByCode() throws Exception {
        AppDriver app = ScreensTestSupport.signIn("13800000001", "abc123456", Main_linActivity.class);
        app.launch(WebView_linActivity.class);
        app.js("startActivity(8)");
        assertTrue(app.screens().toString(), app.waitForScreen(EmploymentActivity.class, 3000));
        app.current().finish();
        app.settle(200);
        app.js("startActivity(7)");
        assertTrue(app.screens().toString(), app.waitForScreen(BasicInfoActivity.class, 3000));
        app.current().finish();
        app.settle(200);
        app.js("startActivity(3)");
        assertTrue(app.screens().toString(), app.waitForScreen(CertificatelistActivity.class, 3000));
    }

    /** The splash's ad opens its page; leaving it checks the user again and routes as the login does. */
    @Test
    public void splashAdPageChecksTheUserAndRoutes() throws Exception {
        AppDriver app = ScreensTestSupport.signIn("13800000001", "abc123456", Main_linActivity.class);
        SharedPreferencesUtils.setParam(app.current(), "isFirstApp", true);
        SharedPreferencesUtils.setParam(app.current(), "trainURL", "");
        app.launch(StartPageActivity.class);
        assertTrue(app.waitFor(() -> app.current().findViewById(R.id.iv_icon2).isShown(), 2000));
        app.click("iv_icon2");
        assertTrue(app.waitForScreen(WebView_StartPageActivity.class, 1000));
        Activity adPage = app.current();
        X5WebView ad = adPage.findViewById(R.id.mwebview);
        assertEquals("http://127.0.0.1/h5/ad.html", ad.getUrl());
        // back and the page's close go back in the page's history while it has one, on the main thread, and the screen stays
        ShadowWebView history = shadowOf((WebView) ad.getView());
        history.pushEntryToHistory("http://127.0.0.1/h5/ad.html");
        history.pushEntryToHistory("http://127.0.0.1/h5/ad2.html");
        app.windows().get(0).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        app.windows().get(0).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        app.settle(100);
        assertEquals("http://127.0.0.1/h5/ad.html", ad.getUrl());
        assertFalse(adPage.isFinishing());
        history.pushEntryToHistory("http://127.0.0.1/h5/ad2.html");
        fromPage(history.getJavascriptInterface("android"), "hybirdcloseAcitvity");
        assertEquals("http://127.0.0.1/h5/ad2.html", ad.getUrl());
        app.settle(100);
        assertEquals("http://127.0.0.1/h5/ad.html", ad.getUrl());
        app.click("left_back");
        assertTrue(app.screens().toString(), app.waitForScreen(Main_linActivity.class, 5000));
        assertEquals("http://127.0.0.1/train/", SharedPreferencesUtils.getParam(app.current(), "trainURL", ""));
    }

    /** Off Wi-Fi the learning tab has no page, and a course's refresh finds none to reload; opened from its tip, the page sets the tab's bar and keeps other sites out. */
    @Test
    public void learningTabOffWifiThenItsPageSetsTheBar() throws Exception {
        AppDriver app = ScreensTestSupport.signIn("13800000001", "abc123456", Main_linActivity.class);
        shadowOf((ConnectivityManager) app.current().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        TrainFragment.webView = null; // as in a new process: no learning page set up yet
        app.click("学习");
        app.settle(500);
        EventBus.getDefault().post(new Event("刷新H5界面"));
        assertFalse(ShadowLog.getLogsForTag("EventBus").stream().anyMatch(log -> log.msg.contains("TrainFragment")));
        app.click("tv_to_train");
        fromPage(shadowOf((WebView) TrainFragment.webView.getView()).getJavascriptInterface("android"), "hybirdSetNavigationBarHidden", "true", "课程", "true");
        app.settle(100);
        assertTrue(app.describe(), app.describe().contains("\"返回\" \"课程\""));
        // the training site's pages stay in the bridged page, another site's link opens outside; no plain-HTTP parts in a secure page
        WebView page = (WebView) TrainFragment.webView.getView();
        assertFalse(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "http://127.0.0.1/train/education?trackId=5"));
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "http://example.com/"));
        assertEquals("http://example.com/", started(app).getDataString());
        assertEquals(android.webkit.WebSettings.MIXED_CONTENT_NEVER_ALLOW, page.getSettings().getMixedContentMode());
    }

    /** The learning page starts a chapter: its sections are listed with the person's progress; a section's video plays, its minute is kept and resumed, and its end completes it. */
    @Test
    public void learningPageOpensTheChapterSections() throws Exception {
        AppDriver app = openChapter();
        assertTrue(app.describe().contains("未完成"));

        // playing the server's 2:30 video: the minute's report at 1:30 is kept, and reopening the section resumes there
        MyJzvdStd player = play(app, 90000);
        player.task.run();
        assertTrue(app.waitFor(() -> "1".equals(OtherSp.getInstance().getKeyServiceBktVideoTime()), 5000));
        RecyclerView list = app.current().findViewById(R.id.rv_videolist);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        list.getChildAt(0).performClick();
        assertTrue(app.waitFor(() -> app.current() != null && app.current().findViewById(R.id.jz_video) != player, 3000));
        assertTrue(app.waitFor(() -> "2".equals(OtherSp.getInstance().getKeyServiceBktVideoTime()), 5000));
        MyJzvdStd again = play(app, 0);
        assertTrue(again.getCurrentPositionWhenPlaying() >= 2 * 60 * 1000L);
        // the end: the section is completed, and the refreshed list shows it so
        app.settle(30000);
        assertTrue(app.describe(), ScreensTestSupport.waitInRealTime(app, () -> app.describe().contains("已完成"), 5000));
        // left, neither section's screen stays kept by the app
        app.click("left_back");
        java.lang.reflect.Field kept = BaseApplication.class.getDeclaredField("activities");
        kept.setAccessible(true);
        assertEquals(java.util.Collections.emptyList(), kept.get(BaseApplication.getInstance()));
    }

    /** In the video's first minute the face is asked for: compared with the person's photo, kept, and the video plays on. */
    @Test
    public void faceIsCheckedDuringTheVideo() throws Exception {
        AppDriver app = openChapter();
        faceBeforeTheCamera();
        String own = someoneElsesPhoto();
        MyJzvdStd player = play(app, 30000);
        player.task.run();
        assertTrue(app.waitFor(() -> player.popupWindows_tip_collectPhoto != null && player.popupWindows_tip_collectPhoto.isShowing(), 3000));
        // a face that isn't the person's is refused: nothing is kept, and the face is asked for again
        ScreensTestSupport.pause();
        player.popupWindows_tip_collectPhoto.getContentView().findViewById(R.id.bt_continue).performClick();
        assertTrue(app.describe(), app.waitForScreen(DetectActivity.class, 3000));
        assertTrue(app.screens().toString(), ScreensTestSupport.waitInRealTime(app,
                () -> "比对失败，请重新采集！".equals(ShadowToast.getTextOfLatestToast()), 20000));
        assertEquals("0", OtherSp.getInstance().getKEY_IsAuth());
        assertTrue(player.popupWindows_tip_collectPhoto.isShowing());
        Store.account("13800000001").put("photoUrl", own);
        ScreensTestSupport.pause();
        player.popupWindows_tip_collectPhoto.getContentView().findViewById(R.id.bt_continue).performClick();
        assertTrue(app.describe(), app.waitForScreen(DetectActivity.class, 3000));
        assertTrue(app.screens().toString(), ScreensTestSupport.waitInRealTime(app,
                () -> "1".equals(OtherSp.getInstance().getKEY_IsAuth()), 20000));
        assertEquals("1", OtherSp.getInstance().getKEY_IsCollectPhoto());
        assertFalse(player.popupWindows_tip_collectPhoto.isShowing());
        assertTrue(ScreensTestSupport.waitInRealTime(app, () -> player.mediaInterface.isPlaying(), 3000));
    }

    /** The signed-in person's face before the face camera, the same as the photo that the server keeps of them. */
    private static void faceBeforeTheCamera() throws Exception {
        File face = ScreensTestSupport.photo("face");
        System.setProperty("face.frame", face.getAbsolutePath());
        Store.account("13800000001").put("photoUrl", face.toURI().toString());
    }

    /** Puts another person's photo on the server in place of the signed-in person's; returns theirs. */
    private static String someoneElsesPhoto() throws Exception {
        String own = Store.account("13800000001").getString("photoUrl");
        Store.account("13800000001").put("photoUrl", ScreensTestSupport.qrCode("someone else").toURI().toString());
        return own;
    }

    /** Signs in and opens the first section of a chapter from the learning page. */
    private static AppDriver openChapter() throws Exception {
        AppDriver app = ScreensTestSupport.signIn("13800000001", "abc123456", Main_linActivity.class);
        app.click("学习");
        app.settle(500);
        app.js("startVideoActivity(50,501,<access_token>,5,保安基础,0,0)");
        assertTrue(app.waitForScreen(BKTVideoActivity.class, 3000));
        assertTrue(app.describe(), app.waitFor(() -> app.describe().contains("共3个小节"), 5000));
        return app;
    }

    /** Taps the player's start and lets the video play for that long of the app's clock. */
    private static MyJzvdStd play(AppDriver app, long ms) throws Exception {
        MyJzvdStd player = app.current().findViewById(R.id.jz_video);
        app.click("start");
        assertTrue(ScreensTestSupport.waitInRealTime(app, () -> player.state == Jzvd.STATE_PLAYING, 5000));
        long end = player.getCurrentPositionWhenPlaying() + ms;
        app.settle(ms);
        assertTrue(ScreensTestSupport.waitInRealTime(app, () -> player.progressBar.getProgress() >= end * 100 / player.getDuration(), 3000));
        return player;
    }
}
