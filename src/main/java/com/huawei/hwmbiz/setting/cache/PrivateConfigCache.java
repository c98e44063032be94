/*
 * Keeps the current user's private configuration in memory as a PrivateConfigModel, loaded from
 * the database API returned by Setting.getDbPrivateConfigApi() when the base cache asks for it.
 * Each setter waits for the cached model through getCacheDataAsyncBlock, applies the change to
 * that model and then saves the whole model through savePrivateConfig. When no model is cached, a
 * setter emits false and saves nothing. Each getter emits a default instead (false, 0 or an empty
 * string). Before new data replaces the cache, a change in the is_receive_mobile_message flag is
 * posted as a sticky IsReceiveMobileMessageState event.
 */
package com.huawei.hwmbiz.setting.cache;

import android.app.Application;

import com.huawei.hwmbiz.eventbus.IsReceiveMobileMessageState;
import com.huawei.hwmbiz.setting.Setting;
import com.huawei.hwmbiz.setting.cache.model.PrivateConfigModel;
import com.huawei.hwmfoundation.Foundation;
import com.huawei.hwmfoundation.cache.AbsCache;
import com.huawei.hwmfoundation.hook.api.ApiFactory;
import com.huawei.hwmlogger.HCLog;

import io.reactivex.Observable;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

public class PrivateConfigCache extends AbsCache<PrivateConfigModel> {

    private static final String TAG = PrivateConfigCache.class.getSimpleName();
    private static PrivateConfigCache mInstance;
    private final Application application;

    public PrivateConfigCache(Application application) {
        super("loadPrivateConfig");
        this.application = application;
    }

    /**
     * Delegates creation and lookup to ApiFactory with this class and the application;
     * synchronized serializes concurrent calls to this method.
     */
    public static synchronized PrivateConfigCache getInstance(Application application) {
        return ApiFactory.getInstance().getCacheInstane(PrivateConfigCache.class, application);
    }

    @Override
    protected Observable<PrivateConfigModel> forceLoad() {

        // The database query reads the user's uuid from LoginInfoCache before it reads that user's
        // stored configuration.
        return Setting.getDbPrivateConfigApi().queryPrivateConfig();
    }

    @Override
    protected void beforeSetNewCacheData(PrivateConfigModel privateConfigModel) {
        // When nothing is cached yet, the incoming flag is always logged and posted, so sticky
        // subscribers learn the initial state.
        if (getCacheData() == null) {
            HCLog.e(TAG, "IsReceiveMobileMessage: " + privateConfigModel.getBooleanValue("is_receive_mobile_message"));
            EventBus.getDefault().postSticky(new IsReceiveMobileMessageState(privateConfigModel.getBooleanValue("is_receive_mobile_message")));
        } else if (privateConfigModel != null
                && privateConfigModel.getBooleanValue("is_receive_mobile_message") !=
                getCacheData().getBooleanValue("is_receive_mobile_message")) {
            // Once a model is cached, an event is posted only when the flag changes; cached true
            // and incoming false posts false, while equal values post nothing.
            EventBus.getDefault().postSticky(new IsReceiveMobileMessageState(privateConfigModel.getBooleanValue("is_receive_mobile_message")));
        }
        if (privateConfigModel != null) {
            // Every model that enters the cache through this hook has is_show_not_wifi_remind set
            // to true, whatever value was loaded.
            privateConfigModel.setBooleanValue("is_show_not_wifi_remind", true);
        }
    }

    public Observable<Boolean> setConfigArray(JSONArray array) {
        // The cache read runs on the sub-thread scheduler; flatMap chains the save so the caller
        // receives the save's result.
        return getCacheDataAsyncBlock().subscribeOn(Foundation.getThreadHandle().getSubThreadSchedule())
            .flatMap(privateConfigModel -> {
                if (privateConfigModel != null) {
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject object = array.getJSONObject(i);
                        // An entry is skipped if strkey or strvalue is missing or JSON null; for
                        // example, {"strkey":"a"} changes nothing while the other entries still
                        // apply.
                        if (object != null && object.has("strkey") && !object.isNull("strkey")
                                && object.has("strvalue") && !object.isNull("strvalue")) {
                            privateConfigModel.setConfigItem(object.getString("strkey"), object.getString("strvalue"));
                        }
                    }
                    // The model is saved once, after the loop, with all of its keys and not only
                    // the changed ones.
                    return Setting.getDbPrivateConfigApi().savePrivateConfig(privateConfigModel);
                } else {
                    // A missing model gives false rather than an error, so callers must check the
                    // emitted value.
                    return Observable.just(false);
                }
            });
    }

    public Observable<Boolean> setStringValue(String key, String value) {
        return getCacheDataAsyncBlock().subscribeOn(Foundation.getThreadHandle().getSubThreadSchedule())
            .flatMap(privateConfigModel -> {
                if (privateConfigModel != null) {
                    privateConfigModel.setStringValue(key, value);
                    return Setting.getDbPrivateConfigApi().savePrivateConfig(privateConfigModel);
                } else {
                    return Observable.just(false);
                }
            });
    }

    public Observable<Boolean> setIntValue(String key, int value) {
        return getCacheDataAsyncBlock().subscribeOn(Foundation.getThreadHandle().getSubThreadSchedule())
            .flatMap(privateConfigModel -> {
                if (privateConfigModel != null) {
                    privateConfigModel.setIntValue(key, value);
                    return Setting.getDbPrivateConfigApi().savePrivateConfig(privateConfigModel);
                } else {
                    return Observable.just(false);
                }
            });
    }

    public Observable<Boolean> setBooleanValue(String key, boolean value) {
        // Unlike the other setters, this one has no subscribeOn, so the cache read starts on the
        // subscribing thread.
        return getCacheDataAsyncBlock()
            .flatMap(privateConfigModel -> {
                if (privateConfigModel != null) {
                    privateConfigModel.setBooleanValue(key, value);
                    return Setting.getDbPrivateConfigApi().savePrivateConfig(privateConfigModel);
                } else {
                    return Observable.just(false);
                }
            });
    }

    public Observable<Boolean> getBooleanValue(String key) {
        // Every subscription starts a fresh cache read on the sub-thread scheduler and forwards
        // the flag for the key, or false when no model is cached.
        return Observable.create(emitter -> {
            getCacheDataAsyncBlock().subscribeOn(Foundation.getThreadHandle().getSubThreadSchedule())
                .subscribe(privateConfigModel -> {
                    if (privateConfigModel == null) {
                        emitter.onNext(false);
                    } else {
                        emitter.onNext(privateConfigModel.getBooleanValue(key));
                    }
                });
        });
    }

    public Observable<Integer> getIntValue(String key) {
        return Observable.create(emitter -> {
            // Emits 0 when no model is cached, so a stored 0 and a missing model look the same to
            // the caller.
            getCacheDataAsyncBlock().subscribeOn(Foundation.getThreadHandle().getSubThreadSchedule())
                .subscribe(privateConfigModel -> {
                    if (privateConfigModel == null) {
                        emitter.onNext(0);
                    } else {
                        emitter.onNext(privateConfigModel.getIntValue(key));
                    }
                });
        });
    }

    public Observable<String> getStringValue(String key) {
        return Observable.create(emitter -> {
            // Emits an empty string when no model is cached.
            getCacheDataAsyncBlock().subscribeOn(Foundation.getThreadHandle().getSubThreadSchedule())
                    .subscribe(privateConfigModel -> {
                        if (privateConfigModel == null) {
                            emitter.onNext("");
                        } else {
                            emitter.onNext(privateConfigModel.getStringValue(key));
                        }
                    });
        });
    }
}
