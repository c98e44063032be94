package com.huawei.hwmconf.presentation.eventbus;

/**
 * Event telling whether the in-meeting toolbar is shown.
 */
public class ToolbarState {
    private final boolean show;

    public ToolbarState(boolean show) {
        this.show = show;
    }

    public boolean isShow() {
        return show;
    }
}
