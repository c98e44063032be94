/*
 * Checks whether the app in front is this one, and whether the keyguard is restricting input.
 * checkActivity compares this package name with a process name from getCurrentPkgName. That method
 * reads the processState field of RunningAppProcessInfo through reflection while walking the
 * running processes. If the field is missing or no process matches, checkActivity returns false.
 */
package com.huawei.hwmfoundation.utils;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.KeyguardManager;
import android.content.Context;

import com.huawei.hwmlogger.HCLog;

import java.lang.reflect.Field;
import java.util.Iterator;
import java.util.List;

public class AntiHijackingUtil {

    final static String TAG = AntiHijackingUtil.class.getSimpleName();

    /**
     * 检查当前界面是不是自己app的界面，以预防外部app劫持，进入敏感界面
     */
    public static boolean checkActivity(Context context) {
        if (context == null) {
            return false;
        }
        String curPkgName = getCurrentPkgName(context);
        if (curPkgName != null) {
            // A process name is compared, so a secondary process named like "pkg:remote" does not
            // count as this package.
            return curPkgName.equals(context.getPackageName());
        } else {
            return false;
        }
    }

    /**
     * Returns an empty string when the field cannot be found and null when no process matches.
     */
    private static String getCurrentPkgName(Context context) {
        String curPkgName = null;
        Field flagField = null;
        try {
            flagField = ActivityManager.RunningAppProcessInfo.class
                    .getDeclaredField("processState");
        } catch (NoSuchFieldException e) {
            HCLog.e(TAG, "getDeclaredField error " + e);
        }
        if (flagField == null) {
            HCLog.e(TAG, "field is wrong ");
            return "";
        }
        ActivityManager activityManager = ((ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE));
        List<RunningAppProcessInfo> appProcesses = activityManager
                .getRunningAppProcesses();
        RunningAppProcessInfo topProcessInfo = null;
        //在RunningAppProcessInfo中搜索topProcessInfo
        Iterator<RunningAppProcessInfo> iterator = appProcesses.iterator();
        while (iterator.hasNext()) {
            RunningAppProcessInfo processInfo = iterator.next();
            //对于importance不是前台的不处理
            if (processInfo.importance != RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                continue;
            }
            //这里使用反射到的字段进行检查
            Integer state = null;
            try {
                state = flagField.getInt(processInfo);
            } catch (IllegalAccessException
                    | IllegalArgumentException e) {
                // On failure state stays null, and this process is skipped.
                HCLog.e(TAG, "[getCurrentPkgName]: " + e.toString());
            }
            // The first foreground process whose reflected state equals 2 is taken, and the search
            // stops there.
            if (state != null && state == 2) {
                topProcessInfo = processInfo;
                break;
            }
        }

        if (topProcessInfo != null) {
            curPkgName = topProcessInfo.processName;
        }
        return curPkgName;
    }

    /**
     * 判断是否息屏或锁屏
     */
    public static boolean isReflectScreen(Context context) {
        if (context == null) {
            return false;
        }
        KeyguardManager km = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        // Reports true while the keyguard restricts input, and false for a null context.
        return km.inKeyguardRestrictedInputMode();
    }
}
