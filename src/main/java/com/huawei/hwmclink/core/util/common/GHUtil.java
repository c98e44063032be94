package com.huawei.hwmclink.core.util.common;

import android.content.Intent;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Puts a page's parameters into an intent as extras.
 */
public class GHUtil {

    /**
     * Each element is an object of key/value pairs.
     */
    public static void putIntentExtra(JSONArray array, Intent intent) throws JSONException {
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            if (item != null) {
                putIntentExtra(item, intent);
            }
        }
    }

    /**
     * Strings, booleans, ints, longs and doubles keep their type; anything else goes as its JSON
     * text.
     */
    public static void putIntentExtra(JSONObject object, Intent intent) throws JSONException {
        Iterator<String> keys = object.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            Object value = object.get(key);
            if (value instanceof String) {
                intent.putExtra(key, (String) value);
            } else if (value instanceof Boolean) {
                intent.putExtra(key, (Boolean) value);
            } else if (value instanceof Integer) {
                intent.putExtra(key, (Integer) value);
            } else if (value instanceof Long) {
                intent.putExtra(key, (Long) value);
            } else if (value instanceof Double) {
                intent.putExtra(key, (Double) value);
            } else {
                intent.putExtra(key, String.valueOf(value));
            }
        }
    }
}
