/*
 * Immutable holder for one kick-out reason string, set at construction.
 */
package com.huawei.hwmbiz.eventbus;

public class KickOutState {
    private final String reason;

    public KickOutState(String reason) {
        this.reason = reason;
    }

    public String getReason() {
        return reason;
    }
}
