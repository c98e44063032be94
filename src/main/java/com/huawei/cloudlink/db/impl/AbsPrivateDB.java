/*
 * Wraps private-database initialization for one uuid in a cold Observable that is built once in
 * the constructor. Each subscription logs, asks the shared AtomicSyncLock whether the init work
 * should run, and then either calls TupPrivateDB.initPrivateDB and reports its outcome through the
 * lock, or reports true straight away. On success a sticky IsPrivateDbInitState event is posted,
 * so EventBus subscribers that register later still receive it.
 */
package com.huawei.cloudlink.db.impl;

import android.app.Application;

import com.huawei.cloudlink.db.eventbus.IsPrivateDbInitState;
import com.huawei.cloudlink.tup.impl.TupPrivateDB;
import com.huawei.hwmfoundation.lock.AtomicSyncLock;
import com.huawei.hwmfoundation.utils.StringUtil;
import com.huawei.hwmlogger.HCLog;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Consumer;

import org.greenrobot.eventbus.EventBus;

public class AbsPrivateDB {

    static final String TAG = AbsPrivateDB.class.getSimpleName();

    public Application application;

    Observable<Boolean> initPrivateDbObservable;
    AtomicSyncLock initPrivateDbLock = new AtomicSyncLock("initPrivateDb");

    private String uuid;

    public AbsPrivateDB(Application application, String uuid) {
        this.application = application;
        this.uuid = uuid;

        // Observable.create defers the work: nothing touches the database until something
        // subscribes, and every subscription runs the body again.
        initPrivateDbObservable = initPrivateDb();
    }

    public Observable<Boolean> getInitPrivateDbObservable() {
        return initPrivateDbObservable;
    }

    /**
     * Starts init and only logs the outcome; callers that need the result subscribe to
     * getInitPrivateDbObservable instead.
     */
    public void checkInitPrivateDb() {
        initPrivateDbObservable.subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) {
                HCLog.i(TAG, "init private success: " + aBoolean);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                HCLog.e(TAG, "init private failed: " + throwable.toString());
            }
        });
    }

    private Observable<Boolean> initPrivateDb() {
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) {
                HCLog.i(TAG, "<initPrivateDb>0: start , uuid " + StringUtil.formatString(uuid));


                // The result is not sent to the emitter directly; it is passed to the lock's
                // onNext or onError together with this subscriber's emitter.
                initPrivateDbLock.tryLockWhenInAction();
                if (initPrivateDbLock.shouldDo()) {
                    // Needs a uuid of at least three characters. A shorter or null uuid throws
                    // here, and Observable.create routes that throwable to the subscriber's
                    // onError.
                    HCLog.i(TAG, "<initPrivateDb>1 initPrivateDB start " + StringUtil.formatString(uuid.substring(uuid.length() - 3)));
                    TupPrivateDB.getInstance().initPrivateDB(uuid)
                            .subscribe(
                                    tupResult -> {
                                        HCLog.i(TAG, "isInitPirvateDB success");
                                        initPrivateDbLock.onNext(emitter, true);
                                        // Posted only after success has been reported through the
                                        // lock; no event is posted on the error path.
                                        EventBus.getDefault().postSticky(new IsPrivateDbInitState(true));
                                    },
                                    e -> {
                                        HCLog.e(TAG, "<initPrivateDb>10 error : " + e.toString());
                                        initPrivateDbLock.onError(emitter, e);
                                    }
                            );
                } else {
                    HCLog.i(TAG, "<initPrivateDb>3: already inited");
                    initPrivateDbLock.onNext(emitter, true);
                }
            }
        });
    }


}
