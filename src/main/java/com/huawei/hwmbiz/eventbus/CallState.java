/*
 * Immutable holder for one call-end flag, set once by the constructor.
 */
package com.huawei.hwmbiz.eventbus;

public class CallState {
    private final boolean callEnd;

    public CallState(boolean callEnd) {
        this.callEnd = callEnd;
    }

    public boolean isCallEnd() {
        return callEnd;
    }
}
