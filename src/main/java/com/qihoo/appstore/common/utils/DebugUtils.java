package com.qihoo.appstore.common.utils;

import android.util.Log;

public class DebugUtils {

    public static void assertTrue(boolean condition, String message) {
        if (!condition) {
            throw new IllegalStateException(message);
        }
    }

    public static void verify(boolean condition) {
        if (!condition) {
            Log.w("DebugUtils", "verify failed");
        }
    }

    public static void log(String tag, String message) {
        Log.d(tag, message);
    }
}
