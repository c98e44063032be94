// Stand-in for the native conference engine (conflogic): an engine enum and its index.
package com.huawei.conflogic;

public enum HwmConfType {
    CONF_TYPE_NORMAL(0),
    CONF_TYPE_CYCLE(1),
    ;

    private final int index;

    HwmConfType(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }
}
