/*
 * Runs submitted Runnables one at a time, in submission order, on a single worker thread fed by an
 * unbounded blocking deque. Callers start it with startThread, submit work with runOnThread and
 * end it with stopThread, while an optional Callback is told before and after the loop.
 */
package com.huawei.videoengine.utils;

import java.util.concurrent.LinkedBlockingDeque;

public class RunnableQueue extends Thread {
    private static String TAG = "hme_engine_java";
    private final LinkedBlockingDeque<Runnable> runnableQueue = new LinkedBlockingDeque<>();
    /**
     * Volatile so that isRunning, called from other threads, sees the worker's writes.
     */
    private volatile boolean isStarted = false;
    private Callback callback = null;

    public RunnableQueue(Callback callback) {
        super();
        this.callback = callback;
    }

    public RunnableQueue() {
        this(null);
    }

    @Override
    public void run() {
        setName(TAG);
        if (callback != null) {
            callback.onRunnableQueueStart();
        }
        isStarted = true;
        // An interrupt during take is only logged, so interruption never ends the loop; only the
        // stop task does.
        while (isStarted) {
            try {
                Runnable runnable = runnableQueue.take();
                runnable.run();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        if (callback != null) {
            callback.onRunnableQueueStop();
        }
    }

    /**
     * 启动子线程
     */
    public final void startThread() {
        start();
    }

    /**
     * 释放
     */
    public final void stopThread() {
        // Queued like any other task, so earlier tasks still run first; tasks queued after it
        // never run.
        runOnThread(new Runnable() {
            @Override
            public void run() {
                isStarted = false;
            }
        });
    }

    /**
     * @param runnable 需要执行的异步任务
     */
    public void runOnThread(Runnable runnable) {
        if (runnable == null) {
            return;
        }
        synchronized (runnableQueue) {
            runnableQueue.offer(runnable);
        }
    }

    /**
     * @return 返回当前线程是否在运行
     */
    public final boolean isRunning() {
        return isStarted;
    }

    /**
     * 等待当前线程完成
     *
     * @param timeout 当timeout为0时，表示永久等待当前线程完成
     */
    public final void waiting(long timeout) {
        try {
            // A timeout of 0 waits indefinitely.
            join(timeout);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    public interface Callback {
        /**
         * 回调方法，在任务循环开始前回调
         */
        void onRunnableQueueStart();

        /**
         * 回调方法，在任务循环结束后回调
         */
        void onRunnableQueueStop();
    }
}
