package com.qihoo.appstore.common.update;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.qihoo.appstore.common.product.ApkUpdateInfo;
import com.qihoo.appstore.common.utils.AppContext;

/**
 * Tells whether an update info names a newer version than the one installed.
 */
class ApkUpdateChecker {

    boolean check(ApkUpdateInfo info) {
        if (info == null || info.packageName == null) {
            return false;
        }
        return info.versionCode > installedVersionCode(info.packageName);
    }

    static int installedVersionCode(String packageName) {
        try {
            PackageInfo pi = AppContext.getContext().getPackageManager().getPackageInfo(packageName, 0);
            return pi.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return -1;
        }
    }
}
