/*
 * Immutable holder for one loaded flag, fixed when the object is built.
 */
package com.huawei.hwmbiz.eventbus;

public class JSLoadState {
    private final boolean loaded;

    public JSLoadState(boolean loaded) {
        this.loaded = loaded;
    }

    public boolean isLoaded() {
        return loaded;
    }
}
