/*
 * Reads string values from the modules.properties asset, loading the file once into a shared
 * static Properties and returning an empty string for a missing key or a failed load.
 */
package com.huawei.hwmclink.core.util.jsbridge;

import android.content.Context;

import com.huawei.hwmlogger.HCLog;

import java.io.InputStream;
import java.util.Properties;

/**
 * module 配置文件工具类.
 */
public class GHModulesUtil {
    private static final String TAG = GHModulesUtil.class.getSimpleName();

    static Properties props;

    /**
     * modules.properties配置文件获取接口
     * @param name properties中的name
     * @return 对应配置的值
     */
    public static String getProperties(Context context, String name) {
        String value = "";
        if (props == null) {
            try {
                // The Properties is assigned before the asset is opened, so after a failed load
                // props stays non-null and empty, and later calls return empty strings without
                // retrying.
                props = new Properties();
                try (InputStream in = context.getAssets().open("modules.properties")) {
                    props.load(in);
                }
            } catch (Exception e) {
                HCLog.e(TAG, "[getProperties]: " + e.toString());
            }
        }
        if (props != null) {
            value = props.getProperty(name);
        }
        return value != null ? value : "";
    }
}
