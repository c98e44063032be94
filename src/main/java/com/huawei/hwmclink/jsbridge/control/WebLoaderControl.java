package com.huawei.hwmclink.jsbridge.control;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.webkit.JsPromptResult;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import com.huawei.hwmclink.core.util.jsbridge.GHModulesUtil;
import com.huawei.hwmclink.jsbridge.bridge.Callback;
import com.huawei.hwmclink.jsbridge.bridge.IBridgeImpl;
import com.huawei.hwmclink.jsbridge.model.GHConfigModel;
import com.huawei.hwmclink.jsbridge.view.GalaxyHybridViewController;
import com.huawei.hwmclink.jsbridge.view.webview.GHWebView;
import com.huawei.hwmclink.jsbridge.view.webview.GHWebViewClient;
import com.huawei.hwmclink.jsbridge.view.webview.ILoadPage;
import com.huawei.hwmfoundation.utils.StringUtil;
import com.huawei.hwmlogger.HCLog;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Loads a hybrid page into its web view and dispatches the page's bridge calls. galaxy.js sends a
 * call as prompt("galaxy://module:port/method?{json params}"); the module is the class that
 * assets/modules.properties names for it, whose RegisterName is the module name.
 */
public class WebLoaderControl implements ILoadPage {
    private static final String TAG = "WebLoaderControl";
    public static final String BRIDGE_SCHEME = "galaxy://";
    public static final int INTENT_REQUEST_CODE = 1001;
    public static final int CAMERA_REQUEST_CODE = 1002;
    /**
     * Key in ports for the port that awaits a page result; only one is held, so a second addPort
     * with this key replaces the first.
     */
    private static final String PORT_PAGE_RESULT = "OnPageResult";

    /**
     * Maps each module name to its callable methods by name. It is static, so a module registered
     * for one page is reused by later ones, and access is guarded by synchronizing on the map
     * itself.
     */
    private static final Map<String, Map<String, Method>> MODULES = new HashMap<>();

    public GHWebView ghWebView;
    private GalaxyHybridViewController viewController;
    private final GHConfigModel ghConfigModel;
    private final Map<String, String> ports = new HashMap<>();

    public WebLoaderControl(GalaxyHybridViewController viewController, GHConfigModel ghConfigModel, GHWebView ghWebView) {
        this.viewController = viewController;
        this.ghConfigModel = ghConfigModel;
        this.ghWebView = ghWebView;
    }

