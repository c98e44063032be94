/*
 * Static helpers that read screen facts from Resources, Configuration, DisplayMetrics and
 * WindowManager: size class, status bar height, density, usable and real size, rotation,
 * multi-window mode and a foldable model check. They also set or clear window flags on an
 * Activity. The methods are independent of one another. Those taking an Activity return 0 or do
 * nothing when it is null.
 */
package com.huawei.hwmfoundation.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Point;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

/**
 * Screen, window and view layout helpers.
 */
public class LayoutUtil {
    private LayoutUtil() {
    }

    public static boolean isTablet(Context context) {
        // SCREENLAYOUT_SIZE_MASK isolates the size bits. Both LARGE and XLARGE pass the >= test,
        // so both count as tablets.
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
            >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static int getStatusBarHeight(Context context) {
        Resources resources = context.getResources();
        // Looks up the framework's own dimen by name. An id of 0 means it wasn't found, and then 0
        // is returned.
        int id = resources.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }

    /**
     * Moves the view out of its parent into the container, filling it.
     */
    public static void addViewToContain(View view, ViewGroup container) {
        if (view == null || container == null) {
            return;
        }
        // A view can have only one parent, and adding it elsewhere without removing it first
        // throws IllegalStateException.
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * A foldable of the Mate X family, told by its model name.
     */
    public static boolean isMatex() {
        String model = Build.MODEL == null ? "" : Build.MODEL;
        // A null Build.MODEL is read as empty, which matches none of the three prefixes.
        return model.startsWith("TAH-") || model.startsWith("RLI-") || model.startsWith("TET-");
    }

    /**
     * A Mate X unfolded: its screen is nearly square.
     */
    public static boolean isMatexLargeScreen(Context context) {
        if (!isMatex()) {
            return false;
        }
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int longSide = Math.max(metrics.widthPixels, metrics.heightPixels);
        int shortSide = Math.min(metrics.widthPixels, metrics.heightPixels);
        // Integer math makes ten times the long-to-short ratio below 13 mean a ratio under 1.3.
        // For example, 2480x2200 gives 24800/2200 = 11, which is true, while 2480x1148 gives 21,
        // which is false. The shortSide > 0 check keeps a zero size from dividing.
        return shortSide > 0 && longSide * 10 / shortSide < 13;
    }

    /**
     * The app runs in a split "magic window" (the configuration says so).
     */
    public static boolean isUseMagicWindow(Context context) {
        String config = context.getResources().getConfiguration().toString();
        // Matches marker text inside Configuration.toString(), so the result depends on how the
        // system formats that string.
        return config.contains("hwMultiwindow-magic") || config.contains("hw-magic-windows");
    }

    /**
     * The app runs in a free-form (PC) window.
     */
    public static boolean isUsePcfreeform(Context context) {
        return context.getResources().getConfiguration().toString().contains("hwMultiwindow-freeform");
    }

    public static int getScreenDensityDpi() {
        // Uses the system Resources, so it reports the device's density rather than any
        // per-context override.
        return Resources.getSystem().getDisplayMetrics().densityDpi;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * getRealSize includes the system bars, unlike DisplayMetrics. The metrics size is used only
     * when no WindowManager is returned.
     */
    private static Point getRealSize(Context context) {
        Point point = new Point();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (windowManager == null) {
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            point.set(metrics.widthPixels, metrics.heightPixels);
        } else {
            windowManager.getDefaultDisplay().getRealSize(point);
        }
        return point;
    }

    public static int getRealWindowWidth(Context context) {
        return getRealSize(context).x;
    }

    public static int getRealWindowHeight(Context context) {
        return getRealSize(context).y;
    }

    public static int getRotation(Activity activity) {
        if (activity == null) {
            return 0;
        }
        return activity.getWindowManager().getDefaultDisplay().getRotation();
    }

    /**
     * Rotation of the display in degrees: 0, 90, 180 or 270.
     */
    public static int getCurrDispalyRotation(Activity activity) {
        if (activity == null) {
            return 0;
        }
        Display display = activity.getWindowManager().getDefaultDisplay();
        // getRotation returns Surface.ROTATION_0 to ROTATION_270 as 0 to 3, so multiplying by 90
        // gives degrees; for example, ROTATION_90 (1) gives 90.
        return display.getRotation() * 90;
    }

    public static float convertDpToPixel(Context context, float dp) {
        // density is the dp-to-pixel scale; for example, 16 dp at density 2.0 gives 32.0 px. The
        // result is not rounded.
        return dp * context.getResources().getDisplayMetrics().density;
    }

    public static void setKeepScreenOn(Activity activity) {
        if (activity != null) {
            // The flag keeps the screen on only while this window is visible. releaseScreenOn
            // clears the same flag.
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    public static void releaseScreenOn(Activity activity) {
        if (activity != null) {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    /**
     * Shows the activity above the lock screen and turns the screen on.
     */
    public static void setFrontToLock(Context context, Activity activity) {
        // context is not used; only the activity's window gets the flags.
        if (activity != null) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        }
    }

    public static void releaseFrontToLock(Activity activity) {
        if (activity != null) {
            // Clears both flags that setFrontToLock adds, in one call.
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        }
    }

    /**
     * Window type of a floating window over other apps.
     */
    public static int getFloatWinLayoutParamsType() {
        // From API 26 on, overlay windows must use TYPE_APPLICATION_OVERLAY. Older releases get
        // TYPE_PHONE.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        }
        return WindowManager.LayoutParams.TYPE_PHONE;
    }
}
