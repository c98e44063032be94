/*
 * Immutable holder for one flag telling whether record permission is held, set at construction
 * time.
 */
package com.huawei.hwmbiz.eventbus;

public class RecordPermissionState {
    private final boolean hasPermission;

    public RecordPermissionState(boolean hasPermission) {
        this.hasPermission = hasPermission;
    }

    public boolean isHasPermission() {
        return hasPermission;
    }
}
