/*
 * Shared runner for HttpTasks: addTask hands a task to a pool of three daemon threads, and
 * addFailedTask raises its failure count and either parks it in a DelayQueue or, once tries run
 * out, reports its error. A separate daemon thread moves each task whose delay has passed back
 * onto the same pool.
 */
package com.tencent.could.component.common.net;

import java.util.concurrent.DelayQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs HttpTasks on a small pool; a failed task is tried again after a delay, up to MAX_TRIES in
 * all, then its error goes to the listener.
 */
public class ThreadManager {

    /**
     * Total attempts per task: failure one gives failedNum 1 (1 < 3, retry), failure two gives 2
     * (retry), failure three gives 3, which stops and reports.
     */
    static final int MAX_TRIES = 3;
    static final long RETRY_DELAY_MS = 2000;

    private static final ThreadManager INSTANCE = new ThreadManager();

    private final ExecutorService pool = Executors.newFixedThreadPool(3, r -> {
        Thread t = new Thread(r, "txc-http");
        t.setDaemon(true);
        return t;
    });

    private final DelayQueue<HttpTask> failedTasks = new DelayQueue<HttpTask>();

    private ThreadManager() {
        Thread retry = new Thread(() -> {
            while (true) {
                try {
                    // take blocks until a task's delay has passed; the loop ends only if this
                    // thread is interrupted.
                    pool.execute(failedTasks.take());
                } catch (InterruptedException e) {
                    return;
                }
            }
        }, "txc-http-retry");
        retry.setDaemon(true);
        retry.start();
    }

    public static ThreadManager getInstance() {
        return INSTANCE;
    }

    public void addTask(HttpTask task) {
        pool.execute(task);
    }

    public void addFailedTask(HttpTask task) {
        task.setFailedNum(task.getFailedNum() + 1);
        if (task.getFailedNum() < MAX_TRIES) {
            task.setDelayTime(RETRY_DELAY_MS);
            failedTasks.add(task);
        } else if (task.getIHttpRequest() instanceof JsonHttpRequest) {
            CallBackListener listener = ((JsonHttpRequest) task.getIHttpRequest()).listener;
            if (listener != null) {
                listener.onFailure(task.getTaskError());
            }
        }
    }
}
