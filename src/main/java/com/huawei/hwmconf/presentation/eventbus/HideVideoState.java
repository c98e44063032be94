package com.huawei.hwmconf.presentation.eventbus;

/**
 * Event asking to hide (true) or show the local video window.
 */
public class HideVideoState {
    private final boolean add;

    public HideVideoState(boolean add) {
        this.add = add;
    }

    public boolean isAdd() {
        return add;
    }
}
