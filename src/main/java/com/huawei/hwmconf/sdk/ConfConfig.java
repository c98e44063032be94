package com.huawei.hwmconf.sdk;

import android.content.Context;

import java.io.File;

/**
 * Where the conference SDK keeps its files, all under the app's files folder.
 */
public class ConfConfig {
    public static String getDataConfLogPath(Context context) {
        return context.getFilesDir() + File.separator + "log" + File.separator + "dataconf";
    }

    public static String getAnnotateResourcePath(Context context) {
        return context.getFilesDir() + File.separator + "AnnoRes";
    }

    public static String getDefaultVideoImagePath(Context context) {
        return context.getFilesDir() + File.separator + "default_camera.bmp";
    }
}
