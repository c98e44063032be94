package com.huawei.cloudlink.tup.callback;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Routes engine replies: the key is "response_sno" and the value names who waits for it, either
 * "native" (a Java request) or the JS method that asked.
 */
public class CallBackId {
    public static final String NATIVE = "native";

    private static final Map<String, String> CALLBACK_IDS = new ConcurrentHashMap<>();

    public static String buildId(int response, int sno) {
        return response + "_" + sno;
    }

    public static String buildNativeCallbackId(int cmd, int sno) {
        return buildId(cmd, sno);
    }

    public static void buildCallbackId(int responseType, int eventId, String methodName) {
        addCallbackId(buildId(responseType, eventId), methodName);
    }

    public static void addCallbackId(String key, String value) {
        CALLBACK_IDS.put(key, value);
    }

    public static String getCallbackId(String key) {
        return CALLBACK_IDS.get(key);
    }

    public static void removeCallbackId(String key) {
        CALLBACK_IDS.remove(key);
    }
}
