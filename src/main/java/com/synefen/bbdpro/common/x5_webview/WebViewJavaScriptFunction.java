/*
 * Single-method callback interface taking one string tag per call.
 */
package com.synefen.bbdpro.common.x5_webview;

public interface WebViewJavaScriptFunction {
    void onJsFunctionCalled(String tag);

}
