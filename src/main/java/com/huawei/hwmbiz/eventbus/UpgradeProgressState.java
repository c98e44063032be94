/*
 * Immutable holder for one upgrade progress value as an int, set at construction.
 */
package com.huawei.hwmbiz.eventbus;

public class UpgradeProgressState {
    private final int progress;

    public UpgradeProgressState(int progress) {
        this.progress = progress;
    }

    public int getProgress() {
        return progress;
    }
}
