/*
 * Reads and writes the CTD configuration for the current user as RxJava observables. Full saves
 * and queries go through the PrivateDB instance for the user UUID taken from LoginInfoCache.
 * Single settings, the call type and the callback number, are read from CtdConfigCache on the
 * sub-thread scheduler. Writes fetch the cached model, change one field, upload it, and save it
 * locally only after the upload reports true. Each method wraps an inner subscription in
 * Observable.create and forwards its result to the outer emitter.
 */
package com.huawei.hwmbiz.login.api.impl;

import android.app.Application;

import com.huawei.cloudlink.db.impl.PrivateDB;
import com.huawei.hwmbiz.exception.DBException;
import com.huawei.hwmbiz.login.api.CtdConfigApi;
import com.huawei.hwmbiz.login.cache.CtdConfigCache;
import com.huawei.hwmbiz.login.cache.LoginInfoCache;
import com.huawei.hwmbiz.setting.cache.model.CtdConfigModel;
import com.huawei.hwmfoundation.Foundation;
import com.huawei.hwmfoundation.hook.api.ApiFactory;
import com.huawei.hwmlogger.HCLog;

import io.reactivex.Observable;

public class CtdConfigImpl implements CtdConfigApi {
    private static final String TAG = CtdConfigImpl.class.getSimpleName();

    private Application mApplication;

    public CtdConfigImpl(Application application) {
        this.mApplication = application;
    }

    /**
     * Obtained through ApiFactory with the application; synchronized serializes concurrent
     * lookups.
     */
    public static synchronized CtdConfigApi getInstance(Application application) {
        return ApiFactory.getInstance().getApiInstance(CtdConfigImpl.class,
                application, true);
    }

    /**
     * Writes the whole model as a JSON array into the user's PrivateDB and emits true on success.
     * Any failure, including in the UUID lookup, reaches the subscriber as a DBException that
     * carries the original error's text.
     */
    @Override
    public Observable<Boolean> saveCTDConfig(CtdConfigModel ctdModel) {
        return Observable.create(emitter -> LoginInfoCache.getInstance(mApplication)
                .getUserUuidBlock()
                .flatMap(userUuid -> PrivateDB.getInstance(mApplication, userUuid).addUserConfigList(ctdModel.toJSONArray()))
                .subscribe(resp -> emitter.onNext(true),
                        e -> emitter.onError(new DBException(e.toString()))));

    }

    @Override
    public Observable<CtdConfigModel> queryCtdConfig() {
        // Queries the user's PrivateDB with the arguments 3 and an empty string, then turns the
        // result into a model; failures arrive as a DBException.
        return Observable.create(emitter -> LoginInfoCache.getInstance(mApplication)
                .getUserUuidBlock()
                .flatMap(userUuid -> PrivateDB.getInstance(mApplication, userUuid).queryUserConfig(3, ""))
                .subscribe(configs -> {
                    CtdConfigModel ctdModel = CtdConfigModel.newInstance(configs, mApplication);
                    emitter.onNext(ctdModel);
                }, e -> emitter.onError(new DBException(e.toString()))));
    }

    @Override
    public Observable<Integer> getCallType() {
        // The cache is read on the sub-thread scheduler. Errors are logged and passed
        // to the subscriber.
        return Observable.create(emitter -> CtdConfigCache.getInstance(mApplication)
                .getCacheDataAsyncBlock()
                .subscribeOn(Foundation.getThreadHandle().getSubThreadSchedule())
                .subscribe(ctdConfigModel -> emitter.onNext(ctdConfigModel.getCallType()),
                        e -> {
                            // The error is logged here because it is forwarded unchanged, not
                            // wrapped in a DBException as in the DB methods.
                            HCLog.e(TAG, "[getCallType]: " + e.toString());
                            emitter.onError(e);
                        }));
    }

    @Override
    public Observable<Boolean> setCallType(final int callType) {
        return Observable.create(emitter -> {
            // A one-slot array lets the first flatMap hand the fetched model to the second, since
            // the lambdas can only capture effectively final locals.
            CtdConfigModel[] model = new CtdConfigModel[1];
            CtdConfigCache.getInstance(mApplication)
                    .getCacheDataAsyncBlock()
                    .subscribeOn(Foundation.getThreadHandle().getSubThreadSchedule())
                     .flatMap(ctdModel -> {
                                model[0] = ctdModel;
                                // The new call type is set on the model before the upload, so both
                                // the uploaded model and the later saved model carry it.
                                ctdModel.setCallType(callType);
                                return CtdConfigCache.getInstance(mApplication)
                                        .uploadCTDConfig(model[0]);
                            })
                    .flatMap(resp -> {
                        // The local save happens only after the upload reports true. On false,
                        // nothing is saved and false reaches the emitter.
                        if (resp){
                            return CtdConfigCache.getInstance(mApplication)
                                    .saveCTDConfig(model[0]);
                        }
                        return Observable.just(false);
                    })
                    .subscribe(rest -> {
                                // Only an explicit true yields true. A null or false result, and
                                // any error in the chain through the handler below, all emit false
                                // rather than onError. Example: upload true then save true gives
                                // true; upload false skips the save and gives false.
                                if (rest != null && rest) {
                                    emitter.onNext(true);
                                } else {
                                    emitter.onNext(false);
                                }
                            },
                            e -> emitter.onNext(false));
        });
    }

    @Override
    public Observable<String> getCallbackNumber() {
        // Same read path as getCallType. Errors are logged and passed to the subscriber.
        return Observable.create(emitter -> CtdConfigCache.getInstance(mApplication)
                .getCacheDataAsyncBlock()
                .subscribeOn(Foundation.getThreadHandle().getSubThreadSchedule())
                .subscribe(ctdConfigModel -> emitter.onNext(ctdConfigModel.getCallbackNumber()),
                        e -> {
                            HCLog.e(TAG, "[getCallbackNumber]: " + e.toString());
                            emitter.onError(e);
                        }));
    }

    @Override
    public Observable<Boolean> setCallbackNumber(final String callbackNumber) {
        return Observable.create(emitter -> {
            // Follows the same pattern as setCallType: the slot carries the model, now holding the
            // new callback number, from the upload to the local save.
            CtdConfigModel[] model = new CtdConfigModel[1];
            CtdConfigCache.getInstance(mApplication)
                    .getCacheDataAsyncBlock()
                    .subscribeOn(Foundation.getThreadHandle().getSubThreadSchedule())
                    .flatMap(ctdModel -> {
                        model[0] = ctdModel;
                        ctdModel.setCallbackNumber(callbackNumber);
                        return CtdConfigCache.getInstance(mApplication)
                                .uploadCTDConfig(model[0]);
                    })
                    .flatMap(resp -> {
                        // As in setCallType, a false upload skips the local save and returns
                        // false.
                        if (resp){
                            return CtdConfigCache.getInstance(mApplication)
                                    .saveCTDConfig(model[0]);
                        }
                        return Observable.just(false);
                    })
                    .subscribe(rest -> {
                                if (rest != null && rest) {
                                    emitter.onNext(true);
                                } else {
                                    emitter.onNext(false);
                                }
                            },
                            e -> emitter.onNext(false));
        });
    }
}
