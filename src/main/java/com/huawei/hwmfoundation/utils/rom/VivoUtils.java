package com.huawei.hwmfoundation.utils.rom;

import android.content.Context;

/**
 * Floating window permission on vivo ROMs older than Funtouch OS 4.
 */
public class VivoUtils {
    private VivoUtils() {
    }

    public static boolean checkFloatWindowPermission(Context context) {
        return RomUtils.checkOp(context, RomUtils.OP_SYSTEM_ALERT_WINDOW);
    }

}
