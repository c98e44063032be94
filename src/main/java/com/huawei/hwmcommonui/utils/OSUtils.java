/*
 * Detects vendor ROMs. EMUI 3.1 and MIUI version code 4 or later are read from system properties
 * through getSystemProperty, and Flyme 4 or later is parsed from Build.DISPLAY. Each check returns
 * false instead of throwing when a value is missing or unparsable.
 */
package com.huawei.hwmcommonui.utils;

import android.os.Build;

import java.lang.reflect.Method;

/**
 * Tells the vendor ROM from its system properties.
 */
public class OSUtils {
    private OSUtils() {
    }

    private static String getSystemProperty(String key) {
        try {
            // The SystemProperties class is reached by reflection. Any reflection or runtime
            // failure, and a null result, all come back as "", so callers test for content and
            // never see null.
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            Method get = clazz.getMethod("get", String.class, String.class);
            Object value = get.invoke(null, key, "");
            return value == null ? "" : value.toString();
        } catch (ReflectiveOperationException | RuntimeException e) {
            return "";
        }
    }

    /**
     * EMUI 3.1, whose status bar ignores the light flag.
     */
    public static boolean isEMUI3_1() {
        String version = getSystemProperty("ro.build.version.emui");
        return version.contains("EmotionUI_3.1") || version.contains("EmotionUI 3.1");
    }

    /**
     * MIUI version code 4 (MIUI 6) or later.
     */
    public static boolean isMIUI6Later() {
        String code = getSystemProperty("ro.miui.ui.version.code");
        try {
            return !code.isEmpty() && Integer.parseInt(code) >= 4;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * Flyme 4 or later, read from the display id.
     */
    public static boolean isFlymeOS4Later() {
        String display = Build.DISPLAY == null ? "" : Build.DISPLAY.toLowerCase();
        if (!display.contains("flyme")) {
            return false;
        }
        String digits = display.replaceAll("[^0-9.]", " ").trim();
        if (digits.isEmpty()) {
            return false;
        }
        try {
            return Integer.parseInt(digits.split("[ .]")[0]) >= 4;
        } catch (NumberFormatException e) {
            return false;
        }
    }
}
