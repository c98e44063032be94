/*
 * Checks the floating window app op through RomUtils.checkOp, and asks for it by opening this
 * app's system settings page.
 */
package com.huawei.hwmfoundation.utils.rom;

import android.content.Context;

/**
 * Floating window permission on OPPO ROMs before Android 6.
 */
public class OppoUtils {
    private OppoUtils() {
    }

    public static boolean checkFloatWindowPermission(Context context) {
        return RomUtils.checkOp(context, RomUtils.OP_SYSTEM_ALERT_WINDOW);
    }

    public static void applyOppoPermission(Context context) {
        RomUtils.openAppSettings(context);
    }
}
