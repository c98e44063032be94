/*
 * Keeps one shared manager that pairs a local web-view model with a WebView and renders a local
 * HTML template into that view. initWithModel must run before loadLocalHTML, which reads both
 * fields without null checks. loadLocalHTML picks a template path from the model and passes it,
 * with the model's HTML string, to the HTML builder. It then loads the builder's HTML with a base
 * URL under the app's assets, so relative resources resolve against the template folder.
 */
package com.huawei.hwmclink.h5container.localmanager;

import android.webkit.WebView;

import com.huawei.hwmclink.h5container.htmlbuilder.GHLocalHTMLBuilder;
import com.huawei.hwmclink.h5container.model.GHLocalWebViewModel;
import com.huawei.hwmfoundation.utils.StringUtil;

import java.io.File;

public class GHWebViewManager {
    private GHLocalWebViewModel webViewModel;
    private WebView webView;
    private static GHWebViewManager instance;
    private static final String GALAXY_BUNDLE_NAME = "Galaxy";
    private static final String GENERAL_TEMPLATE = "general";
    private static final String TEMPLATE_EXTENSION = ".html";

    private GHWebViewManager() {

    }
    /**
     * Created lazily on first call, and all callers share it, so a later initWithModel replaces
     * the model and view for everyone.
     */
    public static GHWebViewManager getInstance() {
        if (instance == null) {
            instance = new GHWebViewManager();
        }
        return instance;
    }

    public GHWebViewManager initWithModel(GHLocalWebViewModel webViewModel, WebView webView) {
        this.webViewModel = webViewModel;
        this.webView = webView;
        // The constructor is private, so this is the same object as this and calls can be chained.
        return instance;
    }

    // 加载本地 HTML 文件
    public void loadLocalHTML() {
        String filePath;
        // 1. 如果 templateName 和 htmlName 参数非空，使用根目录下的 templateName 文件夹下指定的 htmlName 文件为模版加载
        // 2. 如果 HTMLFilePath 参数非空，使用相应路径的 HTML 文件为模版加载
        // 3. 两者都为空，默认为 Galaxy/general 目录下的 general.html 文件
        if (!StringUtil.isEmpty(this.webViewModel.getTemplateName())
                && !StringUtil.isEmpty(this.webViewModel.getLocalHTMLFileName())) {
            // For example, template "demo" and file "index" give "demo/index.html".
            filePath = this.webViewModel.getTemplateName()
                    + File.separator+this.webViewModel.getLocalHTMLFileName()
                    + TEMPLATE_EXTENSION;
        } else if (!StringUtil.isEmpty(this.webViewModel.getLocalHTMLFilePath())) {
            filePath = this.webViewModel.getLocalHTMLFilePath();
        } else {
            filePath = GALAXY_BUNDLE_NAME + File.separator
                    + GENERAL_TEMPLATE + File.separator
                    + GENERAL_TEMPLATE + TEMPLATE_EXTENSION;
        }

        if (!StringUtil.isEmpty(filePath)) {
            GHLocalHTMLBuilder.getInstance().buildWithHTMLFilePath(webView.getContext(), filePath, this.webViewModel.getLocalHTMLString(), model -> {
                String templateName = this.webViewModel.getTemplateName();
                if (StringUtil.isEmpty(templateName)) {
                    // This fallback also applies when the file came from the HTMLFilePath branch,
                    // so relative links then resolve against the default template folder.
                    templateName = GALAXY_BUNDLE_NAME + File.separator + GENERAL_TEMPLATE;
                }
                // baseURL 指向 assets 下的模版目录：file:///android_asset/模版目录/
                String baseURL = "file:///android_asset/" + templateName + File.separator;
                // The history URL is null, so no separate entry is recorded for going back.
                this.webView.loadDataWithBaseURL(baseURL, model.getHtmlString(), "text/html", "UTF-8", null);
            });
        }
    }
}
