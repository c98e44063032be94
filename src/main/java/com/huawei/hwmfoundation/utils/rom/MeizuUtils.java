/*
 * Checks the floating window app op through RomUtils.checkOp, and asks for it by opening this
 * app's settings page.
 */
package com.huawei.hwmfoundation.utils.rom;

import android.content.Context;

/**
 * Floating window permission on Meizu ROMs.
 */
public class MeizuUtils {
    private MeizuUtils() {
    }

    public static boolean checkFloatWindowPermission(Context context) {
        return RomUtils.checkOp(context, RomUtils.OP_SYSTEM_ALERT_WINDOW);
    }

    public static void applyPermission(Context context) {
        RomUtils.openAppSettings(context);
    }
}
