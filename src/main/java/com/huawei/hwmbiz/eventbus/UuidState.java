/*
 * Immutable holder for one uuid string, set at construction.
 */
package com.huawei.hwmbiz.eventbus;

public class UuidState {
    private final String uuid;

    public UuidState(String uuid) {
        this.uuid = uuid;
    }

    public String getUuid() {
        return uuid;
    }
}
