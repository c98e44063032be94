/*
 * Reads an HTML file from the app assets, substitutes a JSON payload for the {{{content}}} marker,
 * and passes the result to a callback synchronously on the calling thread. A lazily created shared
 * instance does the work. On any read failure the error is logged and the callback is not called.
 */
package com.huawei.hwmclink.h5container.htmlbuilder;

import android.content.Context;
import android.content.res.AssetManager;

import com.huawei.hwmfoundation.utils.FileUtil;
import com.huawei.hwmfoundation.utils.StringUtil;
import com.huawei.hwmlogger.HCLog;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * HTML加载工具类
 */
public class GHLocalHTMLBuilder {
    private static final String TAG = GHLocalHTMLBuilder.class.getSimpleName();

    private static GHLocalHTMLBuilder instance;

    private GHLocalHTMLBuilder() {
    }

    public static GHLocalHTMLBuilder getInstance() {
        // The instance is created on first call with no synchronization around it.
        if (instance == null) {
            instance = new GHLocalHTMLBuilder();
        }
        return instance;
    }

    /**
     * 创建html builder 根据filePath
     * @param context 上下文
     * @param filePath assets下的html文件路径
     * @param paramsJson 替换{{{content}}}的内容
     * @param callback 完成回调
     */
    public void buildWithHTMLFilePath(Context context, String filePath, String paramsJson, GHLocalHTMLBuildCallback callback) {
        InputStream inputStream = null;
        InputStreamReader inputStreamReader = null;
        BufferedReader reader = null;
        try {
            AssetManager manager = context.getResources().getAssets();
            inputStream = manager.open(filePath);
            // No charset is passed, so the platform default is used, which is UTF-8 on Android.
            inputStreamReader = new InputStreamReader(inputStream);
            reader = new BufferedReader(inputStreamReader);

            StringBuilder sb = new StringBuilder();
            String lineStr = "";
            // readLine drops line terminators, so each line is appended followed by a newline.
            while ((lineStr = reader.readLine()) != null) {
                sb.append(lineStr).append('\n');
            }

            GHHTMLBuildModel htmlBuildModel = new GHHTMLBuildModel();
            String htmlStr = sb.toString();
            // An empty file leaves the model's HTML string unset, but the callback still runs.
            if (!StringUtil.isEmpty(htmlStr)) {
                // A null paramsJson replaces the placeholder with an empty string.
                htmlBuildModel.setHtmlString(htmlStr.replace("{{{content}}}", paramsJson == null ? "" : paramsJson));
            }
            if (callback != null) {
                callback.onCompletion(htmlBuildModel);
            }
        } catch (Exception e) {
            HCLog.e(TAG, "[buildWithHTMLFilePath]: " + e.toString());
        } finally {
            // Each stream is closed separately because any of them may still be null if opening or
            // wrapping failed partway.
            FileUtil.closeStream(inputStream);
            FileUtil.closeStream(inputStreamReader);
            FileUtil.closeStream(reader);
        }
    }
}
