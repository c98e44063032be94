/*
 * Immutable holder for one call-enable flag, fixed when the object is constructed.
 */
package com.huawei.hwmbiz.eventbus;

public class SipState {
    private final boolean callEnable;

    public SipState(boolean callEnable) {
        this.callEnable = callEnable;
    }

    public boolean isCallEnable() {
        return callEnable;
    }
}
