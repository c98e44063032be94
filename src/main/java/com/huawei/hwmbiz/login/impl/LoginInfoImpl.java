/*
 * Reads and writes login information through PublicDB and shared preferences. saveLoginInfo stores
 * the user uuid and each key/value setting under a uuid-prefixed key, and queryAllLoginInfo reads
 * them back into a LoginInfoModel. saveLoginResult finds any existing record id for the account
 * and encrypts the password with KmcManager. It then saves a full login record through
 * LoginSettingImpl and updates first-login and has-IM preferences. The record lookup and
 * preference work run on the main thread, while the encryption output is saved on the sub-thread
 * scheduler.
 */
package com.huawei.hwmbiz.login.impl;

import android.app.Application;

import com.huawei.cloudlink.db.impl.PublicDB;
import com.huawei.cloudlink.security.impl.KmcManager;
import com.huawei.hwmbiz.eventbus.LoginResult;
import com.huawei.hwmbiz.login.LoginInfoApi;
import com.huawei.hwmbiz.login.model.LoginInfoModel;
import com.huawei.hwmbiz.login.model.LoginRecord;
import com.huawei.hwmfoundation.Foundation;
import com.huawei.hwmfoundation.hook.api.ApiFactory;
import com.huawei.hwmfoundation.utils.PreferenceUtils;
import com.huawei.hwmfoundation.utils.StringUtil;
import com.huawei.hwmlogger.HCLog;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class LoginInfoImpl implements LoginInfoApi {

    private Application mApplication;
    private static final String TAG = "LoginInfoImpl";

    public synchronized static LoginInfoImpl getInstance(Application application) {
        return ApiFactory.getInstance().getApiInstance(LoginInfoImpl.class, application, false);
    }

    public LoginInfoImpl(Application application) {
        mApplication = application;
    }

    /**
     * An empty or null array emits true without writing anything, not even the uuid.
     */
    @Override
    public Observable<Boolean> saveLoginInfo(String uuid, JSONArray loginSettings) {
        return Observable.create(tObservableEmitter -> {
            if (loginSettings == null || loginSettings.length() == 0) {
                tObservableEmitter.onNext(true);
                return;
            }

            // The uuid is stored under "userUuid" first. Each setting is then stored as uuid + "_"
            // + key, e.g. uuid "u1" and key "lang" give "u1_lang".
            PublicDB.getInstance(mApplication)
                    .addSysConfig("userUuid", uuid)
                    .flatMap(tupResult -> Observable.create((ObservableOnSubscribe<JSONObject>) settingEmitter -> {
                        // The inner source emits one object per array entry and never completes.
                        // The buffer sized to the array length emits, and so triggers true, once
                        // that many write results have arrived. Any JSON or write error emits
                        // false.
                        for (int i = 0; i < loginSettings.length(); i++) {
                            settingEmitter.onNext(loginSettings.getJSONObject(i));
                        }
                    }))
                    .flatMap(jsonObject -> PublicDB.getInstance(mApplication)
                            .addSysConfig(uuid + "_" +
                                            jsonObject.getString("key"),
                                    jsonObject.getString("value")))
                    .buffer(loginSettings.length())
                    .subscribe(tupResults -> tObservableEmitter.onNext(true), throwable -> {
                        HCLog.e(TAG, "[saveLoginInfo] failed:" + throwable.toString());
                        tObservableEmitter.onNext(false);
                    });
        });
    }

    /**
     * Runs two sys-config queries in sequence, keeping the uuid from the first for the second's
     * callback, and combines both in LoginInfoModel.newInstance. Failures are passed on as
     * onError.
     */
    @Override
    public Observable<LoginInfoModel> queryAllLoginInfo() {
        return Observable.create(tObservableEmitter -> {
            HCLog.i(TAG, "[queryAllLoginInfo] start");
            // A one-slot array lets the lambda below store the uuid for the later subscriber.
            String[] data = {""};
            PublicDB.getInstance(mApplication)
                    .querySysConfig(1, "userUuid")
                    .flatMap(tupResult -> {
                        HCLog.i(TAG, "[queryAllLoginInfo] querySysConfig ");
                        data[0] = LoginInfoModel.fetchUuidFromJson(tupResult);
                        return PublicDB.getInstance(mApplication)
                                .querySysConfig(3, "");
                    })
                    .subscribe(tupResult ->  {
                        HCLog.i(TAG, "[queryAllLoginInfo] success " + tupResult);
                        tObservableEmitter.onNext(LoginInfoModel.newInstance(data[0], tupResult));
                    }, throwable -> {
                        HCLog.e(TAG, "[queryAllLoginInfo] failed:" + throwable.toString());
                        tObservableEmitter.onError(throwable);
                    });
        });
    }

    /**
     * Deletes with the same query type used to read all settings, and turns a failure into false
     * instead of an error.
     */
    @Override
    public Observable<Boolean> deleteAllLoginInfo() {
        return Observable.create(tObservableEmitter -> {
            HCLog.i(TAG, "[queryAllLoginInfo] start");
            PublicDB.getInstance(mApplication)
                    .deleteSysConfig(3, "")
                    .subscribe(tupResult ->  {
                        HCLog.i(TAG, "[deleteAllLoginInfo] deleteSysConfig success. ");
                        tObservableEmitter.onNext(true);
                    }, throwable ->  {
                        HCLog.i(TAG, "[deleteAllLoginInfo] deleteSysConfig failed:" + throwable.toString());
                        tObservableEmitter.onNext(false);
                    });
        });
    }

    /**
     * Unlike saveLoginInfo and deleteAllLoginInfo, the chain carries the existing record id and
     * encrypted password from step to step. Its single true arrives only after the record and
     * preferences are written.
     */
    @Override
    public Observable<Boolean> saveLoginResult(String account, String password, LoginResult loginResult) {
        return Observable.create(tObservableEmitter -> {
            // Holds the id found on the main thread for the later save lambda.
            int[] oldId = new int[1];
            //保存登录信息
            LoginSettingImpl.getInstance(mApplication)
                    .queryAllLoginRecord()
                    .observeOn(AndroidSchedulers.mainThread())
                    .map(tempResult -> {
                        // An empty history is only logged; findOldId then returns 0.
                        if (tempResult.isEmpty()) {
                            HCLog.e(TAG, "loginRecords isEmpty");
                        }
                        return tempResult;
                    })
                    .map(tempResult -> findOldId(tempResult, account))
                    .flatMap(integer -> {
                        oldId[0] = integer;
                        return KmcManager.getInstance(mApplication)
                                .encryptPassword(password);
                    })
                    .observeOn(Foundation.getThreadHandle().getSubThreadSchedule())
                    .flatMap(proxyPassword -> {
                        // Reusing oldId makes a repeat login overwrite that account's record. A
                        // new account is saved with id 0. The cipher text and its random value are
                        // stored, not the plain password.
                        return LoginSettingImpl.getInstance(mApplication)
                                .saveLoginRecord(new JSONObject()
                                        .put("id", oldId[0])
                                        .put("displayaccount", account)
                                        .put("account", loginResult.getUserUuid())
                                        .put("tenantcn", "")
                                        .put("tenanten", "")
                                        .put("thirdaccount", "")
                                        .put("tenantid", "")
                                        .put("thirdcertype", false)
                                        // 密码加密后保存
                                        .put("userpwd", proxyPassword.getCiperPassword())
                                        .put("isrememberpwd", true)
                                        .put("isautologin", true)
                                        .put("userrandom", proxyPassword.getRandom())
                                        .put("isMaxhubWorkplace", false)
                                        .put("timestamp", String.valueOf(System.currentTimeMillis()))
                                        .put("maxhubMiddleEndAddress", "")
                                        .put("setPasswordToken", ""));
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .map(saved -> {
                        // The first-login account is written only while the preference is empty,
                        // so it keeps the earliest account that logged in.
                        String isFirstLoginAccount = PreferenceUtils.read("mjet_preferences",
                                LauncherConstant.LOGININFO_FIRSTLOGINACCOUNT, "", mApplication);
                        HCLog.i(TAG, "<login> save loginrecord: " + saved
                                + ", isFirstLoginAccount: " + isFirstLoginAccount);
                        if (StringUtil.isEmpty(isFirstLoginAccount)) {
                            // 第一次登录账号
                            PreferenceUtils.save("mjet_preferences",
                                    LauncherConstant.LOGININFO_FIRSTLOGINACCOUNT, account, mApplication);
                        } else {
                            // 该账号之前登录过
                            PreferenceUtils.read("mjet_preferences",
                                    account + LauncherConstant.LOGININFO_LOGGEDACCOUNTSUFFIX, "", mApplication);
                        }
                        // The has-IM flag is overwritten on every successful login with this
                        // result's value.
                        PreferenceUtils.save("mjet_preferences",
                                LauncherConstant.LOGININFO_LASTLOGINHASIM, loginResult.isHasIm(), mApplication);
                        return true;
                    })
                    .observeOn(Foundation.getThreadHandle().getSubThreadSchedule())
                    .subscribe(aBoolean -> {
                        HCLog.i(TAG, "<login> login success");
                        tObservableEmitter.onNext(true);
                    }, throwable -> {
                        // A failure in any step is forwarded as onError, unlike saveLoginInfo and
                        // deleteAllLoginInfo, which emit false.
                        HCLog.e(TAG, "[LoginHandler]: " + throwable.toString());
                        tObservableEmitter.onError(throwable);
                    });
        });
    }

    /**
     * Matches on display account, and the first equal record wins. A null account, null list or no
     * match gives 0. For example, records [(id 5, "bob")] and account "bob" give 5.
     */
    private int findOldId(List<LoginRecord> loginHistoryResult, String displayAccount) {
        if (displayAccount == null) {
            return 0;
        }
        if (loginHistoryResult != null) {
            for (LoginRecord record : loginHistoryResult) {
                if (displayAccount.equals(record.getDisplayAccount())) {
                    return record.getId();
                }
            }
        }
        return 0;
    }
}
