/*
 * Builds the JSON result of one bridge call and delivers it to the page by loading a javascript:
 * URL on the WebView. Each public apply variant funnels into apply. apply assembles code, msg and
 * optional data, formats the script with the port, and posts the load to the main looper. The
 * WebView is held weakly, so a callback that outlives its page does nothing.
 */
package com.huawei.hwmclink.jsbridge.bridge;

import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;

import com.google.gson.Gson;

import java.lang.ref.WeakReference;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Answers one bridge call: hands {"code":0,"data":...} or {"code":-1,"msg":...} to the page's
 * GalaxyBridge.onComplete(port, result), on the main thread.
 */
public class Callback {
    public static final int CODE_SUCCESS = 0;
    public static final int CODE_FAIL = -1;
    private static final String CALLBACK_JS_FORMAT = "javascript:window.GalaxyBridge.onComplete('%s', %s);";
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    private final WeakReference<WebView> webViewRef;
    private final String port;

    public Callback(WebView webView, String port) {
        this.webViewRef = new WeakReference<>(webView);
        this.port = port;
    }

    public String getPort() {
        return port;
    }

    public void applySuccess() {
        apply(CODE_SUCCESS, "", null);
    }

    /**
     * JSON objects, strings, booleans and numbers go in as they are. Anything else is serialized
     * with Gson and parsed again, so a List becomes a JSON array and a plain object becomes a JSON
     * object.
     */
    public void applySuccess(Object data) {
        apply(CODE_SUCCESS, "", data instanceof JSONObject || data instanceof String || data instanceof Boolean
                || data instanceof Number ? data : raw(new Gson().toJson(data)));
    }

    public void applySuccess(Map<String, Object> data) {
        apply(CODE_SUCCESS, "", new JSONObject(data));
    }

    public void applyJSONStrSuccess(String json) {
        apply(CODE_SUCCESS, "", raw(json));
    }

    public void applyFail(String msg) {
        apply(CODE_FAIL, msg, null);
    }

    /**
     * Tries an object first, then an array; text that is neither is kept as a plain string.
     */
    private static Object raw(String json) {
        try {
            return new JSONObject(json);
        } catch (JSONException e) {
            try {
                return new org.json.JSONArray(json);
            } catch (JSONException e2) {
                return json;
            }
        }
    }

    private void apply(int code, String msg, Object data) {
        JSONObject result = new JSONObject();
        try {
            result.put("code", code);
            result.put("msg", msg == null ? "" : msg);
            if (data != null) {
                result.put("data", data);
            }
        } catch (JSONException e) {
            return;
        }
        String js = String.format(CALLBACK_JS_FORMAT, port, result.toString());
        // Posting to the main looper lets apply be called from any thread, since WebView.loadUrl
        // must run on the main thread.
        HANDLER.post(() -> {
            WebView webView = webViewRef.get();
            if (webView != null) {
                webView.loadUrl(js);
            }
        });
    }
}
