/*
 * Holds localized strings as key-to-text maps from two sources: online JSON text passed to
 * saveLanguage, and the language.json asset read by init. Lookups prefer the online map and fall
 * back to the asset map when the online map is empty or has no non-empty value for the key. All
 * state is static and shared across callers, so asset strings are only visible after init or
 * getLocaleLanguage has loaded them. saveLanguage may run before or after init, because init
 * reparses any online text already saved.
 */
package com.huawei.hwmclink.core.util.language;

import android.content.Context;

import com.huawei.hwmfoundation.utils.FileUtil;
import com.huawei.hwmfoundation.utils.StringUtil;
import com.huawei.hwmlogger.HCLog;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * language.json 文件工具类
 * 1、默认从本地assets下加载
 * 2、如接收到语言包不为空，则使用接收到的语言
 */
public class HCLanguage {
    private static final String TAG = "HCLanguage";

    private static final String CACHE_LANGUAGE_KEY = "appLanguage";

    private static Context mContext;

    /**
     * Parsed from onlineLanguage; saveLanguage keeps the previous map when it receives empty
     * content.
     */
    private static Map<String, String> cacheLanMap = new HashMap<String, String>();

    private static Map<String, String> localeLanMap = new HashMap<String, String>();

    private static String onlineLanguage;

    private static String localeLanguage;

    public static void init(Context context) {
        HCLog.d(TAG, "HCLanguage | init");
        mContext = context;
        loadCacheLanguage();
        loadLocalLanguage(mContext);
    }

    private static void loadCacheLanguage() {
        HCLog.d(TAG, "loadCacheLanguage");
        // onlineLanguage is set only by saveLanguage, so before any save this gives an empty map.
        cacheLanMap = parseLanguage(onlineLanguage);
    }

    private static void loadLocalLanguage(Context context) {
        HCLog.d(TAG, "loadLocalLanguage");
        localeLanguage = FileUtil.loadCfgFromAssets(context, "language.json");
        localeLanMap = parseLanguage(localeLanguage);
    }

    public static void saveLanguage(String content) {
        HCLog.d(TAG, "HCLanguage | saveLanguage");
        if (!StringUtil.isEmpty(content)) {
            onlineLanguage = content;
            cacheLanMap = parseLanguage(onlineLanguage);
        }
    }

    public static String getLanguage(String key) {
        String lanLocaleStr = "";
        if (!StringUtil.isEmpty(key)) {
            // Example: with online "ok" mapped to "" and asset "ok" mapped to "OK", this lookup
            // gives "" and the block below returns "OK". An empty key, or two empty maps, returns
            // ""; a key missing from a non-empty map that was searched returns null.
            if (cacheLanMap != null && cacheLanMap.size() > 0) {
                lanLocaleStr = cacheLanMap.get(key);
            } else if (localeLanMap != null && localeLanMap.size() > 0) {
                lanLocaleStr = localeLanMap.get(key);
            }

            if (StringUtil.isEmpty(lanLocaleStr)) {
                if (localeLanMap != null && localeLanMap.size() > 0) {
                    lanLocaleStr = localeLanMap.get(key);
                }
            }
        }
        return lanLocaleStr;
    }

    /**
     * Replaces each {{name}} placeholder with its value from langMap. The contains check on the
     * bare name only skips entries whose name never appears in the text. Example: "Hi {{user}}"
     * with user mapped to "Ann" becomes "Hi Ann".
     */
    public static String getLanguage(String key, Map<String, String> langMap) {
        String language = getLanguage(key);
        if (langMap != null && langMap.size() > 0 && !StringUtil.isEmpty(language)) {
            Set<Map.Entry<String, String>> entrySet = langMap.entrySet();
            for (Map.Entry<String, String> entry : entrySet) {
                if (language.contains(entry.getKey())) {
                    // 按字面替换占位符 {{key}}
                    language = language.replace("{{" + entry.getKey() + "}}", entry.getValue());
                }
            }
        }
        return language;
    }

    /**
     * Flattens a top-level JSON object into a string map. Empty input gives an empty map, and a
     * parse error keeps the pairs added before it, so the result is never null.
     */
    private static Map<String, String> parseLanguage(String info) {
        Map<String, String> langMap = new HashMap<String, String>();

        try {
            if (StringUtil.isEmpty(info)) {
                return langMap;
            }
            JSONObject jsonObject = new JSONObject(info);
            Iterator<String> iterator = jsonObject.keys();
            while (iterator.hasNext()) {
                String key = String.valueOf(iterator.next());
                String value = jsonObject.getString(key);
                langMap.put(key, value);
            }
        } catch (Exception e) {
            HCLog.e("parseLanguage", "parseLanguage occur json excp");
        }
        return langMap;
    }

    /**
     * The "fileProperty" entry is itself JSON text. Returns its md5 field, or null when the entry
     * is empty, does not parse, or has no md5.
     */
    public static String getLanguageSign() {
        String md5 = null;
        String propertyStr = getLanguage("fileProperty");
        if (!StringUtil.isEmpty(propertyStr)) {
            try {
                JSONObject jsonObject = new JSONObject(propertyStr);
                if (jsonObject.has("md5")) {
                    md5 = jsonObject.getString("md5");
                }
            } catch (JSONException e) {
                HCLog.w("getLanguageSign", "getLanguageSign occur json excp");
            }
        }
        return md5;
    }

    /**
     * Returns the raw JSON last accepted by saveLanguage, or null if none was.
     */
    public static String getOnlineLanguage() {
        if (StringUtil.isEmpty(onlineLanguage)) {
            loadCacheLanguage();
        }
        return onlineLanguage;
    }

    public static String getLocaleLanguage(Context context) {
        // Loads lazily when the asset has not been read yet or gave nothing, so context must be
        // non-null in that case.
        if (StringUtil.isEmpty(localeLanguage)) {
            loadLocalLanguage(context);
        }
        return localeLanguage;
    }
}
