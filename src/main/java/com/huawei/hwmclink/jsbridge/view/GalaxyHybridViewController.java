package com.huawei.hwmclink.jsbridge.view;

import android.app.Activity;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.huawei.hwmclink.jsbridge.control.WebLoaderControl;
import com.huawei.hwmclink.jsbridge.model.GHConfigModel;
import com.huawei.hwmclink.jsbridge.view.webview.GHWebView;

/**
 * The page that hosts a hybrid web view, as the bridge modules and the loader see it.
 */
public interface GalaxyHybridViewController {

    Activity getCurActivity();

    WebLoaderControl getWebLoaderControl();

    GHWebView getGHWebView();

    void setGHConfigModel(GHConfigModel ghConfigModel);

    GHConfigModel getGHConfigModel();

    ProgressBar getProgressBar();

    TextView getLoading();

    void setTitle(String title);

    default String getSmartProgramID() {
        return getGHConfigModel() == null ? null : getGHConfigModel().getSmartProgramID();
    }
}
