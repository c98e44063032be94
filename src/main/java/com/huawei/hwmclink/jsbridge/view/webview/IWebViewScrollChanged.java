/*
 * Callback receiving a web view's new and old scroll offsets.
 */
package com.huawei.hwmclink.jsbridge.view.webview;

public interface IWebViewScrollChanged {

    void onScroll(int l, int t, int oldl, int oldt);
}
