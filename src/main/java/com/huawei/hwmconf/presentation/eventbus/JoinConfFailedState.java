package com.huawei.hwmconf.presentation.eventbus;

/**
 * Sticky event posted when joining a conference failed: the result code and the conference id.
 */
public class JoinConfFailedState {
    private final int result;
    private final String confId;

    public JoinConfFailedState(int result, String confId) {
        this.result = result;
        this.confId = confId;
    }

    public int getResult() {
        return result;
    }
}
