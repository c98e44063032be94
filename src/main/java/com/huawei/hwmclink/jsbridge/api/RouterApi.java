/*
 * Handles page navigation for the hybrid container: opening another hybrid page, opening a native
 * activity by class name, closing the current page with an optional result, and reloading. Both
 * open handlers launch with startActivityForResult using WebLoaderControl's request code. Both
 * also register the caller's callback port under the name "OnPageResult" with the controller's
 * WebLoaderControl. close is the counterpart on the other side: it sets resultData as RESULT_OK
 * before finishing.
 */
package com.huawei.hwmclink.jsbridge.api;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebView;

import com.google.gson.Gson;
import com.huawei.hwmclink.R;
import com.huawei.hwmclink.core.util.common.GHUtil;
import com.huawei.hwmclink.jsbridge.bridge.Callback;
import com.huawei.hwmclink.jsbridge.bridge.IBridgeImpl;
import com.huawei.hwmclink.jsbridge.control.WebLoaderControl;
import com.huawei.hwmclink.jsbridge.model.GHConfigModel;
import com.huawei.hwmclink.jsbridge.view.GalaxyHybridActivity;
import com.huawei.hwmclink.jsbridge.view.GalaxyHybridViewController;
import com.huawei.hwmfoundation.utils.StringUtil;
import com.huawei.hwmfoundation.utils.throttle.ThrottleUtil;
import com.huawei.hwmlogger.HCLog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class RouterApi implements IBridgeImpl {
    public static String RegisterName = "router";

    private static final String TAG = "RouterApi";

    /**
     * Replies with the same fixed access_token value whatever arguments are passed.
     */
    public static void getToken(GalaxyHybridViewController controller,
                                WebView webView,
                                JSONObject jsonObject,
                                Callback callback) {
        Map<String, Object> token = new HashMap<>();
        token.put("access_token", "test-token-galaxyhybrid");
        callback.applySuccess(token);
    }


    public static void open(final GalaxyHybridViewController controller,
                            WebView webView,
                            JSONObject jsonObject,
                            Callback callback) {
        // Gson maps the whole argument object onto GHConfigModel, so page fields must match the
        // model's field names. If the mapping yields null, the call fails with the
        // status_request_error string.
        GHConfigModel ghConfigModel = new Gson().fromJson(String.valueOf(jsonObject), GHConfigModel.class);

        Intent intent = new Intent();
        intent.setClass(controller.getCurActivity(), GalaxyHybridActivity.class);
        if (ghConfigModel == null) {
            callback.applyFail(controller.getCurActivity().getString(R.string.status_request_error));
        } else {
            // The progress bar is turned off for pages opened this way, whatever the page sent.
            // After that, each empty style or identity field inherits the current page's value;
            // for example, a child opened without titleColor keeps the parent's title colour.
            ghConfigModel.setShowProgressBar(false);
            GHConfigModel curModel = controller.getGHConfigModel();
            if (StringUtil.isEmpty(ghConfigModel.getTitleColor())) {
                ghConfigModel.setTitleColor(curModel.getTitleColor());
            }
            if (StringUtil.isEmpty(ghConfigModel.getNavigatorColor())) {
                ghConfigModel.setNavigatorColor(curModel.getNavigatorColor());
            }
            if (StringUtil.isEmpty(ghConfigModel.getPageTitle())) {
                ghConfigModel.setPageTitle(curModel.getPageTitle());
            }
            if (StringUtil.isEmpty(ghConfigModel.getSmartProgramTitle())) {
                ghConfigModel.setSmartProgramTitle(curModel.getSmartProgramTitle());
            }
            if (StringUtil.isEmpty(ghConfigModel.getCompany())) {
                ghConfigModel.setCompany(curModel.getCompany());
            }
            if (StringUtil.isEmpty(ghConfigModel.getLevel())) {
                ghConfigModel.setLevel(curModel.getLevel());
            }
            // The "contact_details" id puts the web view on top. When ThrottleUtil flags the id as
            // a repeated event, the method returns silently: no activity starts, no port is
            // registered, and the callback is never invoked.
            if (!TextUtils.isEmpty(ghConfigModel.getSmartProgramID())) {
                if ("contact_details".equals(ghConfigModel.getSmartProgramID())) {
                    ghConfigModel.setIsWebViewTop(true);
                }
                if (ThrottleUtil.isInvalideEvent(ghConfigModel.getSmartProgramID())) {
                    return;
                }
            }

            if (!TextUtils.isEmpty(ghConfigModel.getRequestURL())) {
                // Uri.encode percent-encodes the request URL before it goes into the intent; for
                // example, "a b?x=1" becomes "a%20b%3Fx%3D1".
                ghConfigModel.setRequestURL(Uri.encode(ghConfigModel.getRequestURL()));
            }
            intent.putExtra("config_model", ghConfigModel);

            // Here the port is registered before the activity is started.
            controller.getWebLoaderControl().addPort("OnPageResult",
                    callback.getPort());

            controller.getCurActivity()
                    .startActivityForResult(intent, WebLoaderControl.INTENT_REQUEST_CODE);
        }
    }

    /**
     * Launches an activity by fully qualified class name and adds the extra from="galaxy". When
     * isOpenExist is "1", FLAG_ACTIVITY_CLEAR_TOP is set, so an existing instance in the task is
     * brought forward and the activities above it are cleared.
     */
    public static void openLocal(final GalaxyHybridViewController controller,
                                 WebView webView,
                                 JSONObject jsonObject,
                                 Callback callback) {
        String className = jsonObject.optString("className");
        String isOpenExist = jsonObject.optString("isOpenExist");
        String params = jsonObject.optString("data");
        try {
            Class clz = Class.forName(className);
            Intent startIntent = new Intent(controller.getCurActivity(), clz);
            startIntent.putExtra("from", "galaxy");
            if ("1".equals(isOpenExist)) {
                startIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            }

            // data becomes intent extras only when it starts with "[" or "{". Any other text,
            // including the empty default, adds no extras. Malformed JSON, an unknown class, or a
            // failed launch all land in the catch below, which logs the error and fails with its
            // text.
            if (params.startsWith("[")) {
                JSONArray jsonArray = new JSONArray(params);
                GHUtil.putIntentExtra(jsonArray, startIntent);
            } else if (params.startsWith("{")) {
                JSONObject jsonObj = new JSONObject(params);
                GHUtil.putIntentExtra(jsonObj, startIntent);
            }

            controller.getCurActivity()
                    .startActivityForResult(startIntent, WebLoaderControl.INTENT_REQUEST_CODE);
            // Unlike in open, the port is registered after the launch call, and only when that
            // call did not throw.
            controller.getWebLoaderControl().addPort("OnPageResult",
                    callback.getPort());
        } catch (Exception e) {
            HCLog.e(TAG, "[openLocal]: " + e.toString());
            callback.applyFail(e.toString());
        }
    }

    /**
     * Without resultData the activity simply finishes. With it, the data is set as the RESULT_OK
     * result and the WebLoaderControl, if present, is destroyed before finishing. Neither path
     * invokes the callback.
     */
    public static void close(final GalaxyHybridViewController controller,
                             WebView webView,
                             JSONObject jsonObject,
                             Callback callback) {
        String resultData = jsonObject.optString("resultData");
        if (TextUtils.isEmpty(resultData)) {
            controller.getCurActivity().finish();
        } else {
            Intent intent = new Intent();
            intent.putExtra("resultData", resultData);
            controller.getCurActivity().setResult(Activity.RESULT_OK, intent);
            if (controller.getWebLoaderControl() != null) {
                controller.getWebLoaderControl().onDestroy();
            }
            controller.getCurActivity().finish();
        }
    }

    public static void reload(final GalaxyHybridViewController controller,
                              WebView webView,
                              JSONObject jsonObject,
                              Callback callback) {
        // Success is reported as soon as the reload is requested, before the page has loaded
        // again.
        webView.reload();
        callback.applySuccess();
    }

}
