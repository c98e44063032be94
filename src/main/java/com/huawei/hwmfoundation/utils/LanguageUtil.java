/*
 * Resolves and applies the app's display language. A choice saved under "selected_language" in the
 * "mjet_preferences" store takes precedence; otherwise the system language is reduced to a
 * supported code, or English. onAttach leaves the context unchanged when nothing was chosen, and
 * otherwise goes through setLocale. setLocale saves the language again and returns a context whose
 * configuration carries the matching Locale: a new configuration context on N and above, or the
 * same context with its resources updated in place below N.
 */
package com.huawei.hwmfoundation.utils;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.LocaleList;
import android.text.TextUtils;

import com.huawei.hwmlogger.HCLog;

import java.util.IllformedLocaleException;
import java.util.Locale;

public class LanguageUtil {
    private static final String TAG = "LanguageUtil";
    /**
     * Holds the same key that the methods below pass as a literal.
     */
    public static final String SELECTED_LANGUAGE = "selected_language"; // 保存用户选择的语言

    /**
     * 获取系统支持的语言类型
     *
     * @param context
     * @return 语言类型参考Locale类,常用的如：“en”,"zh" …
     */
    public static String getLanguage(Context context) {
        if (context == null) {
            return null;
        }
        // 需要先的到手机的语言设置
        String selectedLanguage = getSelectedLanguage(context);
        // 如果没有设置，就读取当前APP所在环境的语言
        if (TextUtils.isEmpty(selectedLanguage)) {
            HCLog.i(TAG, "[method:getLanguage] get language from preference is null, so get it from system language.");
            // Example: a system locale of zh_CN yields "zh" after the check, while a German system
            // yields "en".
            String systemLang = getSystemLocale(context).getLanguage();
            selectedLanguage = checkSupportLanguage(systemLang);
        }
        return selectedLanguage;
    }

    /**
     * 规范语言名字
     *
     * @param language
     * @return
     */
    private static String checkSupportLanguage(String language) {
        // The match ignores case and returns the input unchanged, so "ZH" stays "ZH".
        // Locale.getLanguage never contains a hyphen, so along the getLanguage path only zh, en,
        // ru and fr can pass; the region-qualified entries match only tags passed in directly.
        if (!TextUtils.isEmpty(language) &&
                (language.equalsIgnoreCase("zh")
                        || language.equalsIgnoreCase("en")
                        || language.equalsIgnoreCase("ru")
                        || language.equalsIgnoreCase("es-es") // 西班牙语使用es-es区分国内
                        || language.equalsIgnoreCase("tr-tr") // 土耳其语使用tr-tr区分国内
                        || language.equalsIgnoreCase("th-th") // 泰语使用th-th区分国内
                        || language.equalsIgnoreCase("it-it") // 意大利语使用it-it区分国内
                        || language.equalsIgnoreCase("zh-hk") // 繁体中文使用zh-hk区分国内
                        || language.equalsIgnoreCase("es-us") // 西班牙语-美国
                        || language.equalsIgnoreCase("pt-br") // 葡萄牙语-巴西
                        || language.equalsIgnoreCase("pt-pt") // 葡萄牙语-葡萄牙
                        || language.equalsIgnoreCase("fr")
                )) {
            return language;
        }
        // 其他的都返回英语
        HCLog.i(TAG, "[method:checkSupportLanguage] return default language. language = english");
        // Locale.ENGLISH.getLanguage() is "en".
        return Locale.ENGLISH.getLanguage();
    }

    /**
     * 获取系统语言或者应用程序所选语言。
     *
     * @param context
     * @return Locale
     */
    public static Locale getSystemLocale(Context context) {
        if (context == null) {
            return null;
        }
        Locale locale = readLocale(context);
        if (locale == null) {
            return Locale.getDefault();
        }
        // Only zh_CN and zh_TW are kept as read; every other locale, even a supported one, is
        // replaced by the JVM default Locale. For example, en_US gives Locale.getDefault().
        String localeStr = locale.getLanguage() + "_" + locale.getCountry();
        if (Locale.SIMPLIFIED_CHINESE.toString().equals(localeStr)) {
            return Locale.SIMPLIFIED_CHINESE;
        } else if (Locale.TRADITIONAL_CHINESE.toString().equals(localeStr)) {
            return Locale.TRADITIONAL_CHINESE;
        } else {
            return Locale.getDefault();
        }
    }

