/*
 * String storage in one private SharedPreferences file shared by all callers. getString returns an
 * empty string for a missing key; setString writes with apply, so a later read sees the value at
 * once.
 */
package com.tencent.could.component.common.utils;

import android.content.Context;

public class SharedPreferenceUtils {

    private static final String NAME = "txc_component_common";
    private static final SharedPreferenceUtils INSTANCE = new SharedPreferenceUtils();

    public static SharedPreferenceUtils getInstance() {
        return INSTANCE;
    }

    public String getString(Context context, String key) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE).getString(key, "");
    }

    public void setString(Context context, String key, String value) {
        context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