    public void loadPage() {
        // Without a web view, a config or a URL, nothing is loaded and no clients are installed.
        if (ghWebView == null || ghConfigModel == null || StringUtil.isEmpty(ghConfigModel.getRequestURL())) {
            HCLog.e(TAG, "loadPage without web view or url");
            return;
        }
        ghWebView.setWebViewClient(new GHWebViewClient(this));
        ghWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
                if (message != null && message.startsWith(BRIDGE_SCHEME)) {
                    // A call is refused unless the page URL matches the configured URL's scheme,
                    // host and port. The prompt is still confirmed with empty text, so the page's
                    // prompt() returns "".
                    if (!isSameOrigin(url)) {
                        HCLog.e(TAG, "bridge call from other origin refused");
                        result.confirm("");
                        return true;
                    }
                    // Returning true marks the prompt as handled, so no dialog is shown. callJava
                    // always returns "", so results reach the page only through the Callback.
                    result.confirm(callJava(message));
                    return true;
                }
                return super.onJsPrompt(view, url, message, defaultValue, result);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (viewController != null && viewController.getProgressBar() != null) {
                    viewController.getProgressBar().setProgress(newProgress);
                }
            }
        });
        // The configured URL is decoded before loading, and isSameOrigin compares against the same
        // decoded form.
        ghWebView.loadUrl(Uri.decode(ghConfigModel.getRequestURL()));
    }

    /**
     * Runs one bridge call; an unknown module or method, or bad parameters, fail the call's
     * callback.
     */
    public String callJava(String message) {
        String body = message.substring(BRIDGE_SCHEME.length());
        int slash = body.indexOf('/');
        int colon = body.indexOf(':');
        // The first colon must come before the first slash. A malformed message is only logged,
        // because there is no port to answer on.
        if (slash < 0 || colon < 0 || colon > slash) {
            HCLog.e(TAG, "bad bridge message: " + message);
            return "";
        }
        String module = body.substring(0, colon);
        String port = body.substring(colon + 1, slash);
        String rest = body.substring(slash + 1);
        int query = rest.indexOf('?');
        String methodName = query < 0 ? rest : rest.substring(0, query);
        String params = query < 0 ? "" : rest.substring(query + 1);
        Callback callback = new Callback(ghWebView, port);
        Map<String, Method> methods = findModule(module);
        Method method = methods == null ? null : methods.get(methodName);
        if (method == null) {
            callback.applyFail((methods == null ? "module not found: " : "method not found: ") + module + "." + methodName);
            return "";
        }
        try {
            JSONObject json = StringUtil.isEmpty(params) ? new JSONObject() : new JSONObject(params);
            // Invoked with a null receiver, in the fixed order that register checked for:
            // controller, web view, params, callback.
            method.invoke(null, viewController, ghWebView, json, callback);
        } catch (Exception e) {
            // Both unparsable params and failures inside the invoked method end here and fail the
            // page's call.
            HCLog.e(TAG, "bridge call " + module + "." + methodName + " failed: " + e.toString());
            callback.applyFail(e.toString());
        }
        return "";
    }

    private boolean isSameOrigin(String url) {
        if (url == null || ghConfigModel == null || StringUtil.isEmpty(ghConfigModel.getRequestURL())) {
            return false;
        }
        Uri page = Uri.parse(url);
        Uri home = Uri.parse(Uri.decode(ghConfigModel.getRequestURL()));
        String scheme = home.getScheme();
        String host = home.getHost();
        boolean sameHost = host == null ? page.getHost() == null : host.equalsIgnoreCase(page.getHost());
        return scheme != null && scheme.equalsIgnoreCase(page.getScheme()) && sameHost
                && home.getPort() == page.getPort();
    }

    private Map<String, Method> findModule(String module) {
        synchronized (MODULES) {
            // A class that is missing, fails to load or is not a bridge module stays uncached and
            // is looked up again on every call. A class is stored under its RegisterName, so
            // lookup finds it only when that name equals the requested module name.
            if (!MODULES.containsKey(module) && ghWebView != null) {
                String className = GHModulesUtil.getProperties(ghWebView.getContext(), module);
                if (!StringUtil.isEmpty(className)) {
                    try {
                        register(Class.forName(className));
                    } catch (Exception e) {
                        HCLog.e(TAG, "register module " + module + " failed: " + e.toString());
                    }
                }
            }
            return MODULES.get(module);
        }
    }

    private static void register(Class<?> clazz) throws ReflectiveOperationException {
        // Classes not implementing IBridgeImpl are ignored silently. A missing, non-static or
        // non-String RegisterName throws, and findModule logs it.
        if (!IBridgeImpl.class.isAssignableFrom(clazz)) {
            return;
        }
        String name = (String) clazz.getField("RegisterName").get(null);
        Map<String, Method> methods = new HashMap<>();
        // getDeclaredMethods excludes inherited methods, so callable methods must be declared on
        // the module class itself; any other signature is skipped.
        for (Method m : clazz.getDeclaredMethods()) {
            Class<?>[] types = m.getParameterTypes();
            if (Modifier.isStatic(m.getModifiers()) && Modifier.isPublic(m.getModifiers()) && types.length == 4
                    && types[0] == GalaxyHybridViewController.class && types[1] == WebView.class
                    && types[2] == JSONObject.class && types[3] == Callback.class) {
                methods.put(m.getName(), m);
            }
        }
        MODULES.put(name, methods);
    }

    public void callJsMethod(String jsInfo) {
        if (ghWebView != null) {
            ghWebView.loadUrl(jsInfo);
        }
    }

    /**
     * An engine event for a smart program, handed to the page.
     */
    public void jsCallAndroid(long msgID, long paramCount, long contentLen, String content) {
        // content becomes a quoted JavaScript string literal, so a"b becomes "a\"b", while the
        // three numbers are inserted as plain digits.
        callJsMethod("javascript:window.notifyJsTupEvent(" + msgID + "," + paramCount + "," + contentLen + ","
                + JSONObject.quote(content) + ");");
    }

    public void addPort(String key, String port) {
        ports.put(key, port);
    }

    /**
     * The result of a page opened by router.open or openLocal goes back to the call that opened
     * it.
     */
    public void onResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != INTENT_REQUEST_CODE) {
            return;
        }
        // remove makes each saved port answer at most one result.
        String port = ports.remove(PORT_PAGE_RESULT);
        if (port == null) {
            return;
        }
        Callback callback = new Callback(ghWebView, port);
        if (resultCode == Activity.RESULT_OK) {
            // A missing resultData extra is reported as a success with an empty string.
            callback.applySuccess(data == null || data.getStringExtra("resultData") == null ? ""
                    : data.getStringExtra("resultData"));
        } else {
            // Any result code other than RESULT_OK fails the call with "canceled".
            callback.applyFail("canceled");
        }
    }

    public void onDestroy() {
        ports.clear();
        if (ghWebView != null) {
            ghWebView.stopLoading();
            // Detaching the chrome client stops bridge prompts from reaching this object. The
            // WebViewClient stays set, but its callbacks then find viewController null and do
            // nothing.
            ghWebView.setWebChromeClient(null);
        }
        viewController = null;
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        return null;
    }

    @Override
    public void forwardUrl(WebView view, String url) {
        HCLog.d(TAG, "forwardUrl " + url);
    }

    @Override
    public GalaxyHybridViewController getViewController() {
        return viewController;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        // The progress bar is shown only when the config asks for it.
        if (viewController != null && viewController.getProgressBar() != null && ghConfigModel.isShowProgressBar()) {
            viewController.getProgressBar().setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        if (viewController == null) {
            return;
        }
        if (viewController.getProgressBar() != null) {
            viewController.getProgressBar().setVisibility(View.GONE);
        }
        if (viewController.getLoading() != null) {
            viewController.getLoading().setVisibility(View.GONE);
        }
        // The document title is used only when the config gives no page title and the page has
        // one.
        if (StringUtil.isEmpty(ghConfigModel.getPageTitle()) && !StringUtil.isEmpty(view.getTitle())) {
            viewController.setTitle(view.getTitle());
        }
    }

    @Override
    public void onReceivedError(WebView view, String url, int errorCode, String description) {
        HCLog.e(TAG, "page error " + errorCode + " " + description + " " + url);
        if (viewController != null && viewController.getLoading() != null) {
            viewController.getLoading().setText(description);
            viewController.getLoading().setVisibility(View.VISIBLE);
        }
    }
}
