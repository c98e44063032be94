// Stand-in for the native conference engine (conflogic): an engine enum and its index.
package com.huawei.conflogic;

public enum HwmEncryptMode {
    ENCRYPT_MODE_AUTO(0),
    ENCRYPT_MODE_FORCE(1),
    ENCRYPT_MODE_NONE(2),
    ;

    private final int index;

    HwmEncryptMode(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }
}
