/*
 * Shared single-thread executor: Runnables given to addWork run one at a time in the order added,
 * on a daemon thread that does not keep the process alive.
 */
package com.tencent.could.component.common.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadPoolUtil {

    private static final ThreadPoolUtil INSTANCE = new ThreadPoolUtil();

    private final ExecutorService executor = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "txc-work");
        t.setDaemon(true);
        return t;
    });

    public static ThreadPoolUtil getInstance() {
        return INSTANCE;
    }

    public void addWork(Runnable work) {
        executor.execute(work);
    }
}
