/*
 * Event object carrying a single flag that says whether a permission request was cancelled. The
 * constructor sets it, and a setter can change it later.
 */
package com.huawei.hwmconf.presentation.eventbus;

public class PermissionCancel {
    private boolean isCancelPermission = false;

    public PermissionCancel(boolean isCancelPermission) {
        this.isCancelPermission = isCancelPermission;
    }

    public void setCancelPermission(boolean cancelPermission) {
        isCancelPermission = cancelPermission;
    }

    public boolean isCancelPermission() {
        return isCancelPermission;
    }
}
