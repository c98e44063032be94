package com.huawei.hwmfoundation.utils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.huawei.hwmlogger.HCLog;

/**
 * JSON to and from objects with one shared Gson; text that doesn't parse gives null.
 */
public class GsonUtil {

    private static final Gson GSON = new Gson();

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }

    public static <T> T fromJson(String json, Class<T> clazz) {
        try {
            return GSON.fromJson(json, clazz);
        } catch (JsonSyntaxException e) {
            HCLog.e("GsonUtil", "fromJson failed: " + e.toString());
            return null;
        }
    }
}
