package com.huawei.hwmclink.jsbridge.bridge;

/**
 * A bridge module: a class with a static String RegisterName (the module name that pages call)
 * and public static methods (GalaxyHybridViewController, WebView, JSONObject, Callback).
 */
public interface IBridgeImpl {
}
