package com.huawei.cloudlink.sdk.threadpool;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Names the SDK's own threads "cloudlink-N".
 */
public class CloudLinkThreadFactory {
    private static final AtomicInteger COUNT = new AtomicInteger();

    public static CloudLinkThreadFactory newThread() {
        return new CloudLinkThreadFactory();
    }

    public void start(Runnable runnable) {
        Thread thread = new Thread(runnable, "cloudlink-" + COUNT.incrementAndGet());
        thread.start();
    }
}
