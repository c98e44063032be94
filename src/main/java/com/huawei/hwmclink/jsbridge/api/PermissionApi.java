/*
 * Lets web pages check and request runtime permissions by a "type" string, delegating both
 * operations to PermissionUtil. A missing type is passed on as an empty string.
 */
package com.huawei.hwmclink.jsbridge.api;

import android.webkit.WebView;

import com.huawei.hwmclink.jsbridge.bridge.Callback;
import com.huawei.hwmclink.jsbridge.bridge.IBridgeImpl;
import com.huawei.hwmclink.jsbridge.view.GalaxyHybridViewController;
import com.huawei.hwmconf.presentation.util.PermissionUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class PermissionApi implements IBridgeImpl {
    public static String RegisterName = "permission";


    /**
     * Always succeeds, replying {"isHavePermission": true or false}. The cast makes the call bind
     * to the applySuccess overload that takes an Object.
     */
    public static void isHavePermission(GalaxyHybridViewController controller,
                                        WebView webView,
                                        JSONObject jsonObject,
                                        Callback callback) {
        String permissionType = jsonObject.optString("type", "");
        boolean boolPermission = PermissionUtil.hasPermission(permissionType);
        Map<String,Object> result = new HashMap<>();
        result.put("isHavePermission", boolPermission);
        callback.applySuccess((Object) result);
    }

    public static void requestPermission(GalaxyHybridViewController controller,
                                         WebView webView,
                                         JSONObject jsonObject,
                                         Callback callback) {
        String permissionType = jsonObject.optString("type", "");
        // The request is posted to the UI thread with request code 0. PermissionUtil's result goes
        // straight to applySuccess, so the page is answered only when that listener fires.
        controller.getCurActivity().runOnUiThread(()->{
            PermissionUtil.requestPermission(controller.getCurActivity(), permissionType, 0,
                    callback::applySuccess);
        });
    }
}
