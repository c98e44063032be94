/*
 * Implements the private-config database API on top of PrivateDB. Each operation wraps its work in
 * Observable.create. It first resolves the logged-in user's uuid through LoginInfoCache, then
 * opens that user's PrivateDB and runs the operation there. A success becomes one emission, and
 * any failure is re-emitted as a DBException built from the throwable's text.
 */
package com.huawei.hwmbiz.setting.db.impl;

import android.app.Application;

import com.huawei.cloudlink.db.impl.PrivateDB;
import com.huawei.hwmbiz.exception.DBException;
import com.huawei.hwmbiz.login.cache.LoginInfoCache;
import com.huawei.hwmbiz.setting.DBPrivateConfigApi;
import com.huawei.hwmbiz.setting.cache.model.PrivateConfigModel;
import com.huawei.hwmfoundation.hook.api.ApiFactory;

import io.reactivex.Observable;

public class DBPrivateConfigImpl implements DBPrivateConfigApi {

    private static final String TAG = DBPrivateConfigImpl.class.getSimpleName();
    private Application mApplication;

    public DBPrivateConfigImpl(Application application) {
        mApplication = application;
    }

    /**
     * Obtains the instance through ApiFactory using this class and the application; synchronized
     * serializes concurrent calls.
     */
    public static synchronized DBPrivateConfigApi getInstance(Application application) {
        return ApiFactory.getInstance().getApiInstance(DBPrivateConfigImpl.class, application, false);
    }

    @Override
    public Observable<Boolean> savePrivateConfig(PrivateConfigModel model) {
        return Observable.create(emitter -> {
            // The model is stored as the JSON array from toJSONArray; on success, true is emitted
            // regardless of the returned result object.
            LoginInfoCache.getInstance(mApplication).getUserUuidBlock()
                    .flatMap(userUuid -> PrivateDB.getInstance(mApplication, userUuid).addUserConfigList(model.toJSONArray()))
                    .subscribe(tupResult -> emitter.onNext(Boolean.TRUE), throwable -> emitter.onError(new DBException(throwable.toString())));
        });
    }

    @Override
    public Observable<PrivateConfigModel> queryPrivateConfig() {
        return Observable.create(emitter -> {
            LoginInfoCache.getInstance(mApplication).getUserUuidBlock()
                .flatMap(userUuid -> PrivateDB.getInstance(mApplication, userUuid).queryUserConfig(
                     3,
                     ""))
                .subscribe(tupResult -> {
                    // The raw query result is turned into a model by
                    // PrivateConfigModel.newInstance, which also receives the application.
                    PrivateConfigModel model = PrivateConfigModel.newInstance(tupResult, mApplication);
                    emitter.onNext(model);
                }, throwable -> emitter.onError(new DBException(throwable.toString())));
        });
    }

    @Override
    public Observable<Boolean> deleteAllPrivateConfig() {
        return Observable.create(emitter -> {
            // Passes the same arguments as queryPrivateConfig, so it removes the entries that the
            // query reads.
            LoginInfoCache.getInstance(mApplication).getUserUuidBlock()
                .flatMap(userUuid -> PrivateDB.getInstance(mApplication, userUuid).delUserConfig(
                    3, ""))
                .subscribe(tupResult -> emitter.onNext(Boolean.TRUE), throwable -> emitter.onError(new DBException(throwable.toString())));
        });
    }
}
