package com.synefen.bbdpro.activity;

import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.synefen.bbdpro.AppDriver;
import com.synefen.bbdpro.common.utils.Event;
import com.synefen.bbdpro.fragment.TrainFragment;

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
    }
}
