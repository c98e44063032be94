/*
 * Serves the "applet" bridge calls from the page. request tags the target URL with a fresh serial
 * number, stores the caller's callback under that number and forwards the call to the router.
 * response later matches a returned serial number, completes the stored callback with the result
 * and broadcasts the result on the event bus. The pending-callback map is static, so it is shared
 * across all controllers and views.
 */
package com.huawei.hwmclink.jsbridge.api;

import android.util.Log;
import android.webkit.WebView;

import com.huawei.cloudlink.tup.model.Sno;
import com.huawei.hwmbiz.eventbus.JSLoadState;
import com.huawei.hwmclink.jsbridge.bridge.Callback;
import com.huawei.hwmclink.jsbridge.bridge.IBridgeImpl;
import com.huawei.hwmclink.jsbridge.view.GalaxyHybridViewController;
import com.mapp.hcmobileframework.eventbus.SnoResponseEvent;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class AppletApi implements IBridgeImpl {
    public static String RegisterName = "applet";
    private static Map<Integer, Callback> requestMap = new HashMap<>();

    public static void request(GalaxyHybridViewController controller, WebView webView, JSONObject params, Callback callback) {
        try {
            String requestURL = params.getString("requestURL");
            int sno = Sno.buildSno();
            if (requestURL.indexOf('?') != -1) {
                // The serial number becomes the first query parameter: "a/b?x=1" with sno 7
                // becomes "a/b?sno=7&x=1".
                requestURL = requestURL.substring(0, requestURL.indexOf('?')) + "?sno=" + sno + "&" + requestURL.substring(requestURL.indexOf('?') + 1);
            } else {
                // For example, "a/b" becomes "a/b?sno=7".
                requestURL += "?sno=" + sno;
            }
            params.put("requestURL", requestURL);
            Log.d(RegisterName, "Request: " + params);
            // If requestURL is missing, the catch path runs first, so nothing is stored and the
            // router is not called.
            requestMap.put(sno, callback);

            RouterApi.open(controller, webView, params, callback);
        } catch (JSONException e) {
            callback.applyFail(e.toString());
        }

    }

    public static void response(GalaxyHybridViewController controller, WebView webView, JSONObject params, Callback callback) {
        try {
            Log.d(RegisterName, "Response: " + params);
            int sno = params.getInt("sno");
            boolean knownSno = requestMap.containsKey(sno);
            if (knownSno) {
                // Removed on first match, so a repeated serial number is later reported as
                // "invalid sno".
                Callback requestCallback = requestMap.remove(sno);
                // 缺少 data 字段时抛出 JSONException
                params.get("data").toString();
                // If "result" is missing, the entry is already removed and the catch reports the
                // failure to the response caller only.
                requestCallback.applyJSONStrSuccess(params.getString("result"));
            }
            // Posted for unknown serial numbers too, so subscribers see every response.
            EventBus.getDefault().post(new SnoResponseEvent(sno, params.getString("result")));
            if (knownSno) {
                callback.applySuccess();
            } else {
                callback.applyFail("invalid sno");
            }
        } catch (JSONException e) {
            callback.applyFail(e.toString());
        }
    }

    public static void loadReady(GalaxyHybridViewController controller, WebView webView, JSONObject params, Callback callback) {
        // Sticky, so subscribers that register after the page reports ready still receive the
        // state.
        EventBus.getDefault().postSticky(new JSLoadState(true));
        callback.applySuccess();
    }
}
