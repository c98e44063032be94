/*
 * Manufacturer checks are case-insensitive substring matches. The package-private checkOp,
 * getSystemProperty and openAppSettings are shared by the vendor helper classes. Hidden platform
 * APIs are reached by reflection. Each failure is logged and turned into "" or false instead of an
 * exception.
 */
package com.huawei.hwmfoundation.utils.rom;

import android.app.AppOpsManager;
import android.content.Context;
import android.os.Binder;
import android.os.Build;

import com.huawei.hwmlogger.HCLog;

import java.lang.reflect.Method;

/**
 * Which vendor ROM the phone runs, read from the build's manufacturer and system properties, and
 * the app-op check that those ROMs use for floating windows before Android 6.
 */
public class RomUtils {
    private static final String TAG = "RomUtils";
    /**
     * AppOpsManager.OP_SYSTEM_ALERT_WINDOW.
     */
    static final int OP_SYSTEM_ALERT_WINDOW = 24;

    private RomUtils() {
    }

    public static boolean checkIsMiuiRom() {
        // Any non-empty MIUI version name counts, and a failed property read gives "", which means
        // false.
        return !getSystemProperty("ro.miui.ui.version.name").isEmpty();
    }

    public static boolean checkIsMeizuRom() {
        return Build.MANUFACTURER != null && Build.MANUFACTURER.toLowerCase().contains("meizu");
    }

    public static boolean checkIsHuaweiRom() {
        return Build.MANUFACTURER != null && Build.MANUFACTURER.toLowerCase().contains("huawei");
    }

    public static boolean checkIsOppoRom() {
        return Build.MANUFACTURER != null && Build.MANUFACTURER.toLowerCase().contains("oppo");
    }

    /**
     * A vivo phone whose Funtouch OS is older than version 4.
     */
    public static boolean checkIsVivoRomLowerThanV4() {
        if (Build.MANUFACTURER == null || !Build.MANUFACTURER.toLowerCase().contains("vivo")) {
            return false;
        }
        String version = getSystemProperty("ro.vivo.os.version");
        try {
            // The version is parsed as a float, so "3.2" is below 4 and gives true, while "4.0"
            // gives false. A version that is not a number gives false.
            return !version.isEmpty() && Float.parseFloat(version) < 4;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    static String getSystemProperty(String key) {
        try {
            // android.os.SystemProperties is not in the public SDK, so it is reached by name. Any
            // reflection failure is logged and read as "".
            Class<?> properties = Class.forName("android.os.SystemProperties");
            Object value = properties.getMethod("get", String.class).invoke(null, key);
            return value == null ? "" : value.toString();
        } catch (Exception e) {
            HCLog.e(TAG, "getSystemProperty failed: " + key);
            return "";
        }
    }

    /**
     * Whether the app op is allowed for this app.
     */
    static boolean checkOp(Context context, int op) {
        AppOpsManager manager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        if (manager == null) {
            return false;
        }
        try {
            // The three-argument checkOp is called with Binder.getCallingUid, which gives this
            // app's own uid outside a binder call. Only MODE_ALLOWED passes, so ignored, errored
            // and default modes all count as not granted.
            Method checkOp = AppOpsManager.class.getDeclaredMethod("checkOp", int.class, int.class, String.class);
            Object mode = checkOp.invoke(manager, op, Binder.getCallingUid(), context.getPackageName());
            return mode instanceof Integer && (Integer) mode == AppOpsManager.MODE_ALLOWED;
        } catch (Exception e) {
            HCLog.e(TAG, "checkOp failed: " + op);
            return false;
        }
    }

    /**
     * Opens this app's page of the system settings, where the ROM lists its permissions.
     */
    static void openAppSettings(Context context) {
        android.content.Intent intent = new android.content.Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
            android.net.Uri.fromParts("package", context.getPackageName(), null));
        // This flag is required because the context may not be an Activity, and starting an
        // activity from such a context without it throws.
        intent.addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (android.content.ActivityNotFoundException e) {
            HCLog.e(TAG, "no settings page");
        }
    }
}
