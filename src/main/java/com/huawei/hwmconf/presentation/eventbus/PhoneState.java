package com.huawei.hwmconf.presentation.eventbus;

/**
 * Event of the phone line: 0 idle, 1 ringing, 2 off hook, 3 outgoing call.
 */
public class PhoneState {
    private final int state;

    public PhoneState(int state) {
        this.state = state;
    }

    public int getState() {
        return state;
    }
}
