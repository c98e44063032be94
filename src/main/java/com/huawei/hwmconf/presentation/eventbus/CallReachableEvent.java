package com.huawei.hwmconf.presentation.eventbus;

/**
 * Event telling whether the called party can be reached.
 */
public class CallReachableEvent {
    private final boolean reachable;

    public CallReachableEvent(boolean reachable) {
        this.reachable = reachable;
    }

    public boolean isReachable() {
        return reachable;
    }
}
