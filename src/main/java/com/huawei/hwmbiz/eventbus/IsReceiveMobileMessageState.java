/*
 * Immutable holder for one flag telling whether mobile messages are received, fixed at
 * construction time.
 */
package com.huawei.hwmbiz.eventbus;

public class IsReceiveMobileMessageState {
    private final boolean receiveMobileMessage;

    public IsReceiveMobileMessageState(boolean receiveMobileMessage) {
        this.receiveMobileMessage = receiveMobileMessage;
    }

    public boolean isReceiveMobileMessage() {
        return receiveMobileMessage;
    }
}
