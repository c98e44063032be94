package com.huawei.cloudlink.security;

import android.app.Application;

import java.io.File;

/**
 * Where the KMC key stores live: the local store in the app's files, the store that ships with
 * the app (copied from the assets) beside it, and the KMC log.
 */
public class KmcConfig {
    public static String getKmcPath(Application application) {
        return dir(application, "kmc");
    }

    public static String getKmcApkPath(Application application) {
        return dir(application, "kmc_apk");
    }

    public static String getKmcLogPath(Application application) {
        return dir(application, "log");
    }

    private static String dir(Application application, String name) {
        File dir = new File(application.getFilesDir(), name);
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    /**
     * Values handed between the steps of one KMC update chain.
     */
    public static class Temp {
        public static String sKmcPlaintext = "";
    }
}
