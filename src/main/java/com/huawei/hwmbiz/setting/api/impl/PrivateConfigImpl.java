/*
 * Implements PrivateConfigApi by delegating almost every getter and setter to the
 * PrivateConfigCache singleton for the stored Application, each bound to one DBConfigItem key. A
 * few reads wrap a chained read in Observable.create and push derived values through the outer
 * emitter; errors in those inner chains are only logged and never reach the subscriber. The
 * callback number list is kept as a single Gson JSON string. Changing the new-message reminder
 * also posts a sticky EventBus event, so listeners learn the new state.
 */
package com.huawei.hwmbiz.setting.api.impl;

import android.app.Application;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.huawei.hwmbiz.eventbus.IsReceiveMobileMessageState;
import com.huawei.hwmbiz.setting.DBConfigItem;
import com.huawei.hwmbiz.setting.api.PrivateConfigApi;
import com.huawei.hwmbiz.setting.cache.PrivateConfigCache;
import com.huawei.hwmfoundation.hook.api.ApiFactory;
import com.huawei.hwmlogger.HCLog;

import io.reactivex.Observable;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;

public class PrivateConfigImpl implements PrivateConfigApi {

    private static final String TAG = PrivateConfigImpl.class.getSimpleName();

    /**
     * Context passed to PrivateConfigCache.getInstance on every call; set once by the constructor.
     */
    private Application mApplication;

    public PrivateConfigImpl(Application app) {
        this.mApplication = app;
    }

    /**
     * Callers obtain the implementation through ApiFactory, which is given this class and the
     * Application, rather than calling the constructor.
     */
    @SuppressWarnings("unchecked")
    public static PrivateConfigApi getInstance(Application application) {
        return ApiFactory.getInstance().getApiInstance(PrivateConfigImpl.class, application, false);
    }

    /**
     * Emits false and completes when IS_AUTO_COLLECTION_LOG is off. The Observable.just(false)
     * returned on that path then reaches an emitter that has already completed, so RxJava drops
     * it. Otherwise each value of isAutoCollectLogUser is forwarded. Errors from either read are
     * only logged, so subscribers never see onError.
     */
    @Override
    public Observable<Boolean> canAutoCollectLog() {
        return Observable.create(emitter -> isAutoCollectLog().flatMap(autoCollectLog -> {
            if (!autoCollectLog) {
                emitter.onNext(false);
                emitter.onComplete();
                return Observable.just(false);
            } else {
                return isAutoCollectLogUser();
            }
        })
                .subscribe(emitter::onNext,
                        throwable -> HCLog.e(TAG, "[canAutoCollectLog]: " + throwable.toString())));
    }

    @Override
    public Observable<Boolean> setConfigArray(JSONArray jsonArray) {
        return PrivateConfigCache.getInstance(mApplication).setConfigArray(jsonArray);
    }

    @Override
    public Observable<Boolean> isAutoCollectLog() {
        // First of the two flags that canAutoCollectLog combines.
        return PrivateConfigCache.getInstance(mApplication)
                .getBooleanValue(DBConfigItem.IS_AUTO_COLLECTION_LOG.getKey());
    }

    @Override
    public Observable<Boolean> isAutoCollectLogUser() {
        // Second flag; canAutoCollectLog consults it only when the first one is true.
        return PrivateConfigCache.getInstance(mApplication)
                .getBooleanValue(DBConfigItem.IS_AUTO_COLLECTION_LOG_USER.getKey());
    }

    @Override
    public Observable<Boolean> setAutoCollectLogUser(boolean isAutoCollectLogUser) {
        return PrivateConfigCache.getInstance(mApplication)
                .setBooleanValue(DBConfigItem.IS_AUTO_COLLECTION_LOG_USER.getKey(), isAutoCollectLogUser);
    }

    @Override
    public Observable<Boolean> hasServerCollectedLog() {
        return PrivateConfigCache.getInstance(mApplication)
                .getBooleanValue(DBConfigItem.HAS_SERVER_COLLECTED_LOG.getKey());
    }

    @Override
    public Observable<Boolean> setHasServerCollectedLog(boolean hasServerCollectedLog) {
        return PrivateConfigCache.getInstance(mApplication)
                .setBooleanValue(DBConfigItem.HAS_SERVER_COLLECTED_LOG.getKey(), hasServerCollectedLog);
    }

