package com.huawei.videoengine;

/**
 * Switch for the engine's Java logcat output. Off unless the engine turns it on.
 */
public class LogFile {
    private static volatile boolean openLogcat = false;

    public static boolean isOpenLogcat() {
        return openLogcat;
    }

    public static void setOpenLogcat(boolean open) {
        openLogcat = open;
    }
}
