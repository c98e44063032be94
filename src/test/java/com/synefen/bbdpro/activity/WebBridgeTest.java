package com.synefen.bbdpro.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.support.v7.widget.RecyclerView;
import android.view.Surface;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.synefen.bbdpro.AppDriver;
import com.synefen.bbdpro.R;
import com.synefen.bbdpro.ThirdParty.JiaoZiVideoPlayer.MyJzvdStd;
import com.synefen.bbdpro.common.config.OtherSp;
import com.synefen.bbdpro.common.utils.Event;
import com.synefen.bbdpro.fragment.TrainFragment;

import cn.jzvd.JZMediaInterface;
import cn.jzvd.Jzvd;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;

@RunWith(RobolectricTestRunner.class)
public class WebBridgeTest {

    /** The page's "android" object, as the page's script reaches it. */
    private static Object bridge(Object outer, Class<?> outerClass) throws Exception {
        Class<?> js = Class.forName(outerClass.getName() + "$JavaScriptinterface");
        return js.getConstructor(outerClass, Context.class).newInstance(outer, outer instanceof Context ? outer : ((Fragment) outer).getActivity());
    }

    private static void call(Object bridge, String method, String... args) throws Exception {
        Class<?>[] types = new Class<?>[args.length];
        java.util.Arrays.fill(types, String.class);
        Method m = bridge.getClass().getMethod(method, types);
        m.invoke(bridge, (Object[]) args);
    }

    /** The H5 pages open the profile screens by their codes (7 basic, 8 employment, 9 address, 3 certificates). */
    @Test
    public void pageOpensTheProfileScreensByCode() throws Exception {
        AppDriver app = ScreensTestSupport.signIn("13800000001", "abc123456", Main_linActivity.class);
        app.launch(WebView_linActivity.class);
        Object bridge = bridge(app.current(), WebView_linActivity.class);
        call(bridge, "startActivity", "8");
        assertTrue(app.screens().toString(), app.waitForScreen(EmploymentActivity.class, 3000));
        app.current().finish();
        app.settle(200);
        call(bridge, "startActivity", "7");
        assertTrue(app.screens().toString(), app.waitForScreen(BasicInfoActivity.class, 3000));
        app.current().finish();
        app.settle(200);
        call(bridge, "startActivity", "3");
        assertTrue(app.screens().toString(), app.waitForScreen(CertificatelistActivity.class, 3000));
    }

    /** The learning page starts a chapter: its sections are listed with the person's progress. */
    @Test
    public void learningPageOpensTheChapterSections() throws Exception {
        AppDriver app = ScreensTestSupport.signIn("13800000001", "abc123456", Main_linActivity.class);
        EventBus.getDefault().post(new Event("学习"));
        app.settle(500);
        TrainFragment train = null;
        for (Fragment f : ((FragmentActivity) app.current()).getSupportFragmentManager().getFragments()) {
            if (f instanceof TrainFragment) {
                train = (TrainFragment) f;
            }
        }
        String token = (String) com.synefen.bbdpro.common.utils.SharedPreferencesUtils.getParam(app.current(), "access_token", "");
        call(bridge(train, TrainFragment.class), "startVideoActivity", "50", "501", token, "5", "保安基础", "0", "0");
        assertTrue(app.waitForScreen(BKTVideoActivity.class, 3000));
        assertTrue(app.describe(), app.waitFor(() -> app.describe().contains("共3个小节"), 5000));
        assertTrue(app.describe().contains("未完成"));

        // playing: a minute's report at 4:30 of 10:00 is kept, and reopening the section resumes there
        MyJzvdStd player = play(app);
        player.onProgress(45, 270000, 600000);
        player.task.run();
        assertTrue(app.waitFor(() -> "4".equals(OtherSp.getInstance().getKeyServiceBktVideoTime()), 5000));
        RecyclerView list = app.current().findViewById(R.id.rv_videolist);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        list.getChildAt(0).performClick();
        assertTrue(app.waitFor(() -> app.current() != null && app.current().findViewById(R.id.jz_video) != player, 3000));
        assertTrue(app.waitFor(() -> "5".equals(OtherSp.getInstance().getKeyServiceBktVideoTime()), 5000));
        MyJzvdStd again = play(app);
        assertEquals(5 * 60 * 1000L, ((Engine) again.mediaInterface).seekedTo);
        // the end: the section is completed, and the refreshed list shows it so
        again.onStateAutoComplete();
        assertTrue(app.describe(), app.waitFor(() -> app.describe().contains("已完成"), 5000));
    }

    /** The media engine's part, without a decoder: a 10-minute video that starts playing. */
    private static MyJzvdStd play(AppDriver app) {
        MyJzvdStd player = app.current().findViewById(R.id.jz_video);
        player.mediaInterface = new Engine(player);
        player.onStatePlaying();
        return player;
    }

    public static class Engine extends JZMediaInterface {
        long seekedTo = -1;

        public Engine(Jzvd jzvd) {
            super(jzvd);
        }

        @Override public void start() { }
        @Override public void prepare() { }
        @Override public void pause() { }
        @Override public boolean isPlaying() { return true; }
        @Override public void seekTo(long time) { seekedTo = time; }
        @Override public void release() { }
        @Override public long getCurrentPosition() { return 270000; }
        @Override public long getDuration() { return 600000; }
        @Override public void setVolume(float l, float r) { }
        @Override public void setSpeed(float speed) { }
        @Override public void setSurface(Surface surface) { }
        @Override public void onSurfaceTextureAvailable(SurfaceTexture s, int w, int h) { }
        @Override public void onSurfaceTextureSizeChanged(SurfaceTexture s, int w, int h) { }
        @Override public boolean onSurfaceTextureDestroyed(SurfaceTexture s) { return true; }
        @Override public void onSurfaceTextureUpdated(SurfaceTexture s) { }
    }
}
