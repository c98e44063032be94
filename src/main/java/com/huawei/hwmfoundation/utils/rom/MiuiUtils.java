package com.huawei.hwmfoundation.utils.rom;

import android.content.Context;

/**
 * Floating window and background pop-up permissions on MIUI.
 */
public class MiuiUtils {
    private MiuiUtils() {
    }

    public static boolean checkFloatWindowPermission(Context context) {
        return RomUtils.checkOp(context, RomUtils.OP_SYSTEM_ALERT_WINDOW);
    }

    /**
     * MIUI op 10021: the app may open screens while it is in the background.
     */
    public static boolean checkBackgroundPopUpWinPermission(Context context) {
        return RomUtils.checkOp(context, 10021);
    }

    public static void applyMiuiPermission(Context context) {
        RomUtils.openAppSettings(context);
    }
}
