/*
 * Abstract fragment that shows a web page in a GHWebView, with its title, colours and behaviour
 * taken from a GHConfigModel that the subclass builds. onCreate builds that model, fills in device
 * details and registers a TupCallback under the model's smart program ID.
 * initViewAndEventListeners creates the web view and exposes the model to page scripts. initData
 * then creates a WebLoaderControl on the UI thread and loads the page. TUP events, callJsMethod
 * calls and activity results all go to that WebLoaderControl, and onDestroy removes the
 * registrations by the same ID before calling ReflectUtil.setFieldsNull on the fragment.
 */
package com.huawei.hwmclink.jsbridge.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.huawei.cloudlink.tup.callback.TupCallback;
import com.huawei.cloudlink.tup.callback.TupCallbackManager;
import com.huawei.hwmclink.R;
import com.huawei.hwmclink.jsbridge.control.WebLoaderControl;
import com.huawei.hwmclink.jsbridge.manager.EventBusSubcriberManager;
import com.huawei.hwmclink.jsbridge.model.GHConfigModel;
import com.huawei.hwmclink.jsbridge.view.webview.GHWebView;
import com.huawei.hwmclink.jsbridge.view.webview.GHWebViewFactory;
import com.huawei.hwmcommonui.ui.view.activity.HCBaseFragment;
import com.huawei.hwmfoundation.Foundation;
import com.huawei.hwmfoundation.utils.AndroidBug5497Workaround;
import com.huawei.hwmfoundation.utils.DeviceUtil;
import com.huawei.hwmfoundation.utils.LanguageUtil;
import com.huawei.hwmfoundation.utils.StringUtil;
import com.huawei.hwmfoundation.utils.reflect.ReflectUtil;
import com.huawei.hwmlogger.HCLog;

public abstract class GalaxyHybridFragment extends HCBaseFragment implements GalaxyHybridViewController {
    private static final String TAG = GalaxyHybridFragment.class.getSimpleName();
    /**
     * Set in both onAttach overloads; callJsMethod uses it when getActivity() returns null.
     */
    private Activity activity;
    private ProgressBar progressBar;
    private LinearLayout webviewContainer;
    private GHWebView webView;
    private TextView loading;
    private GHConfigModel ghConfigModel;

    /**
     * True only between initData and the first resumeData, so that first resume does not load the
     * page a second time.
     */
    private boolean isFirstStart = false;
    /**
     * When true, the next resumeData after the first one reloads the page and clears the flag.
     */
    private boolean isNeedLoginStart = false;

