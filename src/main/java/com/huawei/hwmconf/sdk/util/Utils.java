package com.huawei.hwmconf.sdk.util;

import android.app.Application;

/**
 * Holds the Application that HWMConf.initialize was given, for code that has no Context. Before
 * that (the API objects start work while they are being built) it is the process's Application.
 */
public class Utils {
    private static Application sApplication;

    public static void init(Application application) {
        sApplication = application;
    }

    public static Application getApp() {
        if (sApplication == null) {
            try {
                sApplication = (Application) Class.forName("android.app.ActivityThread")
                        .getMethod("currentApplication").invoke(null);
            } catch (ReflectiveOperationException e) {
                return null;
            }
        }
        return sApplication;
    }
}
