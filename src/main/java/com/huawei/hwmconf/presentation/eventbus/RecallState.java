package com.huawei.hwmconf.presentation.eventbus;

/**
 * Event posted when a recall finished: whether it connected and the failure reason code.
 */
public class RecallState {
    private final boolean connected;
    private final int reason;

    public RecallState(boolean connected, int reason) {
        this.connected = connected;
        this.reason = reason;
    }
}
