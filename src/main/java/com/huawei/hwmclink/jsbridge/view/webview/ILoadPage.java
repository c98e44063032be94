/*
 * Gathers the web view client hooks (request interception, URL forwarding, page start, finish and
 * error) behind one interface, so a single loader handles them and can reach the
 * GalaxyHybridViewController hosting the view.
 */
package com.huawei.hwmclink.jsbridge.view.webview;

import android.graphics.Bitmap;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import com.huawei.hwmclink.jsbridge.view.GalaxyHybridViewController;

/**
 * What GHWebViewClient hands the page loader.
 */
public interface ILoadPage {

    WebResourceResponse shouldInterceptRequest(WebView view, String url);

    void forwardUrl(WebView view, String url);

    GalaxyHybridViewController getViewController();

    void onPageStarted(WebView view, String url, Bitmap favicon);

    void onPageFinished(WebView view, String url);

    void onReceivedError(WebView view, String url, int errorCode, String description);
}
