/*
 * Immutable holder for one push URL string, set at construction time.
 */
package com.huawei.hwmbiz.eventbus;

public class PushUrlState {
    private final String pushUrl;

    public PushUrlState(String pushUrl) {
        this.pushUrl = pushUrl;
    }

    public String getPushUrl() {
        return pushUrl;
    }
}