    @Override
    public Observable<Boolean> isOpenShock() {
        return PrivateConfigCache.getInstance(mApplication).getBooleanValue(DBConfigItem.IS_OPEN_SHOCK.getKey());
    }

    @Override
    public Observable<Boolean> setOpenShock(boolean openShock) {
        return PrivateConfigCache.getInstance(mApplication).setBooleanValue(DBConfigItem.IS_OPEN_SHOCK.getKey(), openShock);
    }

    @Override
    public Observable<Boolean> isCallCommingRing() {
        return PrivateConfigCache.getInstance(mApplication).getBooleanValue(DBConfigItem.IS_CALL_COMMING_RING.getKey());
    }

    @Override
    public Observable<Boolean> setCallCommingRing(boolean callCommingRing) {
        return PrivateConfigCache.getInstance(mApplication)
                .setBooleanValue(DBConfigItem.IS_CALL_COMMING_RING.getKey(), callCommingRing);
    }

    /**
     * Stores the skip count that ifShowAutoStartTip reads; a value of 2 or more suppresses the
     * tip.
     */
    @Override
    public Observable<Boolean> setAutoStartSkipTimes(int times) {
        return PrivateConfigCache.getInstance(mApplication)
                .setIntValue(DBConfigItem.AUTO_START_SKIP_TIMES.getKey(), times);
    }

    @Override
    public Observable<Integer> getAutoStartSkipTimes() {
        return PrivateConfigCache.getInstance(mApplication).getIntValue(DBConfigItem.AUTO_START_SKIP_TIMES.getKey());
    }

    /**
     * Shares the HAS_AUTO_START_SET key with ifHasSetAutoStart, so storing true here makes
     * ifShowAutoStartTip emit false.
     */
    @Override
    public Observable<Boolean> setAutoStart(boolean isAutoStart) {
        return PrivateConfigCache.getInstance(mApplication)
                .setBooleanValue(DBConfigItem.HAS_AUTO_START_SET.getKey(), isAutoStart);
    }

    @Override
    public Observable<Boolean> ifHasSetAutoStart() {
        return PrivateConfigCache.getInstance(mApplication).getBooleanValue(DBConfigItem.HAS_AUTO_START_SET.getKey());
    }

    @Override
    public Observable<Boolean> isReceiveNewMessageRemind() {
        return PrivateConfigCache.getInstance(mApplication)
                .getBooleanValue(DBConfigItem.IS_RECEIVE_MOBILE_MESSAGE.getKey());
    }

    /**
     * The sticky event is posted as soon as this method is called, before and regardless of any
     * subscription to the returned write. It can therefore announce a state that has not been
     * stored yet. Because it is sticky, subscribers that register later also receive it.
     */
    @Override
    public Observable<Boolean> setReceiveNewMessageRemind(boolean isReceiveNewMessageRemind) {
        final EventBus eventBus = EventBus.getDefault();
        eventBus.postSticky(new IsReceiveMobileMessageState(isReceiveNewMessageRemind));

        return PrivateConfigCache.getInstance(mApplication)
                .setBooleanValue(DBConfigItem.IS_RECEIVE_MOBILE_MESSAGE.getKey(), isReceiveNewMessageRemind);
    }

    /**
     * If auto-start was already set, emits false and completes; the skip-count read still runs,
     * but the completed emitter drops its result. Otherwise emits true when the stored skip count
     * is below 2: 0 or 1 gives true, 2 gives false. Errors are only logged.
     */
    @Override
    public Observable<Boolean> ifShowAutoStartTip() {
        return Observable.create(emitter -> ifHasSetAutoStart().flatMap(isHasSet -> {
            if (isHasSet) {
                emitter.onNext(false);
                emitter.onComplete();
            }
            return getAutoStartSkipTimes();
        }).subscribe(times -> {
            if (times < 2) {
                emitter.onNext(true);
            } else {
                emitter.onNext(false);
            }
        }, throwable -> HCLog.e(TAG, "[ifShowAutoStartTip]: " + throwable.toString())));
    }

