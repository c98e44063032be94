/*
 * Immutable holder for one feedback progress value as an int, set at construction.
 */
package com.huawei.hwmbiz.eventbus;

public class FeedbackProgressState {
    private final int progress;

    public FeedbackProgressState(int progress) {
        this.progress = progress;
    }

    public int getProgress() {
        return progress;
    }
}
