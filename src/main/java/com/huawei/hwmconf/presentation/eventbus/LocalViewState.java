package com.huawei.hwmconf.presentation.eventbus;

/**
 * Event telling whether the local video view is to be added (true) or removed.
 */
public class LocalViewState {
    private final boolean add;

    public LocalViewState(boolean add) {
        this.add = add;
    }

    public boolean isAdd() {
        return add;
    }
}
