/*
 * Immutable holder for one server collect-log flag, fixed when the object is constructed.
 */
package com.huawei.hwmbiz.eventbus;

public class ServerCollectLogState {
    private final boolean collectLog;

    public ServerCollectLogState(boolean collectLog) {
        this.collectLog = collectLog;
    }

    public boolean isCollectLog() {
        return collectLog;
    }
}
