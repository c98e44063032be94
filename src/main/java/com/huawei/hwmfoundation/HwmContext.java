/*
 * Provides one eagerly created process-wide instance whose Handler is bound to the main Looper, so
 * runOnMainThread queues a Runnable for the main thread from any calling thread.
 */
package com.huawei.hwmfoundation;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * 云会议上下文
 *
 */

public class HwmContext {

    private static HwmContext instance = new HwmContext();

    private Context applicationContext;

    private Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * 获取 HwmContext
     */
    public synchronized static HwmContext getInstance() {
        return instance;
    }

    /**
     * 保证 Runnable 在主线程中执行
     */
    public void runOnMainThread(Runnable runnable) {
        mainHandler.post(runnable);
    }
}
