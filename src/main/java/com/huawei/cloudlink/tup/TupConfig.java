/*
 * Holds two process-wide static switches, both true by default; TupManager.initialize loads the
 * TupConf library only while needScreenShare is true.
 */
package com.huawei.cloudlink.tup;

public class TupConfig {
    private static boolean needIm = true;
    private static boolean needScreenShare = true;

    public static boolean isNeedIm() {
        return needIm;
    }

    public static void setNeedIm(boolean isNeedIm) {
        needIm = isNeedIm;
    }

    public static boolean isNeedScreenShare() {
        return needScreenShare;
    }

    public static void setNeedScreenShare(boolean needScreenShare2) {
        needScreenShare = needScreenShare2;
    }
}
