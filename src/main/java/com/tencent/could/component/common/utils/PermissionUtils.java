/*
 * Reports whether the app's own package holds every permission in a list, asking PackageManager
 * about each one in turn.
 */
package com.tencent.could.component.common.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * @description 权限工具
 */
public class PermissionUtils {
    /**
     * 判断某些权限是否已经申请过
     *
     * @param context     上下文
     * @param permissions 需要判断的权限
     * @return true 所有的权限都已经申请了，false 有部分权限没有申请过
     */
    public static boolean checkPermissions(final Context context, final String[] permissions) {
        final PackageManager packageManager = context.getPackageManager();
        String pkgName = context.getPackageName();
        // Stops at the first permission that is not granted. An empty array skips the loop and
        // returns true.
        for (String permission : permissions) {
            if (packageManager.checkPermission(permission, pkgName) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
