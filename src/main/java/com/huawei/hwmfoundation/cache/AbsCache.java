package com.huawei.hwmfoundation.cache;

import android.annotation.SuppressLint;

import com.huawei.hwmfoundation.Foundation;
import com.huawei.hwmfoundation.lock.AtomicSyncLock;

import io.reactivex.Observable;

/**
 * 本地数据缓存， 异步检查
 *
 */

@SuppressLint("CheckResult")
public abstract class AbsCache<T> {
    private static final String TAG = AbsCache.class.getSimpleName();

    private String name;
    private T cacheData;
    private volatile AtomicSyncLock syncLock = null;

    /**
     * construction
     */
    public AbsCache(String name) {
        this.name = name;
        this.syncLock = new AtomicSyncLock(name);
    }

    /**
     * 获取之前缓存的数据, 如果刷新数据过程中读取此数据，会被阻塞
     */
    public final Observable<T> getCacheDataAsyncBlock() {
        return checkLoadData();
    }

    /**
     * 释放旧锁后强制重新加载数据
     */
    public final Observable<T> getCacheDataAsyncBlockForceLoad() {
        // step： 1, 释放lock， 唤醒线程
        syncLock.tryUnlock();
        // Unlocking the old lock first releases threads waiting on it. checkLoadData reads the
        // syncLock field once at subscribe time, so later loads use the new lock.

        // step:2, 重新刷新数据；
        syncLock = new AtomicSyncLock(name);
        return checkLoadData();
    }

    /**
     * 获取缓存数据
     */
    public final T getCacheData() {
        return cacheData;
    }

    /**
     * 设置缓存数据 ， 子类可以复写beforeSetNewCacheData
     */
    protected final void setCacheData(T cacheData) {
        // The hook runs before the field changes, so getCacheData still returns the old value
        // inside it.
        beforeSetNewCacheData(cacheData);
        this.cacheData = cacheData;
    }

    protected final AtomicSyncLock getAtomicSyncLock() {
        return syncLock;
    }

    /**
     * Nothing loads until the returned Observable is subscribed. Both subscribing and observing
     * happen on the sub-thread scheduler.
     */
    protected final Observable<T> checkLoadData() {
        Observable<T> observable = Observable.create(observableEmitter -> {
            final AtomicSyncLock lock = syncLock;
            // 1 try lock
            lock.tryLockWhenInAction();

            // 2 query cache status
            if (!lock.shouldDo()) {
                // 2.1  之前有加载到数据
                lock.onNext(observableEmitter, cacheData);
            } else {
                // 2.2  数据需要强制加载
                AbsCache.this.forceLoad().subscribe((tt) -> {
                    // The value is stored before it is emitted, so a subscriber that reads
                    // getCacheData sees it.
                    AbsCache.this.setCacheData(tt);
                    lock.onNext(observableEmitter, tt);
                }, (err) -> {
                    lock.onError(observableEmitter, err);
                });
            }
        });

        // 返回一个新的数据流，避免被终断
        Observable<T> retObser = Observable.create((e) -> {
            // Values, errors and completion of the inner stream are passed on to the caller's
            // subscriber.
            observable.subscribeOn(Foundation.getThreadHandle().getSubThreadSchedule())
                    .observeOn(Foundation.getThreadHandle().getSubThreadSchedule())
                    .subscribe((tt) -> e.onNext(tt), (err) -> e.onError(err), () -> e.onComplete());
        });
        return retObser;
    }

    /**
     * 释放资源
     */
    protected void release() {
        // With syncLock null, a later getCacheDataAsyncBlockForceLoad throws NullPointerException,
        // so the cache is not reusable after release.
        cacheData = null;
        syncLock = null;
    }

    /**
     * 刷新缓存数据之前的回调 , 此方法中只能做简单的数据赋值(例如与底层同步，赋值不允许耗时，不允许阻塞)
     */
    protected abstract void beforeSetNewCacheData(T newCacheData);

    /**
     * 强制加载数据
     */
    protected abstract Observable<T> forceLoad();
}
