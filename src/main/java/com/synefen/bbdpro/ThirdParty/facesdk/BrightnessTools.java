/*
 * Reads the system screen brightness and sets the brightness of one window; the two methods share
 * only the 0..255 scale.
 */
package com.synefen.bbdpro.ThirdParty.facesdk;

import android.app.Activity;
import android.provider.Settings;
import android.view.WindowManager;

public class BrightnessTools {

    /** The system screen brightness, 0..255. */
    public static int getScreenBrightness(Activity activity) {
        try {
            return Settings.System.getInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
        } catch (Settings.SettingNotFoundException e) {
            // Falls back to full brightness, 255, when the setting is absent.
            return 255;
        }
    }

    /** Sets this window's brightness, 0..255, leaving the system setting as it is. */
    public static void setBrightness(Activity activity, int brightness) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        // Clamps to 0..255 and then scales to the window's 0..1 range: 128 becomes about 0.502,
        // and 300 becomes 1.0.
        lp.screenBrightness = Math.max(0, Math.min(255, brightness)) / 255f;
        activity.getWindow().setAttributes(lp);
    }
}
