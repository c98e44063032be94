/*
 * Shows a local HTML page inside a GHWebView under a title bar. initData uses mWebView, so it
 * depends on initViewAndEventListeners having bound it first. It then configures the web view,
 * takes the serialized GHLocalWebViewModel from the launching intent, and hands it with the web
 * view to the shared GHWebViewManager to load the page. Back presses walk the page history before
 * the screen closes.
 */
package com.huawei.hwmclink.h5container;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.os.Build;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.huawei.hwmclink.R;
import com.huawei.hwmclink.h5container.localmanager.GHWebViewManager;
import com.huawei.hwmclink.h5container.model.GHLocalWebViewModel;
import com.huawei.hwmclink.jsbridge.view.webview.GHWebView;
import com.huawei.hwmcommonui.ui.view.activity.HCBaseActivity;
import com.huawei.hwmfoundation.utils.StringUtil;
import com.huawei.hwmfoundation.utils.reflect.ReflectUtil;
import com.huawei.hwmlogger.HCLog;

/**
 * 本地HTML容器页面
 */
public class GHLocalWebViewActivity extends HCBaseActivity {

    private static final String TAG = GHLocalWebViewActivity.class.getSimpleName();

    /**
     * Intent extra key under which callers put a Serializable GHLocalWebViewModel.
     */
    public static final String LOCAL_WEBVIEW_MODEL = "local_web_view_model";

    private GHWebView mWebView;

    @Override
    protected String getTAG() {
        return GHLocalWebViewActivity.class.getSimpleName();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_hcgalaxy_container;
    }

    @Override
    protected void initViewAndEventListeners(View view) {
        mWebView = (GHWebView) findViewById(R.id.webview);
    }

    @SuppressLint("NewApi")
    @Override
    protected void initData() {
        // 关闭 Safe Browsing
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            // setSafeBrowsingEnabled exists only from API 26, hence the version check and the
            // NewApi suppression.
            mWebView.getSettings().setSafeBrowsingEnabled(false);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Remote debugging of page contents is turned on only when the application flags mark
            // the build as debuggable.
            WebView.setWebContentsDebuggingEnabled(
                    (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        }
        mWebView.setWebViewClient(new WebViewClient() {

            // 页面开始加载时调用
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                HCLog.d(TAG, "onPageStarted | url = " + url);
                super.onPageStarted(view, url, favicon);
            }

            // WebViewClient可控制webview在url加载时的动作
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Delegating to the base class keeps the default handling, so the web view itself
                // loads the url.
                return super.shouldOverrideUrlLoading(view, url);
            }

            // 页面加载完成时调用
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

        });


        Intent intent = getIntent();
        GHLocalWebViewModel webViewModel = (GHLocalWebViewModel) intent.getSerializableExtra(LOCAL_WEBVIEW_MODEL);
        if (webViewModel == null) {
            // Without a model, no title is set and nothing is loaded.
            return;
        }

        // 设置title
        if (!StringUtil.isEmpty(webViewModel.getNavigationTitle())) {
            refreshTitleContentText(webViewModel.getNavigationTitle());
        }

        GHWebViewManager manager = GHWebViewManager.getInstance();
        // The manager is first given this model and web view, and the load is started on the
        // result of initWithModel.
        manager.initWithModel(webViewModel, mWebView).loadLocalHTML();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ReflectUtil.setFieldsNull(this);
    }

    private String handleTemplateTrans(String lan) {
        return lan;
    }

    @Override
    public void onBackPressed() {
        // Back goes through the in-page history first; the activity closes only when there is no
        // history left.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
