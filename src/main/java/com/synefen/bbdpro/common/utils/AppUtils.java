/*
 * Reads the app's label, version name and version code from the package manager.
 */
package com.synefen.bbdpro.common.utils;

import android.content.Context;
import android.content.pm.PackageInfo;

public class AppUtils {

    public static String getAppName(Context context) {
        // The label comes from the manifest, with any string resource resolved.
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    public static String getVersionName(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // A manifest without a version name gives null here, returned as "".
            return info.versionName == null ? "" : info.versionName;
        } catch (Exception e) {
            return "";
        }
    }

    public static int getVersionCode(Context context) {
        try {
            // Any lookup failure gives 0.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            return 0;
        }
    }
}
