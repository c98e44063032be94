/*
 * Hosts a web page or mini program in a WebView and passes events between the page and the native
 * side. isShowTitleBar builds the GHConfigModel from the launching intent, and every title, color
 * and bar choice afterwards reads that model. initViewAndEventListeners attaches the WebView, and
 * initData hands both to a WebLoaderControl, which loads the page and runs JavaScript strings.
 * Native events (TUP callbacks, soft keyboard changes, back presses) become calls to window
 * functions in the page. For mini programs, back first asks the page through EventBus and falls
 * back to closing after three seconds via MyHandle.
 */
package com.huawei.hwmclink.jsbridge.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.huawei.hwmcommonui.ui.view.activity.HCBaseActivity;
import com.huawei.hwmcommonui.utils.KeyboardListener;
import com.huawei.hwmfoundation.utils.AndroidBug5497Workaround;
import com.huawei.hwmfoundation.utils.DeviceUtil;
import com.huawei.hwmfoundation.utils.LanguageUtil;
import com.huawei.hwmfoundation.utils.StringUtil;
import com.huawei.hwmfoundation.utils.reflect.ReflectUtil;
import com.huawei.hwmlogger.HCLog;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * Hybrid页面通用界面
 */
public class GalaxyHybridActivity extends HCBaseActivity implements GalaxyHybridViewController {

    private static final String TAG = GalaxyHybridActivity.class.getSimpleName();

    /**
     * handle msg js finish activity
     */
    static final int HANDLE_MSG_JS_FINISH_ACTIVITY = 10;

    private GHWebView webView;

    /**
     * Created by loadPage or lazily by callJsMethod; set to null once destroyed, so callers check
     * it before use.
     */
    WebLoaderControl webLoaderControl;

    private ProgressBar progressBar;

    private LinearLayout webviewContainer;

    /**
     * Set by initData so that resumeData skips the resume that directly follows the first load.
     */
    private boolean isFirstStart = false;

    /**
     * Checked and cleared by resumeData; when true the next resume reloads the page once.
     */
    private boolean isNeedLoginStart = false;

    private TextView loading;

    private GHConfigModel ghConfigModel;

    /**
     * Posts the delayed fallback message that closes the activity if the page does not answer a
     * back press.
     */
    MyHandle handle;

    /**
     * The EventBus subscriber registered by the latest back press; kept so a later press or
     * onDestroy can unregister it.
     */
    private Object jsFinishSubscriber;

