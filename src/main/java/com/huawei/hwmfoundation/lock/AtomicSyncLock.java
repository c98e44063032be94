/*
 * Guards a piece of work that should run once across threads. shouldDo hands true to the caller
 * that should run it, and later callers block while it is in progress. tryUnlock marks the work
 * done and wakes the waiters, and the emitter helpers call it after passing a value, error or
 * completion to an RxJava emitter. release clears all flags so the work can run again, and every
 * flag change happens while holding the instance monitor.
 */
package com.huawei.hwmfoundation.lock;

import com.huawei.hwmlogger.HCLog;

import io.reactivex.ObservableEmitter;

import java.util.concurrent.atomic.AtomicBoolean;

public class AtomicSyncLock {
    private static final String TAG = AtomicSyncLock.class.getSimpleName();
    /**
     * Set by tryUnlock; once true, shouldDo returns false.
     */
    private AtomicBoolean isInited = new AtomicBoolean(false);
    private AtomicBoolean isInIniting = new AtomicBoolean(false);
    /**
     * Only decides whether tryUnlock needs to call notifyAll.
     */
    private AtomicBoolean hasWaite = new AtomicBoolean(false);

    private String syncLockName = "";

    /**
     * The name appears only in the notifyAll error log.
     */
    public AtomicSyncLock(String syncLockName) {
        this.syncLockName = syncLockName;
    }

    public void release() {
        tryUnlock();
        synchronized (this) {
            isInited.set(false);
            isInIniting.set(false);
            hasWaite.set(false);
        }
    }

    public void tryLockWhenInAction() {
        synchronized (this) {
            // Blocks only while work is in progress. The wait repeats until the flags change, and an
            // interrupt returns at once.
            while (!isInited.get() && isInIniting.get()) {
                hasWaite.set(true);
                try {
                    this.wait();
                } catch (InterruptedException e) {
                    HCLog.e(TAG, "[tryLockWhenInAction]: " + e.toString());
                    HCLog.i(TAG, "");
                    hasWaite.set(false);
                    // After an interrupt the flags are unchanged, so the calling shouldDo still
                    // finds the work not done and returns true to this caller as well.
                    break;
                }
                hasWaite.set(false);
            }
        }
    }

    public boolean shouldDo() {
        synchronized (this) {
            // Only the first caller gets true until tryUnlock() runs. It also sets the in-progress
            // flag; a caller that comes while that work is in progress waits for it to end.
            tryLockWhenInAction();
            if (!isInited.get()) {
                isInIniting.set(true);
            }
            return !isInited.get();
        }
    }

    public void tryUnlock() {
        synchronized (this) {
            isInited.set(true);
            isInIniting.set(false);
            if (hasWaite.get()) {
                try {
                    this.notifyAll();
                } catch (RuntimeException e) {
                    HCLog.e(TAG, "<" + syncLockName + ">9: notifyAll ======hasWaite: "
                            + e.toString());
                }
            }
        }
    }

    /**
     * The value is emitted before unlocking, so subscribers see it before waiting threads wake.
     */
    public void onNext(ObservableEmitter emitter, Object t) {
        if (emitter == null) {
            return;
        }
        emitter.onNext(t);
        tryUnlock();
    }

    public void onError(ObservableEmitter emitter, Throwable e) {
        if (emitter == null) {
            return;
        }
        emitter.onError(e);
        tryUnlock();
    }

    public void onComplete(ObservableEmitter emitter) {
        if (emitter == null) {
            return;
        }
        emitter.onComplete();
        tryUnlock();
    }

}
