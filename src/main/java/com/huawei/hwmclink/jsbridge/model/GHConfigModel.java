/*
 * Holds the settings a hybrid page is opened with: target URL, request id, title, login and
 * service flags, smart program id and title, company, level, colours, what chrome to show, status
 * bar height, locale and an attached script-interface object. The object is Serializable so it can
 * be carried in an intent, and it is also handed to the web view, where only the methods marked
 * @JavascriptInterface can be called from page script. The title, status bar and progress bar
 * flags start true, so a page shows them unless a caller turns them off.
 */
package com.huawei.hwmclink.jsbridge.model;

import android.webkit.JavascriptInterface;

import java.io.Serializable;
import java.util.Locale;

/**
 * What a hybrid page is opened with (from an intent, a route or a page's router.open); the model
 * itself is offered to the page as window.webView.
 */
public class GHConfigModel implements Serializable {
    /**
     * Fixed so that a serialized instance still reads back after field changes that Java
     * serialization counts as compatible.
     */
    private static final long serialVersionUID = 1L;

    private String requestURL;
    private int requestId;
    private String pageTitle;
    private String needLogin;
    private String serviceType;
    private String smartProgramID;
    private String smartProgramTitle;
    private String company;
    private String level;
    private String titleColor;
    private String navigatorColor;
    private boolean showTitle = true;
    private boolean showStatusBar = true;
    /**
     * Starts false, unlike the three show flags around it.
     */
    private boolean isWebViewTop;
    private boolean showProgressBar = true;
    private int statusBarHeight;
    private Locale locale;
    /**
     * Transient, so it is not written when the model is serialized and comes back null after
     * deserialization; it must be set again on the receiving side.
     */
    private transient Object javascriptInterface;

    public String getRequestURL() {
        return requestURL;
    }

    public void setRequestURL(String requestURL) {
        this.requestURL = requestURL;
    }

    /**
     * Annotated, so page script can read the request id; the unannotated getters here cannot be
     * called from script on API 17 and later.
     */
    @JavascriptInterface
    public int getRequestId() {
        return requestId;
    }

    public void setRequestId(int requestId) {
        this.requestId = requestId;
    }

    public String getPageTitle() {
        return pageTitle;
    }

    public void setPageTitle(String pageTitle) {
        this.pageTitle = pageTitle;
    }

    public String getNeedLogin() {
        return needLogin;
    }

    public void setNeedLogin(String needLogin) {
        this.needLogin = needLogin;
    }

    public void setServiceType(String serviceType) {
        this.serviceType = serviceType;
    }

    /**
     * Exposed to script so the page can learn which smart program it belongs to.
     */
    @JavascriptInterface
    public String getSmartProgramID() {
        return smartProgramID;
    }

    public void setSmartProgramID(String smartProgramID) {
        this.smartProgramID = smartProgramID;
    }

    public String getSmartProgramTitle() {
        return smartProgramTitle;
    }

    public void setSmartProgramTitle(String smartProgramTitle) {
        this.smartProgramTitle = smartProgramTitle;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getTitleColor() {
        return titleColor;
    }

    public void setTitleColor(String titleColor) {
        this.titleColor = titleColor;
    }

    public String getNavigatorColor() {
        return navigatorColor;
    }

    public void setNavigatorColor(String navigatorColor) {
        this.navigatorColor = navigatorColor;
    }

    public boolean isShowTitle() {
        return showTitle;
    }

    public void setShowTitle(boolean showTitle) {
        this.showTitle = showTitle;
    }

    public boolean isShowStatusBar() {
        return showStatusBar;
    }

    public boolean isWebViewTop() {
        return isWebViewTop;
    }

    public void setIsWebViewTop(boolean isWebViewTop) {
        this.isWebViewTop = isWebViewTop;
    }

    public boolean isShowProgressBar() {
        return showProgressBar;
    }

    public void setShowProgressBar(boolean showProgressBar) {
        this.showProgressBar = showProgressBar;
    }

    /**
     * Exposed to script so the page can lay itself out below the status bar.
     */
    @JavascriptInterface
    public int getStatusBarHeight() {
        return statusBarHeight;
    }

    public void setStatusBarHeight(int statusBarHeight) {
        this.statusBarHeight = statusBarHeight;
    }

    /**
     * Returns an empty string rather than null when no locale is set, so script always gets a
     * string; otherwise Locale.toString, e.g. "zh_CN" for Chinese in China.
     */
    @JavascriptInterface
    public String getLocale() {
        return locale == null ? "" : locale.toString();
    }

    public void setLocale(Locale locale) {
        this.locale = locale;
    }

    public Object getJavascriptInterface() {
        return javascriptInterface;
    }

    /**
     * Not serialized with the model, as the field is transient.
     */
    public void setJavascriptInterface(Object javascriptInterface) {
        this.javascriptInterface = javascriptInterface;
    }
}
