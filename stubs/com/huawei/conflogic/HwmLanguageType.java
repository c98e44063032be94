// Stand-in for the native conference engine (conflogic): an engine enum and its index.
package com.huawei.conflogic;

public enum HwmLanguageType {
    LANGUAGE_TYPE_ZH_CN(0),
    LANGUAGE_TYPE_EN_US(1),
    ;

    private final int index;

    HwmLanguageType(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }
}
