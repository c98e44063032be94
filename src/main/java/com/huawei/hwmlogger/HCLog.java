package com.huawei.hwmlogger;

import com.huawei.hwmfoundation.Foundation;

/**
 * a class defining log wrappers.
 * If the logger is not initialized, no logs will be printed.
 */
public class HCLog {

    private static final String TAG = "HCLog";

    /**
     * Static helpers only, so no instances are made.
     */
    private HCLog() {
    }

    /**
     * Out the console log.
     * @param tag TAG of Log
     * @param logMsg log message
     */
    public static void d(String tag, String logMsg) {
        // Messages are dropped silently until Foundation has a logger. The handler is then fetched
        // separately on every call.
        if (Foundation.getLogger() == null) {
            return;
        }
        Foundation.getJavaLoggerHandler().d(tag, logMsg);
    }

    /**
     * Out the console log.
     * @param tag TAG of Log
     * @param logMsg log message
     */
    public static void v(String tag, String logMsg) {
        if (Foundation.getLogger() == null) {
            return;
        }
        Foundation.getJavaLoggerHandler().v(tag, logMsg);
    }

    /**
     * Out the console log.
     * @param tag TAG of Log
     * @param logMsg log message
     */
    public static void i(String tag, String logMsg) {
        if (Foundation.getLogger() == null) {
            return;
        }
        Foundation.getJavaLoggerHandler().i(tag, logMsg);
    }

    /**
     * Out the console log.
     * @param tag TAG of Log
     * @param logMsg log message
     */
    public static void j(String tag, String logMsg) {
        if (Foundation.getLogger() == null) {
            return;
        }
        Foundation.getJavaLoggerHandler().j(tag, logMsg);
    }

    /**
     * Out the console log.
     * @param tag TAG of Log
     * @param logMsg log message
     */
    public static void w(String tag, String logMsg) {
        if (Foundation.getLogger() == null) {
            return;
        }
        Foundation.getJavaLoggerHandler().w(tag, logMsg);
    }

    /**
     * Out the console log.
     * @param tag TAG of Log
     * @param logMsg log message
     */
    public static void e(String tag, String logMsg) {
        if (Foundation.getLogger() == null) {
            return;
        }
        Foundation.getJavaLoggerHandler().e(tag, logMsg);
    }

    /**
     * Out the console log.
     * @param tag TAG of Log
     * @param logMsg log message
     */
    public static void c(String tag, String logMsg) {
        if (Foundation.getLogger() == null) {
            return;
        }
        Foundation.getJavaLoggerHandler().c(tag, logMsg);
    }
}
