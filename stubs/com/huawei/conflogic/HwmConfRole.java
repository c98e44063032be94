// Stand-in for the native conference engine (conflogic): an engine enum and its index.
package com.huawei.conflogic;

public enum HwmConfRole {
    CONF_ROLE_ATTENDEE(0),
    CONF_ROLE_CHAIRMAN(1),
    CONF_ROLE_AUDIENCE(2),
    ;

    private final int index;

    HwmConfRole(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }
}
