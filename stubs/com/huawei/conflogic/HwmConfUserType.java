// Stand-in for the native conference engine (conflogic): an engine enum and its index.
package com.huawei.conflogic;

public enum HwmConfUserType {
    CONF_USER_TYPE_PC(0),
    CONF_USER_TYPE_MOBILE(1),
    ;

    private final int index;

    HwmConfUserType(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }
}
