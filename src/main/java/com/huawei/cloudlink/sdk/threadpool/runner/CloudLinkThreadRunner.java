package com.huawei.cloudlink.sdk.threadpool.runner;

import com.huawei.cloudlink.sdk.threadpool.ICloudLinkThreadPoolTracker;
import com.huawei.cloudlink.sdk.threadpool.ThreadLogger;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The SDK's shared worker pool. It grows with the work, since the SDK's tasks may wait on one
 * another. A task that runs longer than TIMEOUT_MS is reported to the tracker set in ThreadLogger.
 */
public class CloudLinkThreadRunner {
    private static final long TIMEOUT_MS = 10000;
    private static final CloudLinkThreadRunner INSTANCE = new CloudLinkThreadRunner();

    private final AtomicInteger count = new AtomicInteger();
    private final ExecutorService threadPool = new ThreadPoolExecutor(0, Integer.MAX_VALUE, 60, TimeUnit.SECONDS,
            new SynchronousQueue<>(), r -> new Thread(r, "cloudlink-pool-" + count.incrementAndGet())) {
        @Override
        public void execute(Runnable command) {
            super.execute(() -> {
                long start = System.currentTimeMillis();
                command.run();
                long spent = System.currentTimeMillis() - start;
                ICloudLinkThreadPoolTracker tracker = ThreadLogger.getThreadPoolTracker();
                if (spent > TIMEOUT_MS && tracker != null) {
                    tracker.threadTimeOutWarning("threadpool", Thread.currentThread().getName(), "timeout",
                            "task ran " + spent + " ms");
                }
            });
        }
    };

    public static CloudLinkThreadRunner getInstance() {
        return INSTANCE;
    }

    public ExecutorService getThreadPool() {
        return threadPool;
    }
}
