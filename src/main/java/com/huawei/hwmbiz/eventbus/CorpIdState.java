/*
 * Immutable holder for one corp id string, fixed at construction time.
 */
package com.huawei.hwmbiz.eventbus;

public class CorpIdState {
    private final String corpId;

    public CorpIdState(String corpId) {
        this.corpId = corpId;
    }

    public String getCorpId() {
        return corpId;
    }
}