    /**
     * 小程序与jsbridge之间的交互
     */
    TupCallback mTupCallback = new TupCallback() {
        // Runs on the callback's thread, so the JavaScript call is posted to the UI thread; for
        // response 0 and apiName foo it runs javascript:window.notifyJsTupCallback(0,"foo"); with
        // JSONObject.quote escaping quotes in the name.
        @Override
        public void onCallback(int response, String apiName) {
            runOnUiThread(() -> {
                if (webLoaderControl != null) {
                    webLoaderControl.callJsMethod("javascript:window.notifyJsTupCallback(" + response + "," + JSONObject.quote(apiName) + ");");
                }
            });
        }
    };

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context so resources use the locale chosen through LanguageUtil.
        super.attachBaseContext(LanguageUtil.onAttach(newBase));
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.galaxy_hybrid_activity;
    }

    @Override
    protected String getTAG() {
        return GalaxyHybridActivity.class.getSimpleName();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // ghConfigModel is only assigned in isShowTitleBar and setGHConfigModel, so the callback
        // is registered, keyed by the mini program ID, only if one of them ran during
        // super.onCreate.
        super.onCreate(savedInstanceState);
        handle = new MyHandle(this);
        if (isSmartProgram() && ghConfigModel != null) {
            TupCallbackManager.getInstance().addJsCallback(ghConfigModel.getSmartProgramID(), mTupCallback);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Keyboard listener is set on every resume; each change tells the page whether the
        // keyboard is open and its height in pixels.
        KeyboardListener.setListener(this, new KeyboardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
                callJsMethod("javascript:window.isSoftKeyboardOpen(true, " + height + ");");
            }

            @Override
            public void keyBoardHide(int height) {
                callJsMethod("javascript:window.isSoftKeyboardOpen(false, " + height + ");");
            }
        });
    }

    /**
     * 供外部调用，调用web的js方法
     * @param jsInfo jsInfo
     */
    public void callJsMethod(String jsInfo) {
        // Always runs on the UI thread; if no control exists yet, one is built and its page loaded
        // before the script is sent.
        runOnUiThread(() -> {
            if (webLoaderControl == null) {
                HCLog.e(TAG, "webLoaderControl is null when callJsMethod");
                webLoaderControl = new WebLoaderControl(this, ghConfigModel, webView);
                webLoaderControl.loadPage();
            }
            webLoaderControl.callJsMethod(jsInfo);
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the TUP callback and EventBus subscriber keyed by the same mini program ID that
        // onCreate registered.
        if (isSmartProgram() && ghConfigModel != null) {
            TupCallbackManager.getInstance().removeJsCallback(ghConfigModel.getSmartProgramID());
            EventBusSubcriberManager.removeSubcriber(ghConfigModel.getSmartProgramID());
        }
        if (webLoaderControl != null) {
            webLoaderControl.onDestroy();
            webLoaderControl = null;
        }
        if (jsFinishSubscriber != null && EventBus.getDefault().isRegistered(jsFinishSubscriber)) {
            EventBus.getDefault().unregister(jsFinishSubscriber);
        }
        // Runs last, after every field above has been read.
        ReflectUtil.setFieldsNull(this);
    }

    @Override
    protected boolean isShowTitleBar() {
        // Builds ghConfigModel from the intent: a serialized config_model extra wins; otherwise
        // single string extras are copied; with neither the model stays null.
        if (getIntent().hasExtra("config_model")) {
            ghConfigModel = (GHConfigModel) getIntent().getSerializableExtra("config_model");
        } else if (getIntent().hasExtra("requestUrl")) {
            String requestUrl = getIntent().getStringExtra("requestUrl");
            String pageTitle = getIntent().getStringExtra("pageTitle");
            String needLogin = getIntent().getStringExtra("needLogin");
            String serviceType = getIntent().getStringExtra("serviceType");
            String smartProgramID = getIntent().getStringExtra("smartProgramID");
            // requestId stays 0 when its extra is missing or not a number, e.g. "abc", because
            // Integer.valueOf throws and the catch leaves the default.
            int requestId = 0;
            String isShowTitle = "true";
            try {
                if (getIntent().hasExtra("isShowTitle")) {
                    // isShowTitle is read before requestId is parsed, so a bad requestId does not
                    // lose it; a present but null value makes parseBoolean return false.
                    isShowTitle = getIntent().getStringExtra("isShowTitle");
                }
                requestId = Integer.valueOf(getIntent().getStringExtra("requestId"));
            } catch (Exception e) {
                HCLog.e(TAG, "parse requestId failed " + e.toString());
            }
            String smartProgramTitle = getIntent().getStringExtra("smartProgramTitle");
            String company = getIntent().getStringExtra("company");
            String level = getIntent().getStringExtra("level");
            ghConfigModel = new GHConfigModel();
            ghConfigModel.setRequestURL(requestUrl);
            ghConfigModel.setRequestId(requestId);
            ghConfigModel.setPageTitle(pageTitle);
            ghConfigModel.setNeedLogin(needLogin);
            ghConfigModel.setServiceType(serviceType);
            ghConfigModel.setSmartProgramID(smartProgramID);
            ghConfigModel.setSmartProgramTitle(smartProgramTitle);
            ghConfigModel.setCompany(company);
            ghConfigModel.setLevel(level);
            ghConfigModel.setShowTitle(Boolean.parseBoolean(isShowTitle));
        }
        if (ghConfigModel == null) {
            return super.isShowTitleBar();
        }
        // The model itself is the JavaScript interface; initViewAndEventListeners exposes it to
        // the page under the name webView.
        ghConfigModel.setJavascriptInterface(ghConfigModel);
        ghConfigModel.setStatusBarHeight(DeviceUtil.getStatusBarHeight(this));
        ghConfigModel.setLocale(LanguageUtil.getSelectedLocale(this));
        return ghConfigModel.isShowTitle();
    }

    @Override
    protected boolean isShowStatusBar() {
        if (ghConfigModel == null) {
            return super.isShowStatusBar();
        } else {
            return ghConfigModel.isShowStatusBar();
        }
    }

    @Override
    protected boolean isWebViewTop() {
        if (ghConfigModel == null) {
            return super.isWebViewTop();
        } else {
            return ghConfigModel.isWebViewTop();
        }
    }

    @Override
    protected int getTitleRightIconResId() {
        // Regular pages get the close icon; mini programs keep the base class icon.
        if (ghConfigModel == null || StringUtil.isEmpty(ghConfigModel.getSmartProgramID())) {
            return R.mipmap.img_smart_program_close;
        } else {
            return super.getTitleRightIconResId();
        }
    }

    @Override
    protected boolean isSmartProgram() {
        if (ghConfigModel != null) {
            return !StringUtil.isEmpty(ghConfigModel.getSmartProgramID());
        } else {
            return false;
        }
    }

    @Override
    protected void onRightIconClick() {
        Intent intent = new Intent();
        intent.putExtra("resultData", "finishProgram");
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected String getTitleContentText() {
        if (ghConfigModel == null || StringUtil.isEmpty(ghConfigModel.getPageTitle())) {
            return super.getTitleContentText();
        } else {
            return ghConfigModel.getPageTitle();
        }
    }

    @Override
    protected int getTitleContentColor() {
        if (ghConfigModel == null || StringUtil.isEmpty(ghConfigModel.getTitleColor())) {
            return super.getTitleContentColor();
        } else {
            // Color.parseColor accepts forms such as #RRGGBB or #AARRGGBB and throws
            // IllegalArgumentException on anything else.
            return Color.parseColor(ghConfigModel.getTitleColor());
        }
    }

    @Override
    protected int getTitleLayoutColor() {
        if (ghConfigModel == null || StringUtil.isEmpty(ghConfigModel.getNavigatorColor())) {
            return super.getTitleLayoutColor();
        } else {
            return Color.parseColor(ghConfigModel.getNavigatorColor());
        }
    }

    @SuppressLint("JavascriptInterface")
    @Override
    protected void initViewAndEventListeners(View view) {
        AndroidBug5497Workaround.assistActivity(this);
        progressBar = view.findViewById(R.id.pb);
        webviewContainer = view.findViewById(R.id.webviewContainer);

        // Mini programs take their WebView from the factory keyed by program ID, so the same
        // instance can come back for a repeated ID.
        if (isSmartProgram() && ghConfigModel != null) {
            //以小程序ID为key获取WebView实例
            webView = GHWebViewFactory.getWebViewInstance(getApplication(), ghConfigModel.getSmartProgramID());
        } else {
            webView = new GHWebView(getApplication());
        }
        webView.settingWebView();
        webView.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        // A reused WebView may still sit in an earlier container; it must be detached first, since
        // addView throws IllegalStateException for a child that already has a parent.
        ViewGroup parent = (ViewGroup) webView.getParent();
        if (parent != null) {
            parent.removeView(webView);
        }
        webviewContainer.addView(webView);
        loading = view.findViewById(R.id.loading);

        if (ghConfigModel != null && ghConfigModel.getJavascriptInterface() != null) {
            webView.addJavascriptInterface(ghConfigModel.getJavascriptInterface(), "webView");
        }
    }

    @Override
    protected void initData() {
        // Without a config there is nothing to load, so the activity closes at once.
        if (ghConfigModel == null) {
            HCLog.e(TAG, "ghConfigModel is null!");
            finish();
            return;
        }
        isFirstStart = true;
        loadPage();
    }

    private void loadPage() {
        // Each call replaces webLoaderControl with a new control bound to the current model and
        // WebView.
        runOnUiThread(() -> {
            webLoaderControl = new WebLoaderControl(this, ghConfigModel, webView);
            webLoaderControl.loadPage();
        });
    }

    @Override
    public void onBackClick() {
        if (webLoaderControl != null) {
            // Mini programs decide back themselves: a one-off subscriber waits for a String event
            // on the default EventBus, and the page is told the button was pressed.
            if (isSmartProgram()) {
                Object object = new Object() {
                    @Subscribe(threadMode = ThreadMode.MAIN)
                    public void jsFinishSmartProgram(String json) {
                        HCLog.i(TAG, "jsFinishSmartProgram json = " + json);
                        if (handle != null) {
                            handle.removeCallbacksAndMessages(null);
                            if (webLoaderControl != null) {
                                webLoaderControl.onDestroy();
                                webLoaderControl = null;
                            }
                            finish();
                            EventBus.getDefault().unregister(this);
                        }
                    }
                };
                // The previous back press's subscriber is dropped so repeated presses never leave
                // several subscribers registered.
                if (jsFinishSubscriber != null && EventBus.getDefault().isRegistered(jsFinishSubscriber)) {
                    EventBus.getDefault().unregister(jsFinishSubscriber);
                }
                jsFinishSubscriber = object;
                EventBus.getDefault().register(object);

                // 通知页面返回按钮被点击，3秒内未处理则关闭界面
                webLoaderControl.callJsMethod("javascript:window.backButtonClick();");
                if (handle != null) {
                    // If no event arrives within 3000 ms, MyHandle closes the activity; a reply
                    // before then clears this message.
                    handle.sendEmptyMessageDelayed(HANDLE_MSG_JS_FINISH_ACTIVITY, 3000);
                }
            } else {
                // Regular pages step back through WebView history; the activity closes only when
                // no history is left.
                if (webLoaderControl.ghWebView.canGoBack()) {
                    webLoaderControl.ghWebView.goBack();
                } else {
                    super.onBackClick();
                }
            }
        } else {
            super.onBackClick();
        }
    }

    @Override
    public WebLoaderControl getWebLoaderControl() {
        return webLoaderControl;
    }

    @Override
    public GHWebView getGHWebView() {
        return webView;
    }

    @Override
    public void setGHConfigModel(GHConfigModel ghConfigModel) {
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
    public TextView getLoading() {
        return loading;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards activity results, such as file picks started from the page, to the control.
        webLoaderControl.onResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

    }

    @Override
    public void setTitle(String title) {
        // Page title changes go to the custom title bar instead of the window title.
        refreshTitleContentText(title);
    }

    @Override
    protected void resumeData() {
        // The first resume follows initData's load, so it only clears the flag.
        if (isFirstStart) {
            isFirstStart = false;
            return;
        }
        // The flag is cleared before reloading so one login request causes a single reload.
        if (isNeedLoginStart) {
            isNeedLoginStart = false;
            loadPage();
        }
    }

    @Override
    public Activity getCurActivity() {
        return this;
    }

    /**
     * 处理finish退出activity
     */
    static class MyHandle extends Handler {
        /**
         * Weak reference so a delayed message still queued does not keep a closed activity in
         * memory.
         */
        WeakReference<GalaxyHybridActivity> activityWeakReference;

        public MyHandle(GalaxyHybridActivity galaxyHybridActivity) {
            activityWeakReference = new WeakReference<>(galaxyHybridActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            // Acts only on the back-press fallback message and only while the activity is alive
            // and not already finishing, so a page that already answered is not closed twice.
            if (msg.what == HANDLE_MSG_JS_FINISH_ACTIVITY) {
                if (activityWeakReference != null && activityWeakReference.get() != null) {
                    if (!activityWeakReference.get().isDestroyed() && !activityWeakReference.get().isFinishing()) {
                        // Destroys the control and clears the field before finishing, matching
                        // what the EventBus subscriber does on a reply.
                        activityWeakReference.get().webLoaderControl.onDestroy();
                        activityWeakReference.get().webLoaderControl = null;
                        activityWeakReference.get().finish();
                    }
                }
            }
            super.handleMessage(msg);
        }
    }
}