    @Override
    public Observable<Boolean> isAutoAccept() {
        return PrivateConfigCache.getInstance(mApplication).getBooleanValue(DBConfigItem.IS_AUTO_ACCEPT.getKey());
    }

    @Override
    public Observable<Boolean> setAutoAccept(boolean autoAccept) {
        return PrivateConfigCache.getInstance(mApplication)
                .setBooleanValue(DBConfigItem.IS_AUTO_ACCEPT.getKey(), autoAccept);
    }

    @Override
    public Observable<Boolean> isHowlAutoMute() {
        return PrivateConfigCache.getInstance(mApplication).getBooleanValue(DBConfigItem.IS_HOWL_AUTO_MUTE.getKey());
    }

    @Override
    public Observable<Boolean> setHowlAutoMute(boolean isHowlAutoMute) {
        return PrivateConfigCache.getInstance(mApplication)
                .setBooleanValue(DBConfigItem.IS_HOWL_AUTO_MUTE.getKey(), isHowlAutoMute);
    }

    /**
     * Reads the JSON string written by setCallbackNumberList and parses it with Gson into a list
     * of strings; for example, a stored array of two numbers yields two entries. Read errors are
     * only logged.
     */
    @Override
    public Observable<List<String>> getCallbackNumberList() {
        return Observable.create(emitter -> PrivateConfigCache.getInstance(mApplication)
                .getStringValue(DBConfigItem.CALLBACK_NUMBER_LIST.getKey())
                .subscribe(jsonData -> {
                    // A null or empty stored string yields Collections.emptyList(), which is
                    // immutable, so callers must copy it before adding numbers.
                    if (!TextUtils.isEmpty(jsonData)) {
                        Gson gson = new Gson();
                        // TypeToken keeps the generic element type that erasure would otherwise
                        // lose, so Gson builds a list of strings rather than untyped objects.
                        Type type = new TypeToken<ArrayList<String>>() {
                        }.getType();
                        List<String> numberList = gson.fromJson(jsonData, type);
                        emitter.onNext(numberList);
                    } else {
                        emitter.onNext(Collections.emptyList());
                    }
                }, throwable -> HCLog.e(TAG, "[getCallbackNumberList]: " + throwable.toString())));
    }

    /**
     * Serializes the whole list to one JSON array string with Gson, so the list is stored as a
     * single string value under one key.
     */
    @Override
    public Observable<Boolean> setCallbackNumberList(List<String> list) {
        Gson gson = new Gson();
        String content = gson.toJson(list);
        return PrivateConfigCache.getInstance(mApplication)
                .setStringValue(DBConfigItem.CALLBACK_NUMBER_LIST.getKey(), content);
    }

    @Override
    public Observable<String> getSensitiveWordConfig() {
        return PrivateConfigCache.getInstance(mApplication)
                .getStringValue(DBConfigItem.SENSITIVE_WORD_LIST.getKey());
    }

    @Override
    public Observable<Boolean> setSensitiveWordConfig(String sensitiveWordConfig) {
        return PrivateConfigCache.getInstance(mApplication)
                .setStringValue(DBConfigItem.SENSITIVE_WORD_LIST.getKey(), sensitiveWordConfig);
    }

    @Override
    public Observable<String> getVmrPwd() {
        return PrivateConfigCache.getInstance(mApplication).getStringValue(DBConfigItem.VMR_PWD.getKey());
    }

    @Override
    public Observable<Boolean> setVmrPwd(String pwd) {
        return PrivateConfigCache.getInstance(mApplication).setStringValue(DBConfigItem.VMR_PWD.getKey(), pwd);
    }

    @Override
    public Observable<Boolean> hasRecordPermission() {
        return PrivateConfigCache.getInstance(mApplication)
                .getBooleanValue(DBConfigItem.HAS_OPEN_RECORD_CONF_PERMISSION.getKey());
    }

    @Override
    public Observable<Boolean> setRecordPermission(Boolean permission) {
        return PrivateConfigCache.getInstance(mApplication)
                .setBooleanValue(DBConfigItem.HAS_OPEN_RECORD_CONF_PERMISSION.getKey(), permission);
    }

    @Override
    public Observable<Boolean> deletePrivateConfig() {
        return null;
    }

}
