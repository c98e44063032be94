package com.huawei.hwmconf.presentation.eventbus;

/**
 * Event telling whether picture-in-picture was opened.
 */
public class PiPState {
    private final boolean open;

    public PiPState(boolean open) {
        this.open = open;
    }

    public boolean isOpen() {
        return open;
    }
}
