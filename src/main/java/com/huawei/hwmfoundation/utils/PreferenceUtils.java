/*
 * Static wrappers over SharedPreferences files opened by name. Each call looks the file up again
 * through the Context, so a value is read back by passing the same name and key. The save variants
 * commit synchronously and return whether the write succeeded. The asyncSave variants apply
 * without a result.
 */
package com.huawei.hwmfoundation.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads and writes values in a named SharedPreferences file. save commits at once, asyncSave
 * writes in the background.
 */
public class PreferenceUtils {
    private PreferenceUtils() {
    }

    private static SharedPreferences sp(String name, Context context) {
        // MODE_PRIVATE limits the file to this app.
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static String read(String name, String key, String defValue, Context context) {
        // defValue is returned when the key is absent. A key stored with another type throws
        // ClassCastException.
        return sp(name, context).getString(key, defValue);
    }

    public static boolean read(String name, String key, boolean defValue, Context context) {
        return sp(name, context).getBoolean(key, defValue);
    }

    public static int read(String name, String key, int defValue, Context context) {
        return sp(name, context).getInt(key, defValue);
    }

    public static long read(String name, String key, long defValue, Context context) {
        return sp(name, context).getLong(key, defValue);
    }

    public static boolean save(String name, String key, String value, Context context) {
        // commit blocks the calling thread until the write to disk finishes.
        return sp(name, context).edit().putString(key, value).commit();
    }

    public static boolean save(String name, String key, boolean value, Context context) {
        return sp(name, context).edit().putBoolean(key, value).commit();
    }

    public static boolean save(String name, String key, int value, Context context) {
        return sp(name, context).edit().putInt(key, value).commit();
    }

    public static boolean save(String name, String key, long value, Context context) {
        return sp(name, context).edit().putLong(key, value).commit();
    }

    public static void asyncSave(String name, String key, String value, Context context) {
        // apply returns at once. Reads in this process see the new value before it reaches disk.
        sp(name, context).edit().putString(key, value).apply();
    }

    public static void asyncSave(String name, String key, boolean value, Context context) {
        sp(name, context).edit().putBoolean(key, value).apply();
    }
}
