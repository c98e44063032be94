// Stand-in for the native conference engine (conflogic): an engine enum and its index.
package com.huawei.conflogic;

public enum HwmMediaxConfType {
    MEDIAX_CONF_TYPE_RANDOM(0),
    MEDIAX_CONF_TYPE_PERSONAL_VMR(1),
    ;

    private final int index;

    HwmMediaxConfType(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }
}
