/*
 * Immutable holder for a single enable flag, fixed when the object is built.
 */
package com.huawei.hwmbiz.eventbus;

public class AiMinutesState {
    private final boolean enable;

    public AiMinutesState(boolean enable) {
        this.enable = enable;
    }

    public boolean isEnable() {
        return enable;
    }
}
