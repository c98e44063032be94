/*
 * Holds a user's private config as a key-to-text map, filled from the _userconfiglist array of a
 * TupResult and written back by toJSONArray. Typed getters convert the stored text on each read. A
 * key with no stored value falls back to the matching DBConfigItem default. When no DBConfigItem
 * has that key, it reads as false, 0 or empty text.
 */
package com.huawei.hwmbiz.setting.cache.model;

import android.app.Application;

import com.huawei.cloudlink.tup.model.TupResult;
import com.huawei.hwmbiz.setting.DBConfigItem;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The user's private config items (strkey to strvalue) as stored in the private DB. An item that
 * is not stored reads as its DBConfigItem default.
 */
public class PrivateConfigModel {
    /**
     * LinkedHashMap keeps insertion order, so toJSONArray emits rows in the order keys were first
     * set; a repeated key keeps its first position but takes the last value.
     */
    private final Map<String, String> items = new LinkedHashMap<>();

    public static PrivateConfigModel newInstance(TupResult tupResult, Application application) {
        PrivateConfigModel model = new PrivateConfigModel();
        JSONArray list = tupResult == null || tupResult.getParam() == null ? null
                : tupResult.getParam().optJSONArray("_userconfiglist");
        for (int i = 0; list != null && i < list.length(); i++) {
            JSONObject item = list.optJSONObject(i);
            // Rows lacking either field are skipped, so their keys later read as defaults.
            if (item != null && item.has("strkey") && item.has("strvalue")) {
                model.setConfigItem(item.optString("strkey"), item.optString("strvalue"));
            }
        }
        return model;
    }

    public void setConfigItem(String key, String value) {
        items.put(key, value);
    }

    public boolean getBooleanValue(String key) {
        String value = items.get(key);
        if (value == null) {
            DBConfigItem item = find(key);
            return item != null && item.getDefaultBoolean();
        }
        // Accepts "true" in any letter case, or "1"; any other stored text, such as "0" or "yes",
        // reads as false rather than as the default.
        return Boolean.parseBoolean(value) || "1".equals(value);
    }

    public void setBooleanValue(String key, boolean value) {
        items.put(key, String.valueOf(value));
    }

    public int getIntValue(String key) {
        String value = items.get(key);
        if (value == null) {
            DBConfigItem item = find(key);
            return item == null ? 0 : item.getDefaultInt();
        }
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            // Stored text that is not a whole number, such as "abc", gives 0, not the item's
            // default.
            return 0;
        }
    }

    public void setIntValue(String key, int value) {
        items.put(key, String.valueOf(value));
    }

    public String getStringValue(String key) {
        String value = items.get(key);
        if (value == null) {
            DBConfigItem item = find(key);
            return item == null ? "" : item.getDefaultString();
        }
        return value;
    }

    public void setStringValue(String key, String value) {
        items.put(key, value);
    }

    public JSONArray toJSONArray() throws JSONException {
        JSONArray array = new JSONArray();
        for (Map.Entry<String, String> entry : items.entrySet()) {
            array.put(new JSONObject().put("strkey", entry.getKey()).put("strvalue", entry.getValue()));
        }
        return array;
    }

    /**
     * Scans every DBConfigItem on each read of a missing key, and returns null when no item has
     * this key.
     */
    private static DBConfigItem find(String key) {
        for (DBConfigItem item : DBConfigItem.values()) {
            if (item.getKey().equals(key)) {
                return item;
            }
        }
        return null;
    }
}
