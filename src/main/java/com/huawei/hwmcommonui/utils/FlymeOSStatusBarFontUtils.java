/*
 * Sets or clears Flyme's dark status bar icon flag on a window by reflection, reporting false
 * where the window is null or the fields cannot be reached.
 */
package com.huawei.hwmcommonui.utils;

import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.Field;

/**
 * Dark status bar text on Flyme through its window flag.
 */
public class FlymeOSStatusBarFontUtils {
    private FlymeOSStatusBarFontUtils() {
    }

    /**
     * @return whether the Flyme flag could be set
     */
    public static boolean setStatusBarFontDark(Window window, boolean dark) {
        if (window == null) {
            return false;
        }
        try {
            WindowManager.LayoutParams lp = window.getAttributes();
            Field darkFlag = WindowManager.LayoutParams.class.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
            Field meizuFlags = WindowManager.LayoutParams.class.getDeclaredField("meizuFlags");
            darkFlag.setAccessible(true);
            meizuFlags.setAccessible(true);
            // The flag is a static field, so it is read with a null receiver.
            int bit = darkFlag.getInt(null);
            int value = meizuFlags.getInt(lp);
            // Only the flag bit is set or cleared; the other bits of meizuFlags are kept.
            meizuFlags.setInt(lp, dark ? value | bit : value & ~bit);
            // The changed params are applied again, since changing the copy alone does not update
            // the window.
            window.setAttributes(lp);
            return true;
        } catch (ReflectiveOperationException e) {
            // On systems without these fields the lookup fails and false is returned, so callers
            // can try another way.
            return false;
        }
    }
}
