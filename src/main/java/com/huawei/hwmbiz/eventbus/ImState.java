/*
 * Immutable pair of flags: one for whether IM is present and one for whether it is enabled.
 */
package com.huawei.hwmbiz.eventbus;

public class ImState {
    private final boolean hasIm;
    private final boolean imEnable;

    public ImState(boolean hasIm, boolean imEnable) {
        this.hasIm = hasIm;
        this.imEnable = imEnable;
    }

    public boolean isHasIm() {
        return hasIm;
    }

    public boolean isImEnable() {
        return imEnable;
    }
}
