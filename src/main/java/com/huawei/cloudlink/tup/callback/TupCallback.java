package com.huawei.cloudlink.tup.callback;

public interface TupCallback {
    default void onCallback(int response, String message) {
    }

    /**
     * An engine event for a smart program page (GalaxyHybridFragment hands it to its page).
     */
    default void OnEvent(long msgID, long paramCount, long contentLen, String content) {
    }
}
