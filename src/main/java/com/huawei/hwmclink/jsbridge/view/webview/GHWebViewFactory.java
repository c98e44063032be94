package com.huawei.hwmclink.jsbridge.view.webview;

import android.app.Application;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps one web view per smart program ID, so that a program reopened keeps its page.
 */
public class GHWebViewFactory {

    private static final Map<String, GHWebView> WEB_VIEWS = new HashMap<>();

    public static GHWebView getWebViewInstance(Application application, String smartProgramID) {
        GHWebView webView = WEB_VIEWS.get(smartProgramID);
        if (webView == null) {
            webView = new GHWebView(application);
            WEB_VIEWS.put(smartProgramID, webView);
        }
        return webView;
    }

    public static void removeWebViewInstance(String smartProgramID) {
        WEB_VIEWS.remove(smartProgramID);
    }
}
