/*
 * Lets pages change the status bar through BaseActivity methods on the current activity. If that
 * activity is of another type, no status bar change is made, but success is still reported.
 */
package com.huawei.hwmclink.jsbridge.api;

import android.app.Activity;
import android.view.WindowManager;
import android.webkit.WebView;

import com.huawei.hwmclink.jsbridge.bridge.Callback;
import com.huawei.hwmclink.jsbridge.bridge.IBridgeImpl;
import com.huawei.hwmclink.jsbridge.view.GalaxyHybridViewController;
import com.huawei.hwmcommonui.ui.view.activity.BaseActivity;

import org.json.JSONObject;

public class StatusBarApi implements IBridgeImpl {
    public static String RegisterName = "statusBar";

    private static final String TAG = "StatusBarApi";


    public static void setFontDark(GalaxyHybridViewController controller,
                                   WebView webView,
                                   JSONObject jsonObject,
                                   Callback callback) {
        // isDark defaults to true, so a call without the field asks for dark status bar text.
        boolean isDark = jsonObject.optBoolean("isDark", true);
        Activity activity = controller.getCurActivity();

        if (activity instanceof BaseActivity) {
            BaseActivity baseActivity = (BaseActivity) activity;
            baseActivity.setFontDark(isDark);
        }
        callback.applySuccess();
    }

    public static void setStatusBarVisible(GalaxyHybridViewController controller,
                                           WebView webView,
                                           JSONObject jsonObject,
                                           Callback callback) {
        // visible defaults to true. The background is set dark exactly when the bar is hidden, and
        // not dark when the bar is shown.
        boolean isVisible = jsonObject.optBoolean("visible", true);
        Activity activity = controller.getCurActivity();
        if (activity instanceof BaseActivity) {
            BaseActivity baseActivity = (BaseActivity) activity;
            baseActivity.setBackgroundDark(!isVisible);
            baseActivity.setStatusBarVisible(isVisible);
        }
        // Only showing the bar sets SOFT_INPUT_ADJUST_NOTHING, posted to the UI thread, so the
        // window stops resizing or panning for the keyboard. Hiding the bar leaves the soft input
        // mode unchanged.
        if (isVisible) {
            activity.runOnUiThread(()-> activity.getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING));
        }
        callback.applySuccess();
    }

}
