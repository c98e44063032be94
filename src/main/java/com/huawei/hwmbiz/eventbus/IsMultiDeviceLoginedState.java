/*
 * Immutable multi-device login flag; KickOutPcApiImpl posts it sticky with false once a kick-out
 * succeeds.
 */
package com.huawei.hwmbiz.eventbus;

public class IsMultiDeviceLoginedState {
    private final boolean multiDeviceLogined;

    public IsMultiDeviceLoginedState(boolean multiDeviceLogined) {
        this.multiDeviceLogined = multiDeviceLogined;
    }

    public boolean isMultiDeviceLogined() {
        return multiDeviceLogined;
    }
}
