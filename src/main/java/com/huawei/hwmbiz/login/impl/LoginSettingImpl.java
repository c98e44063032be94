/*
 * Wraps PublicDB calls in Observables for two kinds of data: login settings, stored as sys-config
 * key/value rows, and login records, stored as login-info rows. Each method subscribes to PublicDB
 * when its returned Observable is subscribed, and turns the TupResult into a Boolean or a model.
 * cancelAutoLogin clears the auto-login flag on the given records and writes each back through
 * saveLoginRecord. It then folds the per-record results into one Boolean.
 */
package com.huawei.hwmbiz.login.impl;

import android.app.Application;

import com.huawei.cloudlink.db.impl.PublicDB;
import com.huawei.cloudlink.tup.model.TupResult;
import com.huawei.hwmbiz.login.LoginSettingApi;
import com.huawei.hwmbiz.login.model.LoginRecord;
import com.huawei.hwmbiz.login.model.LoginSetting;
import com.huawei.hwmfoundation.hook.api.ApiFactory;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class LoginSettingImpl implements LoginSettingApi {
    private Application mApplication;

    public synchronized static LoginSettingApi getInstance(Application application) {
        return ApiFactory.getInstance().getApiInstance(LoginSettingImpl.class, application, true);
    }

    public LoginSettingImpl(Application application){
        mApplication = application;
    }

    /**
     * A null or empty array is an error here, unlike LoginInfoImpl.saveLoginInfo. Keys are written
     * as given, without a uuid prefix, and true follows once results equal to the array length
     * have been buffered.
     */
    @Override
    public Observable<Boolean> saveLoginSettings(JSONArray loginSettings) {
        return Observable.create(tObservableEmitter -> {
            if (loginSettings == null || loginSettings.length() == 0) {
                tObservableEmitter.onError(new IllegalArgumentException("param loginSettings is null or length is 0 "));
                return;
            }
            Observable.create((ObservableOnSubscribe<JSONObject>) settingEmitter -> {
                for (int i = 0; i < loginSettings.length(); i++) {
                    settingEmitter.onNext(loginSettings.getJSONObject(i));
                }
            }).flatMap(jsonObject -> PublicDB.getInstance(mApplication)
                    .addSysConfig(jsonObject.getString("key"),
                            jsonObject.getString("value")))
            .buffer(loginSettings.length())
            .subscribe(tupResults -> tObservableEmitter.onNext(true), tObservableEmitter::onError);
        });
    }

    @Override
    public Observable<Boolean> saveLoginRecord(JSONObject loginRecord) {
        return Observable.create(tObservableEmitter -> {
            if (loginRecord == null) {
                tObservableEmitter.onError(new IllegalArgumentException("param loginRecord is null"));
                return;
            }
            PublicDB.getInstance(mApplication)
                    .addLoginInfo(loginRecord)
                    .subscribe(tupResult -> tObservableEmitter.onNext(true), tObservableEmitter::onError);
        });
    }

    @Override
    public Observable<Boolean> saveLoginRecord(LoginRecord loginRecord) {
        return Observable.create(tObservableEmitter -> {
            if (loginRecord == null) {
                tObservableEmitter.onNext(true);
                tObservableEmitter.onComplete();
                return;
            }
            PublicDB.getInstance(mApplication)
                    .addLoginInfo(loginRecord.toJsonObject())
                    .subscribe(tupResult -> tObservableEmitter.onNext(true), tObservableEmitter::onError);
        });
    }

    /**
     * Each query result is turned into a list by LoginRecord.newArray; errors pass through as
     * onError.
     */
    @Override
    public Observable<List<LoginRecord>> queryAllLoginRecord() {
        return Observable.create(tObservableEmitter -> PublicDB.getInstance(mApplication)
                .querylogininfo(8,"")
                .subscribe(tupResult -> tObservableEmitter
                        .onNext(LoginRecord.newArray(tupResult)), tObservableEmitter::onError));
    }

    /**
     * The records are changed in place as soon as this is called, before anyone subscribes, so the
     * caller's objects show auto-login off even if nothing is saved.
     */
    @Override
    public Observable<Boolean> cancelAutoLogin(List<LoginRecord> loginRecords) {
        if (loginRecords != null && loginRecords.size() > 0) {
            for (LoginRecord loginRecord : loginRecords) {
                loginRecord.setIsAutoLogin(false);
            }
        }
        return Observable.create(tObservableEmitter -> {
            if (loginRecords != null && loginRecords.size() > 0) {
                // fromArray emits the whole list as one item, and fromIterable then splits it into
                // single records for saving.
                Observable.fromArray(loginRecords)
                        .flatMap((Function<List<LoginRecord>, ObservableSource<LoginRecord>>) Observable::fromIterable)
                        .flatMap(loginRecord -> saveLoginRecord(loginRecord))
                        .buffer(loginRecords.size())
                        .subscribe(aBooleans -> {
                            // The result is true only if every saved flag is true; e.g. [true,
                            // false, true] gives false.
                            boolean result = true;
                            for (Boolean aBoolean : aBooleans) {
                                if (!result || !aBoolean) {
                                    result = false;
                                }
                            }
                            tObservableEmitter.onNext(result);
                        }, tObservableEmitter::onError);
            } else {
                // With no records there is nothing to save, so the result is true.
                tObservableEmitter.onNext(true);
            }
        });
    }

    @Override
    public Observable<LoginRecord> queryLoginRecord(String uuid) {
        return Observable.create(tObservableEmitter -> PublicDB.getInstance(mApplication)
                .querylogininfo(2,uuid)
                .subscribe(tupResult -> tObservableEmitter.onNext(LoginRecord.newInstance(tupResult)), tObservableEmitter::onError));
    }

    @Override
    public Observable queryLoginRecordList() {
        return null;
    }

    @Override
    public Observable<Boolean> deleteLoginRecord(String displayAccount) {
        return Observable.create(tObservableEmitter -> PublicDB.getInstance(mApplication)
                .deleteLogininfo(1, displayAccount)
                .subscribe(tupResult -> tObservableEmitter.onNext(true), tObservableEmitter::onError));
    }

    /**
     * Reads the same sys-config query type that LoginInfoImpl reads, and builds a LoginSetting
     * from it; LoginSettingCache.forceLoad returns this.
     */
    @Override
    public Observable<LoginSetting> queryAllLoginSetting() {
        return Observable.create(tObservableEmitter -> {
            PublicDB.getInstance(mApplication).querySysConfig(3, "")
                    .subscribe(tupResult -> {
                        LoginSetting loginSetting = LoginSetting.newInstance(tupResult, mApplication);
                        tObservableEmitter.onNext(loginSetting);
                    }, tObservableEmitter::onError);
        });
    }

    /**
     * Returns the raw TupResult for one key without parsing it.
     */
    @Override
    public Observable<TupResult> queryLoginSetting(String key) {
        return Observable.create(tObservableEmitter -> {
            PublicDB.getInstance(mApplication).querySysConfig(1, key)
                    .subscribe(tObservableEmitter::onNext, tObservableEmitter::onError);
        });
    }

    @Override
    public Observable bulkPutLoginSetting() {
        return null;
    }

    @Override
    public Observable saveEncryptValue() {
        return null;
    }
}
