package com.huawei.hwmfoundation.utils;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import com.huawei.hwmlogger.HCLog;

/**
 * Sets the number on the app icon through the Huawei launcher.
 */
public class HuaweiBadgeUtil {
    private static final String TAG = "HuaweiBadgeUtil";
    private static final Uri BADGE_URI = Uri.parse("content://com.huawei.android.launcher.settings/badge/");

    private HuaweiBadgeUtil() {
    }

    /**
     * @return whether the launcher took the number (false on other launchers)
     */
    public static boolean updateBadgeNum(Context context, int num, String launcherClassName) {
        Bundle extra = new Bundle();
        extra.putString("package", context.getPackageName());
        extra.putString("class", launcherClassName);
        extra.putInt("badgenumber", num);
        try {
            return context.getContentResolver().call(BADGE_URI, "change_badge", null, extra) != null;
        } catch (RuntimeException e) {
            HCLog.e(TAG, "updateBadgeNum failed: " + e.toString());
            return false;
        }
    }
}
