/*
 * Forwards log lines from web pages into the native logger at five levels, one handler per level.
 * Each handler reads the required "tag" and "msg" fields, writes them under the fixed native tag
 * "MicroApp" with the page tag in brackets, then reports success. If either field is missing,
 * getString throws, nothing is logged, and the failure carries the exception text.
 */
package com.huawei.hwmclink.jsbridge.api;

import android.webkit.WebView;

import com.huawei.hwmclink.jsbridge.bridge.Callback;
import com.huawei.hwmclink.jsbridge.bridge.IBridgeImpl;
import com.huawei.hwmclink.jsbridge.view.GalaxyHybridViewController;
import com.huawei.hwmlogger.HCLog;

import org.json.JSONException;
import org.json.JSONObject;

public class LoggerApi implements IBridgeImpl {
    public static String RegisterName = "logger";

    private static final String TAG = "MicroApp";

    public static void v(GalaxyHybridViewController controller,
                         WebView webView,
                         JSONObject jsonObject,
                         Callback callback) {

        try {
            // tag is read before msg, so when both are missing the failure message names tag.
            String tag = jsonObject.getString("tag");
            String msg = jsonObject.getString("msg");
            // For tag "home" and msg "loaded" the logged line is "[home] loaded". Every page log
            // shares one native tag while keeping its own source name in the text.
            HCLog.v(TAG, "[" + tag + "] " + msg);
            callback.applySuccess();
        } catch (JSONException e) {

            callback.applyFail(e.toString());
        }
    }


    /**
     * Same contract as v; only the log level differs, and the same holds for i, w and e below.
     */
    public static void d(GalaxyHybridViewController controller,
                         WebView webView,
                         JSONObject jsonObject,
                         Callback callback) {

        try {
            String tag = jsonObject.getString("tag");
            String msg = jsonObject.getString("msg");
            HCLog.d(TAG, "[" + tag + "] " + msg);
            callback.applySuccess();
        } catch (JSONException e) {
            callback.applyFail(e.toString());
        }
    }


    public static void i(GalaxyHybridViewController controller,
                         WebView webView,
                         JSONObject jsonObject,
                         Callback callback) {

        try {
            String tag = jsonObject.getString("tag");
            String msg = jsonObject.getString("msg");
            HCLog.i(TAG, "[" + tag + "] " + msg);
            callback.applySuccess();
        } catch (JSONException e) {
            callback.applyFail(e.toString());
        }
    }


    public static void w(GalaxyHybridViewController controller,
                         WebView webView,
                         JSONObject jsonObject,
                         Callback callback) {
        try {
            String tag = jsonObject.getString("tag");
            String msg = jsonObject.getString("msg");
            HCLog.w(TAG, "[" + tag + "] " + msg);
            callback.applySuccess();
        } catch (JSONException e) {
            callback.applyFail(e.toString());
        }
    }


    public static void e(GalaxyHybridViewController controller,
                         WebView webView,
                         JSONObject jsonObject,
                         Callback callback) {

        try {
            String tag = jsonObject.getString("tag");
            String msg = jsonObject.getString("msg");
            HCLog.e(TAG, "[" + tag + "] " + msg);
            callback.applySuccess();
        } catch (JSONException e) {
            callback.applyFail(e.toString());
        }
    }


}
