/*
 * Takes a server-sent configuration object, flattens its key/value pairs into strkey/strvalue
 * entries, filters them to an allowed key set and hands the result to
 * PrivateConfigApi.setConfigArray for storage. The experience-conference ID entry is diverted on
 * the way: its password part is encrypted through KmcManager and stored as a JSON object holding
 * cipher, salt and conference ID. dealWithUsgConfig drives the chain on a sub-thread scheduler and
 * dealWithConfigItem does the filtering. The remaining getters read single values from
 * PrivateConfigCache.
 */
package com.huawei.hwmbiz.setting.api.impl;

import android.app.Application;

import com.huawei.cloudlink.security.impl.KmcManager;
import com.huawei.cloudlink.security.model.ProxyPassword;
import com.huawei.hwmbiz.setting.DBConfigItem;
import com.huawei.hwmbiz.setting.api.PrivateConfigApi;
import com.huawei.hwmbiz.setting.api.UsgConfigApi;
import com.huawei.hwmbiz.setting.cache.PrivateConfigCache;
import com.huawei.hwmfoundation.Foundation;
import com.huawei.hwmfoundation.hook.api.ApiFactory;
import com.huawei.hwmlogger.HCLog;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UsgConfigImpl implements UsgConfigApi {
    private static final String TAG = UsgConfigImpl.class.getSimpleName();

    /**
     * Static, so each construction overwrites the Application seen by every instance and by any
     * lambda that reads it later.
     */
    private static Application mApplication;

    public UsgConfigImpl(Application app) {
        mApplication = app;
    }

    public static UsgConfigApi getInstance(Application application) {
        return ApiFactory.getInstance().getApiInstance(UsgConfigImpl.class, application, false);
    }

    @Override
    public Observable<Boolean> dealWithUsgConfig(JSONObject data) {
        // data must be non-null: its length is read when the method is called, before any
        // subscription.
        HCLog.i(TAG, "dealWithUsgConfig, data length=" + data.length());
        // Work runs lazily on subscription. A JSONException while flattening, or a processing
        // error, reaches the subscriber as an error.
        return Observable.create(e -> {
            try {
                JSONArray jsonArray = new JSONArray();
                // Each top-level key becomes one entry, with its value coerced to a string by
                // getString; for example, a value of true becomes strvalue "true".
                Iterator<String> it = data.keys();
                while (it.hasNext()) {
                    String key = it.next();
                    String value = data.getString(key);
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("strkey", key);
                    jsonObject.put("strvalue", value);
                    jsonArray.put(jsonObject);
                }

                // Processing runs on the sub-thread scheduler. Its errors are logged and passed on
                // to the subscriber.
                dealWithConfigItem(jsonArray).subscribeOn(Foundation.getThreadHandle().getSubThreadSchedule())
                        .subscribe(e::onNext,
                                error -> {
                                    HCLog.e(TAG, "dealWithUsgConfig , error=" + error.toString());
                                    e.onError(error);
                                });
            } catch (JSONException exception) {
                HCLog.e(TAG, "dealWithServerConfig failed, error=" + exception);
                e.onError(new IllegalArgumentException("dealWithServerConfig failed, error=" + exception));
            }
        });
    }

    /**
     * Allows any key under the Device.UICfg prefix plus six individual DBConfigItem keys;
     * everything else is dropped before storage. key must be non-null.
     */
    private boolean checkIsKeyValid(String key) {
        return key.startsWith("Device.UICfg") || DBConfigItem.START_SHARE_BFCP.getKey().equals(key)
                || DBConfigItem.IS_ENABLE_EXPERIENCE_CONF.getKey().equals(key)
                || DBConfigItem.EXPERIENCE_CONF_ID.getKey().equals(key)
                || DBConfigItem.SCREAM_DETECTION.getKey().equals(key)
                || DBConfigItem.EXPERIENCE_CONF_IIMES.getKey().equals(key)
                || DBConfigItem.IS_ENABLE_HISTORY_CONF_LIST.getKey().equals(key);
    }

    public Observable<String> dealExperienceConfIdValue(String value) {
        return Observable.create(emitter -> {
            // Empty input, or input that does not split into exactly two parts with a non-empty
            // second part, emits an empty string. For example, 123* gives one part because split
            // drops trailing empties, and a*b*c gives three.
            if (value.length() > 0) {
                // value is "confId*password"; the password part gets encrypted
                String[] str = value.split("[*]");
                if (str != null && str.length == 2 && str[1].length() > 0) {
                    // Only the part after the star is encrypted. The part before it is kept in
                    // clear as confid, next to the cipher text and salt returned by KmcManager.
                    KmcManager.getInstance(mApplication).encryptPassword(str[1])
                            .map((Function<ProxyPassword, String>) cipherPassword -> {
                                JSONObject tempJSON = new JSONObject();
                                tempJSON.put("cipher", cipherPassword.getCiperPassword());
                                tempJSON.put("salt", cipherPassword.getRandom());
                                tempJSON.put("confid", str[0]);

                                return tempJSON.toString();
                            })
                            .subscribe(emitter::onNext, emitter::onError);
                    return;
                }
            }
            emitter.onNext("");
        });
    }

    public Observable<Boolean> dealWithConfigItem(JSONArray valueArray) {
        return Observable.create(emitter -> {
            // Only a null array is rejected; an empty one is stored as an empty array.
            if (valueArray == null) {
                emitter.onError(new IllegalArgumentException("dealWithConfigItem param is null or length is 0 "));
                return;
            }
            JSONArray newArray = new JSONArray();
            JSONObject experienceConfIdItem = null;

            for (int i = 0; i < valueArray.length(); i++) {
                // getJSONObject throws if an element is not an object; exceptions thrown inside
                // Observable.create reach the subscriber as onError.
                JSONObject jsonDataItem = valueArray.getJSONObject(i);
                // Entries missing strkey or strvalue, or holding JSON null in either, are skipped
                // silently.
                if (null != jsonDataItem && jsonDataItem.has("strkey") && !jsonDataItem.isNull("strkey")
                        && jsonDataItem.has("strvalue") && !jsonDataItem.isNull("strvalue")) {
                    String keyName = jsonDataItem.getString("strkey");
                    String keyValue = jsonDataItem.getString("strvalue");
                    // The experience-conference ID value is masked in the log because it carries
                    // the password.
                    HCLog.i(TAG, "dealWithConfigItem, keyName=" + keyName + ", keyValue="
                            + (keyName.equals("Device.UICfg.Conf.ExperienceConferenceID") ? "***" : keyValue));
                    // Checked before checkIsKeyValid because this key also matches the
                    // Device.UICfg prefix and would otherwise be stored unencrypted. If several
                    // such entries arrive, the last one wins.
                    if (keyName.equals("Device.UICfg.Conf.ExperienceConferenceID")) {
                        experienceConfIdItem = jsonDataItem;
                    } else {
                        if (checkIsKeyValid(keyName)) {
                            newArray.put(jsonDataItem);
                        }
                    }
                }
            }
            PrivateConfigApi privateConfigApi = PrivateConfigImpl.getInstance(mApplication);

            // The encrypted value is added as an object whose one field is named by the
            // EXPERIENCE_CONF_INFO key, not as a strkey/strvalue pair. An empty string is still
            // added when the value could not be split.
            if (experienceConfIdItem != null) {
                dealExperienceConfIdValue(experienceConfIdItem.getString("strvalue"))
                        .map((Function<String, JSONArray>) s -> {
                            newArray.put(new JSONObject().put(DBConfigItem.EXPERIENCE_CONF_INFO.getKey(), s));
                            return newArray;
                        }).flatMap((Function<JSONArray, ObservableSource<Boolean>>) jsonArray -> privateConfigApi
                        .setConfigArray(newArray))
                        .subscribe(emitter::onNext, emitter::onError);
            } else {
                privateConfigApi.setConfigArray(newArray).subscribe(emitter::onNext, emitter::onError);
            }
        });
    }

    @Override
    public Observable<String> getChineseHelpUrl() {
        return PrivateConfigCache.getInstance(mApplication)
                .getStringValue(DBConfigItem.CHINESE_HELP_URL.getKey());
    }

    @Override
    public Observable<String> getOtherLanguageHelpUrl() {
        return PrivateConfigCache.getInstance(mApplication)
                .getStringValue(DBConfigItem.OTHER_LANGUAGES_HELP_URL.getKey());
    }

    @Override
    public Observable<Integer> getMediaTraceLogUpload() {
        return PrivateConfigCache.getInstance(mApplication)
                .getIntValue(DBConfigItem.IS_COLLECT_MEDIA_LOG.getKey());
    }
}