    public GalaxyHybridFragment() {

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    /**
     * 页面创建回调，关联到activity的时候调用
     *
     * @param context 上下文
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast assumes the fragment is attached to an Activity; any other Context throws
        // ClassCastException.
        this.activity = (Activity) context;
    }

    @Override
    protected String getTAG() {
        return GalaxyHybridFragment.class.getSimpleName();
    }

    @Override
    protected boolean isShowTitleBar() {
        return false;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.galaxy_hybrid_activity;
    }

    @Override
    public TextView getLoading() {
        return loading;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 设置页面内容的配置模板
        ghConfigModel = buildConfigModel();
        // A subclass may return null; no TUP callback is then registered, and initData later
        // finishes the activity.
        if (ghConfigModel == null) {
            return;
        }
        // setGHConfigModel adds status bar height, locale and the JavaScript interface to the
        // model before storing it.
        setGHConfigModel(ghConfigModel);

        //注册本页面接收tup消息
        TupCallbackManager.getInstance().addJsCallback(ghConfigModel.getSmartProgramID(), mTupCallback);
    }

    /**
     * Forwards each TUP event to the current WebLoaderControl; events that arrive before loadPage
     * has created it are dropped.
     */
    TupCallback mTupCallback = new TupCallback() {
        @Override
        public void OnEvent(long msgID, long paramCount, long contentLen, String content) {
            if (webLoaderControl != null) {
                webLoaderControl.jsCallAndroid(msgID, paramCount, contentLen, content);
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();
    }


    /**
     * If no controller exists yet, one is created and its page loaded first so that the JavaScript
     * call has a target.
     */
    private void callJsInternal(String function) {
        if (webLoaderControl == null) {
            HCLog.e(TAG, "webLoaderControl is null when callJsMethod");
            webLoaderControl = new WebLoaderControl(this, ghConfigModel, webView);
            webLoaderControl.loadPage();
        }
        webLoaderControl.callJsMethod(function);
    }

    public void callJsMethod(String function) {
        if (getActivity() != null) {
            // Posting defers the call to a later turn of the current thread's looper; new
            // Handler() throws on a thread without a Looper.
            new Handler().post(() -> callJsInternal(function));
        } else {
            // Falls back to the Activity saved in onAttach; if that is null too, the call is
            // dropped without a log.
            if (activity != null) {
                activity.runOnUiThread(() -> callJsInternal(function));
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Teardown reads ghConfigModel for the ID, so setFieldsNull has to stay last. Without a
        // model nothing was loaded or registered.
        if (ghConfigModel != null) {
            webLoaderControl.onDestroy();
            TupCallbackManager.getInstance().removeJsCallback(ghConfigModel.getSmartProgramID());
            EventBusSubcriberManager.removeSubcriber(ghConfigModel.getSmartProgramID());
        }
        ReflectUtil.setFieldsNull(this);

    }

    @Override
    protected void onRightIconClick() {
        //empty implementation
    }

    /**
     * Created by loadPage, or by callJsInternal if still missing; each reload replaces it with a
     * new instance.
     */
    WebLoaderControl webLoaderControl;

    @Override
    protected int getTitleRightIconResId() {
        // Uses the close icon only when the smart program ID is empty; a non-empty ID keeps the
        // base class icon.
        if (StringUtil.isEmpty(ghConfigModel.getSmartProgramID())) {
            return R.mipmap.img_smart_program_close;
        }
        return super.getTitleRightIconResId();
    }

    @Override
    protected boolean isSmartProgram() {
        // A non-empty smart program ID changes how the web view is obtained and how the back press
        // is handled.
        return ghConfigModel != null && !StringUtil.isEmpty(ghConfigModel.getSmartProgramID());
    }

    @Override
    public String getSmartProgramID() {
        if (ghConfigModel != null) {
            return ghConfigModel.getSmartProgramID();
        } else {
            return null;
        }
    }

    @Override
    protected String getTitleContentText() {
        if (ghConfigModel != null && !StringUtil.isEmpty(ghConfigModel.getPageTitle())) {
            return ghConfigModel.getPageTitle();
        } else {
            return super.getTitleContentText();
        }
    }

    @Override
    protected int getTitleContentColor() {
        if (ghConfigModel != null && !StringUtil.isEmpty(ghConfigModel.getTitleColor())) {
            // Color.parseColor throws IllegalArgumentException for a string it cannot parse, such
            // as "abc".
            return Color.parseColor(ghConfigModel.getTitleColor());
        } else {
            return super.getTitleContentColor();
        }
    }

    @Override
    protected int getTitleLayoutColor() {
        if (ghConfigModel != null && !StringUtil.isEmpty(ghConfigModel.getNavigatorColor())) {
            return Color.parseColor(ghConfigModel.getNavigatorColor());
        } else {
            return super.getTitleLayoutColor();
        }
    }

    /**
     * 创建一个配置模板
     *
     * @return 配置模板
     */
    public abstract GHConfigModel buildConfigModel();

    @SuppressLint("JavascriptInterface")
    @Override
    protected void initViewAndEventListeners(View rootView) {
        AndroidBug5497Workaround.assistActivity(getActivity());
        progressBar = rootView.findViewById(R.id.pb);
        webviewContainer = rootView.findViewById(R.id.webviewContainer);
        // Smart programs get their web view from GHWebViewFactory by program ID, and other pages
        // get a new GHWebView; both are built on the application context, not the activity.
        if (isSmartProgram()) {
            webView = GHWebViewFactory.getWebViewInstance(getCurActivity().getApplication(), ghConfigModel.getSmartProgramID());
        } else {
            webView = new GHWebView(getCurActivity().getApplication());
        }
        webView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        webviewContainer.addView(webView);
        loading = rootView.findViewById(R.id.loading);

        //设置jsInterface对象
        if (ghConfigModel != null && ghConfigModel.getJavascriptInterface() != null) {
            // Page scripts reach the model through the global name webView, since setGHConfigModel
            // made the model its own interface.
            webView.addJavascriptInterface(ghConfigModel.getJavascriptInterface(), "webView");
        }

        if (Foundation.getCrashReporter() != null) {
            // Semicolons in the user agent are replaced by spaces before it is stored as crash
            // header data.
            Foundation.getCrashReporter().putHeaderData(getContext(), "webViewVersion", webView.getSettings().getUserAgentString().replaceAll(";", " "));
        }
    }

    @Override
    protected void initData() {
        // Without a model nothing can be loaded, so the hosting activity is closed.
        if (ghConfigModel == null) {
            HCLog.e(TAG, "ghConfigModel is null!");
            getActivity().finish();
            return;
        }
        isFirstStart = true;
        loadPage();
    }

    @Override
    protected void resumeData() {
        if (isFirstStart) {
            isFirstStart = false;
        } else {
            // After the first resume, the page is reloaded only when a login restart was
            // requested.
            if (isNeedLoginStart) {
                isNeedLoginStart = false;
                loadPage();
            }
        }
    }

    /**
     * Both branches build a new WebLoaderControl, replacing any earlier one, and load the page;
     * without an activity the work is posted to the current thread's looper instead.
     */
    private void loadPage() {
        if (getActivity() != null) {
            this.getActivity().runOnUiThread(() -> {
                webLoaderControl = new WebLoaderControl(GalaxyHybridFragment.this, ghConfigModel, webView);
                webLoaderControl.loadPage();
            });
        } else {
            new Handler().post(() -> {
                webLoaderControl = new WebLoaderControl(GalaxyHybridFragment.this, ghConfigModel, webView);
                webLoaderControl.loadPage();
            });

        }
    }

    @Override
    public void onBackClick() {
        // Smart programs pass the back press to the page's window.backButtonClick; other pages go
        // back in web history and leave the screen only when there is no history.
        if (isSmartProgram()) {
            webLoaderControl.callJsMethod("javascript:window.backButtonClick();");
        } else {
            if (webLoaderControl.ghWebView.canGoBack()) {
                webLoaderControl.ghWebView.goBack();
            } else {
                super.onBackClick();
            }
        }
    }

    @Override
    public Activity getCurActivity() {
        return getActivity();
    }

    @Override
    public WebLoaderControl getWebLoaderControl() {
        return webLoaderControl;
    }

    @Override
    public GHWebView getGHWebView() {
        return webView;
    }

    /**
     * 设置模版配置
     *
     * @param ghConfigModel 模版配置
     */
    @Override
    public void setGHConfigModel(GHConfigModel ghConfigModel) {
        // Status bar height and locale are set only while a context is available; when called from
        // onCreate the fragment is already attached.
        if (getContext() != null) {
            ghConfigModel.setStatusBarHeight(DeviceUtil.getStatusBarHeight(getContext()));
            ghConfigModel.setLocale(LanguageUtil.getSelectedLocale(getContext()));
        }
        // The model becomes its own JavaScript interface, which initViewAndEventListeners later
        // adds to the web view.
        ghConfigModel.setJavascriptInterface(ghConfigModel);
        this.ghConfigModel = ghConfigModel;
    }

    @Override
    public GHConfigModel getGHConfigModel() {
        return ghConfigModel;
    }

    @Override
    public ProgressBar getProgressBar() {
        return progressBar;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Activity results are forwarded so that the controller of the loaded page can handle
        // them.
        webLoaderControl.onResult(requestCode, resultCode, data);
    }

    @Override
    public void setTitle(String title) {
        refreshTitleContentText(title);
    }

    /**
     * Permission results are ignored here, and the superclass is not called.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions, @NonNull int[] grantResults) {
    }


}
