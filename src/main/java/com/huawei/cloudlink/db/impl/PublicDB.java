/*
 * Exposes public-database operations as RxJava Observables that do nothing until they are
 * subscribed. On subscription, each one runs the inherited init observable on Foundation's
 * sub-thread scheduler, then flat-maps every init emission into the matching TupPublicDB call.
 * Results, errors and completion of that chain are relayed to the caller's subscriber. The path
 * and key initialisers refuse to run: they log an error and return null rather than an Observable.
 * Uninitialising also calls the inherited releaseLock before it hands its result on.
 */
package com.huawei.cloudlink.db.impl;

import android.app.Application;

import com.huawei.cloudlink.tup.TupPublicDBApi;
import com.huawei.cloudlink.tup.impl.TupPublicDB;
import com.huawei.cloudlink.tup.model.TupResult;
import com.huawei.hwmfoundation.Foundation;
import com.huawei.hwmfoundation.hook.api.ApiFactory;
import com.huawei.hwmlogger.HCLog;

import io.reactivex.Observable;

import org.json.JSONObject;

public class PublicDB extends AbsPublicDB implements TupPublicDBApi {
    /**
     * Asks ApiFactory for an instance of this class with the given application, rather than
     * calling the constructor; the false argument is passed through as ApiFactory defines it.
     */
    public static TupPublicDBApi getInstance(Application app) {
        return ApiFactory.getInstance().getApiInstance(PublicDB.class,
                app, false);
    }

    public PublicDB(Application application) {
        super(application);
    }

    @Override
    public Observable<TupResult> initPublicDB(String dbKeyStr) {
        try {
            // The exception is thrown and caught in the same block only to produce the logged
            // message; nothing propagates, and the caller receives null.
            throw new IllegalAccessException("forbidden call initPublicDB");
        } catch (IllegalAccessException e) {
            HCLog.e(TAG, "init public db error: " + e.toString());
        }
        return null;
    }

    @Override
    public Observable<TupResult> initDBPath(String fileName, String pathName) {
        try {
            throw new IllegalAccessException("forbidden call initDBPath");
        } catch (IllegalAccessException e) {
            HCLog.e(TAG, "initDBPath error: " + e.toString());
        }
        return null;
    }

    @Override
    public Observable<TupResult> getDbSaltKey() {
        // Nothing runs until subscription, and each subscription runs getInitPublicDbObservable
        // again on the sub-thread scheduler. The salt key is fetched once per init emission. Values,
        // errors and completion are all passed on to the subscriber.
        return Observable.create(subscriber -> {
            getInitPublicDbObservable().subscribeOn(Foundation.getThreadHandle().getSubThreadSchedule())
                    .flatMap(initResult -> TupPublicDB.getInstance().getDbSaltKey())
                    .subscribe(subscriber::onNext, subscriber::onError, subscriber::onComplete);
        });
    }

    @Override
    public Observable<TupResult> setDbSaltKey(String srcUSN, String cIeKeykey, String tUnEkey) {
        return Observable.create(subscriber -> {
            // This follows the same chain as getDbSaltKey: the lambda captures the three key
            // arguments and passes them unchanged to TupPublicDB once init emits.
            getInitPublicDbObservable().subscribeOn(Foundation.getThreadHandle().getSubThreadSchedule())
                    .flatMap(initResult -> TupPublicDB.getInstance().setDbSaltKey(srcUSN, cIeKeykey, tUnEkey))
                    .subscribe(subscriber::onNext, subscriber::onError, subscriber::onComplete);
        });
    }

    @Override
    public Observable<TupResult> uninitSQliteDB() {
        return Observable.create(subscriber -> {
            getInitPublicDbObservable().subscribeOn(Foundation.getThreadHandle().getSubThreadSchedule())
                    .flatMap(initResult -> TupPublicDB.getInstance().uninitSQliteDB())
                    .subscribe(resuult-> {
                        // releaseLock runs before onNext, so the lock is already released when the
                        // subscriber sees the uninit result; errors and completion skip this step
                        // and are only relayed.
                        releaseLock();
                        subscriber.onNext(resuult);
                    }, subscriber::onError, subscriber::onComplete);

        });
    }

    @Override
    public Observable<TupResult> addSysConfig(String configItem, String para) {
        return Observable.create(subscriber -> {
            // The config item here is a String, whereas querySysConfig and deleteSysConfig take an
            // int item; each value reaches TupPublicDB without conversion.
            getInitPublicDbObservable().subscribeOn(Foundation.getThreadHandle().getSubThreadSchedule())
                    .flatMap(initResult -> TupPublicDB.getInstance().addSysConfig(configItem, para))
                    .subscribe(subscriber::onNext, subscriber::onError, subscriber::onComplete);

        });
    }

    @Override
    public Observable<TupResult> querySysConfig(int configItem, String para) {
        return Observable.create(subscriber -> {
            // If init emits more than once, each emission starts its own query, and every result
            // reaches the subscriber.
            getInitPublicDbObservable().subscribeOn(Foundation.getThreadHandle().getSubThreadSchedule())
                    .flatMap(initResult -> TupPublicDB.getInstance().querySysConfig(configItem, para))
                    .subscribe(subscriber::onNext, subscriber::onError, subscriber::onComplete);

        });
    }

    @Override
    public Observable<TupResult> deleteSysConfig(int configItem, String para) {
        return Observable.create(subscriber -> {
            getInitPublicDbObservable().subscribeOn(Foundation.getThreadHandle().getSubThreadSchedule())
                    .flatMap(initResult -> TupPublicDB.getInstance().deleteSysConfig(configItem, para))
                    .subscribe(subscriber::onNext, subscriber::onError, subscriber::onComplete);

        });
    }

    @Override
    public Observable<TupResult> addLoginInfo(JSONObject loginInfo) {
        return Observable.create(subscriber -> {
            // The lambda captures the JSONObject by reference, so the object as it stands when
            // init emits is what gets passed on.
            getInitPublicDbObservable().subscribeOn(Foundation.getThreadHandle().getSubThreadSchedule())
                    .flatMap(initResult -> TupPublicDB.getInstance().addLoginInfo(loginInfo))
                    .subscribe(subscriber::onNext, subscriber::onError, subscriber::onComplete);

        });
    }

    @Override
    public Observable<TupResult> querylogininfo(int searchItem, String para) {
        return Observable.create(subscriber -> {
            // Both arguments are forwarded unchanged; this class does no lookup or filtering of
            // its own.
            getInitPublicDbObservable().subscribeOn(Foundation.getThreadHandle().getSubThreadSchedule())
                    .flatMap(initResult -> TupPublicDB.getInstance().querylogininfo(searchItem, para))
                    .subscribe(subscriber::onNext, subscriber::onError, subscriber::onComplete);

        });
    }

    @Override
    public Observable<TupResult> deleteLogininfo(int searchItem, String para) {
        return Observable.create(subscriber -> {
            // Nothing is deleted until the returned Observable is subscribed, and each new
            // subscription runs init and the delete again.
            getInitPublicDbObservable().subscribeOn(Foundation.getThreadHandle().getSubThreadSchedule())
                    .flatMap(initResult -> TupPublicDB.getInstance().deleteLogininfo(searchItem, para))
                    .subscribe(subscriber::onNext, subscriber::onError, subscriber::onComplete);
        });
    }

}
