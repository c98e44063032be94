/*
 * WebView subclass that applies one fixed set of settings from every constructor and passes scroll
 * changes to an optional IWebViewScrollChanged callback. settingWebView appends an app marker and
 * VERSION to the user agent, enables JavaScript, DOM storage and the app cache, and turns off
 * content access and geolocation. It also blocks mixed content where the API allows it and
 * switches the view to software rendering.
 */
package com.huawei.hwmclink.jsbridge.view.webview;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

public class GHWebView extends WebView {

    /**
     * Appended to the user agent, so pages see a string that ends in /pcloudApp/HCGalaxy/1.0.0.
     */
    public static final String VERSION = "1.0.0";
    public ProgressBar progressbar;

    public GHWebView(Context context) {
        super(context);
        settingWebView();
    }

    public GHWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        settingWebView();
    }

    public GHWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        settingWebView();
    }

    /**
     * True when the content is taller than the visible area, for example a range of 2000 px
     * against an extent of 800 px.
     */
    public boolean existVerticalScrollbar() {
        return computeVerticalScrollRange() > computeVerticalScrollExtent();
    }

    /**
     * Null means no listener; onScrollChanged then does only the default handling.
     */
    private IWebViewScrollChanged mOnScrollChangedCallback;

    /**
     * Called when the view scrolls; forwards the scroll position to the registered callback.
     */
    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (mOnScrollChangedCallback != null) {
            mOnScrollChangedCallback.onScroll(l, t, oldl, oldt);
        }
    }

    public IWebViewScrollChanged getOnScrollChangedCallback() {
        return mOnScrollChangedCallback;
    }

    public void setOnScrollChangedCallback(IWebViewScrollChanged onScrollChangedCallback) {
        this.mOnScrollChangedCallback = onScrollChangedCallback;
    }

    public void settingWebView() {
        WebSettings webSettings = this.getSettings();
        webSettings.setUserAgentString(webSettings.getUserAgentString() + "/pcloudApp/HCGalaxy" + "/" + VERSION);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(false);//不使用宽视口
        webSettings.setLoadWithOverviewMode(true);////设置是否按照WebView的可用宽度来显示界面。setUseWideViewPort(true)和setLoadWithOverviewMode(true)配合使用，可达到缩放效果
        webSettings.setBuiltInZoomControls(true);///  是否可以支持缩放
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT); //  设置缓存模式
        // 开启DOM storage API 功能
        webSettings.setDomStorageEnabled(true);
        // 设置application Cache路径
        webSettings.setAppCachePath(getContext().getCacheDir().getAbsolutePath());
        // 设置可以使用本地缓存
        webSettings.setAppCacheEnabled(true);
        //是否开启缩放工具
        webSettings.setBuiltInZoomControls(true);
        //是否隐藏原生的缩放控件
        webSettings.setDisplayZoomControls(false);
        //禁止访问content provider
        webSettings.setAllowContentAccess(false);
        //关闭定位
        webSettings.setGeolocationEnabled(false);
        // Mixed content mode exists from API 21 on; older releases keep the platform default.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Follows the app's debuggable flag, so only debug builds can be inspected remotely;
            // this static setting applies to every WebView in the process.
            setWebContentsDebuggingEnabled(
                    (getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        }
        // A software layer turns off hardware acceleration for this view only.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);  // 使用软件渲染
    }

}
