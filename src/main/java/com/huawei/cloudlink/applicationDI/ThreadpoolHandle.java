/*
 * Provides threading to foundation code. The constructor turns off ThreadLogger debug output and
 * installs CloudLinkThreadPoolTracker. start runs a runnable on a newly created CloudLink thread.
 * getSubThreadSchedule wraps the shared CloudLink thread pool as an RxJava Scheduler.
 */
package com.huawei.cloudlink.applicationDI;

import com.huawei.cloudlink.sdk.threadpool.CloudLinkThreadFactory;
import com.huawei.cloudlink.sdk.threadpool.ThreadLogger;
import com.huawei.cloudlink.sdk.threadpool.runner.CloudLinkThreadRunner;
import com.huawei.hwmfoundation.depency.IThreadpoolHandle;

import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

public class ThreadpoolHandle implements IThreadpoolHandle {

    public ThreadpoolHandle() {
        ThreadLogger.DEBUG = false;
        /*监听线程池中的超时任务*/
        ThreadLogger.setThreadPoolTracker(new CloudLinkThreadPoolTracker());
    }

    @Override
    public void start(Runnable runnable) {
        CloudLinkThreadFactory.newThread().start(runnable);
    }


    @Override
    public Scheduler getSubThreadSchedule() {
        return Schedulers.from(CloudLinkThreadRunner.getInstance().getThreadPool());
    }
}
