package com.huawei.hwmfoundation.depency;

import io.reactivex.Scheduler;

/**
 * Runs work off the main thread.
 */
public interface IThreadpoolHandle {
    void start(Runnable runnable);

    Scheduler getSubThreadSchedule();
}
