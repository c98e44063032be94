/*
 * Wraps one private preference file, named at construction, that stores strings only; every read
 * and write looks the file up again by that name.
 */
package com.synefen.bbdpro.common.basedata;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * A named preference file whose values are all text.
 */
public class BaseSharePreference {
    private final Context context;
    private final String fileName;

    public BaseSharePreference(Context context, String fileName) {
        this.context = context;
        this.fileName = fileName;
    }

    private SharedPreferences sp() {
        return context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }

    public void setValue(String key, String value) {
        // apply saves in the background, and the new value is readable at once.
        sp().edit().putString(key, value).apply();
    }

    /**
     * defValue comes back when the key is absent.
     */
    public String getValue(String key, String defValue) {
        return sp().getString(key, defValue);
    }
}