    private static Locale readLocale(Context context) {
        Locale locale;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // On N and above the first entry of the default LocaleList is used, falling back to
            // the resources configuration when that list is empty.
            if (LocaleList.getDefault() != null && LocaleList.getDefault().size() > 0) {
                locale = LocaleList.getDefault().get(0);
            } else {
                locale = context.getResources().getConfiguration().getLocales().get(0);
            }
        } else {
            //noinspection deprecation
            locale = context.getResources().getConfiguration().locale;
        }
        return locale;
    }

    /**
     * 获取系统语言字符串，格式如zh_CN
     *
     * @param context
     * @return String
     */
    public static String getSystemLanguageStr(Context context) {
        if (context == null) {
            return null;
        }
        Locale locale = readLocale(context);

        if (locale != null) {
            String lang = locale.getLanguage();
            String country = locale.getCountry();
            // Both parts must be present, so a language-only locale such as "en" falls through to
            // "zh_CN".
            if (!TextUtils.isEmpty(lang) && !TextUtils.isEmpty(country)) {
                return lang + "_" + country;
            }
        }
        return "zh_CN";
    }

    public static Locale getLocale(Context context, String languageTag) {
        // The default is computed up front but returned only when the tag is ill-formed. For
        // example, "zh-HK" builds zh_HK, while "zh_HK" is not valid BCP 47 and yields the default.
        Locale defaultLocale = getSystemLocale(context);

        try {
            /**
             * Builds {@code Locale}s.
             * @see java.util.Locale.Builder#setLanguageTag(String)
             *
             */
            Locale locale = new Locale.Builder().setLanguageTag(languageTag).build();
            return locale;
        } catch (IllformedLocaleException use) {
            HCLog.i(TAG, use.toString());
        }
        return defaultLocale;
    }

    public static Locale getSelectedLocale(Context context) {
        String selectedLanguageTag = PreferenceUtils.read("mjet_preferences", "selected_language", "", context);
        // Underscores become hyphens so a stored "zh_CN" parses as a BCP 47 tag; forLanguageTag
        // does not throw on a bad tag, unlike the builder in getLocale.
        selectedLanguageTag = selectedLanguageTag.replace("_", "-");

        Locale locale;
        if (TextUtils.isEmpty(selectedLanguageTag)) {
            //从系统获取已选语言
            locale = getSystemLocale(context);
        } else {
            locale = Locale.forLanguageTag(selectedLanguageTag);
        }

        return locale;
    }

    public static String getSelectedLanguage(Context context) {
        String language;

        language = PreferenceUtils.read("mjet_preferences", "selected_language", "", context);

        HCLog.i(TAG, "[method:getSystemLanguage] selectedLanguage = " + language);
        if (TextUtils.isEmpty(language)) {
            // 获取不到，返回空
            language = "";
        }
        return language;
    }

    /**
     * 保存用户选择的语言类型到配置文件中
     *
     * @param language
     */
    public static void saveLanguage(String language, Context context) {
        // A null or empty language is not saved, leaving any earlier choice in place.
        if (TextUtils.isEmpty(language)) {
            HCLog.i(TAG, "[method:saveSystemLanguage] saveSystemLanguage is null.");
            return;
        }

        PreferenceUtils.save("mjet_preferences", "selected_language", language, context);
        HCLog.i(TAG, "[method:saveLanguage] selectedLanguage = " + language);
    }

    /**
     * 到Base Activity的attachBaseContext中调用,获取语言信息并应用带Context中
     *
     * @param context
     * @return
     */
    public static Context onAttach(Context context) {
        HCLog.i(TAG, "enter onAttach");
        String lang = getSelectedLanguage(context);
        if ("".equals(lang)) {
            // 未选择语言时不设置
            return context;
        } else {
            // getLanguage returns the stored value here, because it is non-empty, so this
            // re-applies and re-saves the existing choice.
            String systemLanguage = getLanguage(context);
            return setLocale(context, systemLanguage);
        }
    }

    /**
     * 设置语言信息并,应用带Context中
     * 应用程序调用该方法保存当前选择的语言类型，不用重启程序及能实现切换语言
     *
     * @param context
     * @param language 如:"en","zh"...
     * @return
     */
    public static Context setLocale(Context context, String language) {
        HCLog.i(TAG, "setLocale language: " + language);
        // The language is saved before the configuration changes, so the choice persists on both
        // SDK paths.
        saveLanguage(language, context);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return updateResources(context, language);
        }

        return updateResourcesLegacy(context, language);
    }

    @TargetApi(Build.VERSION_CODES.N)
    private static Context updateResources(Context context, String language) {
        //1、根据语言标签得到Locale
        Locale local = getLocale(context, language);

        //2、把新的语言信息设置带Context中
        Configuration configuration = context.getResources().getConfiguration();
        // The configuration read from the context is changed and then turned into a new context;
        // callers must use the returned context, since only it carries the locale and the layout
        // direction.
        configuration.setLocale(local);
        configuration.setLayoutDirection(local);

        return context.createConfigurationContext(configuration);
    }

    @SuppressWarnings("deprecation")
    private static Context updateResourcesLegacy(Context context, String language) {
        //1、根据语言标签得到Locale
        Locale locale = getLocale(context, language);

        //2、把新的语言信息设置带Context中
        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        // The legacy path changes the shared Resources in place and returns the same context.
        configuration.locale = locale;

        // setLayoutDirection exists only from API 17, so older SDKs keep their layout direction.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            configuration.setLayoutDirection(locale);
        }

        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        return context;
    }


}
