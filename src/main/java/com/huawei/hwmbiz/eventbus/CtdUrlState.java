/*
 * Immutable holder for one ctdUrl string, set once by the constructor.
 */
package com.huawei.hwmbiz.eventbus;

public class CtdUrlState {
    private final String ctdUrl;

    public CtdUrlState(String ctdUrl) {
        this.ctdUrl = ctdUrl;
    }

    public String getCtdUrl() {
        return ctdUrl;
    }
}
