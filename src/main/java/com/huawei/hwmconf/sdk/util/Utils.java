package com.huawei.hwmconf.sdk.util;

import android.app.Application;

/**
 * Holds the Application that HWMConf.initialize was given, for code that has no Context.
 */
public class Utils {
    private static Application sApplication;

    public static void init(Application application) {
        sApplication = application;
    }

    public static Application getApp() {
        return sApplication;
    }
}
