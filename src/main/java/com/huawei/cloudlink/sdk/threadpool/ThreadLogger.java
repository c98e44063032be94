package com.huawei.cloudlink.sdk.threadpool;

/**
 * Settings of the SDK's thread pool: debug logging and the tracker told about tasks that run too
 * long.
 */
public class ThreadLogger {
    public static boolean DEBUG = false;
    private static ICloudLinkThreadPoolTracker threadPoolTracker;

    public static void setThreadPoolTracker(ICloudLinkThreadPoolTracker tracker) {
        threadPoolTracker = tracker;
    }

    public static ICloudLinkThreadPoolTracker getThreadPoolTracker() {
        return threadPoolTracker;
    }
}
