/*
 * Tells whether an Intent can be started by asking the PackageManager for activities that match it
 * under default-category matching.
 */
package com.huawei.hwmfoundation.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.huawei.hwmlogger.HCLog;

import java.util.List;

/**
 * 活动工具
 */

public class ActivityUtil {
    private static final String TAG = ActivityUtil.class.getSimpleName();

    /**
     * Gives true when at least one activity resolves; a null context logs an error and gives
     * false.
     */
    public static boolean isIntentAvailable(Context context, Intent intent) {
        if (context == null) {
            HCLog.e(TAG, "isIntentAvailable context is null ");
            return false;
        }
        final PackageManager packageManager = context.getPackageManager();
        List<ResolveInfo> list = packageManager.queryIntentActivities(intent,
                PackageManager.MATCH_DEFAULT_ONLY);
        return list.size() > 0;
    }
}
