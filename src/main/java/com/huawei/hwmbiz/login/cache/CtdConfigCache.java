/*
 * Keeps a cached copy of the click-to-dial config: call mode, callback number and country.
 * forceLoad first reads the locally stored model, then downloads the server copy, saves it locally
 * and emits it. If any of these steps fails, it emits whatever the local read put in slot 0
 * instead. downloadCTDConfig and uploadCTDConfig both wait for ContactRequestDepency to supply
 * host, port and token, then GET or PUT JSON at the same path with a Basic Authorization header.
 * Download reports failures as errors, while upload reports every failure as a false value.
 */
package com.huawei.hwmbiz.login.cache;

import android.app.Application;

import com.huawei.hwmbiz.aspect.CheckToken;
import com.huawei.hwmbiz.contact.api.impl.ContactRequestDepency;
import com.huawei.hwmbiz.exception.BizException;
import com.huawei.hwmbiz.exception.ServerException;
import com.huawei.hwmbiz.login.api.impl.CtdConfigImpl;
import com.huawei.hwmbiz.setting.cache.model.CtdConfigModel;
import com.huawei.hwmfoundation.cache.AbsCache;
import com.huawei.hwmfoundation.hook.api.ApiFactory;
import com.huawei.hwmlogger.HCLog;

import io.reactivex.Observable;

import java.util.Locale;

import org.json.JSONObject;

import rxhttp.wrapper.RxHttp;
import rxhttp.wrapper.exception.HttpStatusCodeException;

public class CtdConfigCache extends AbsCache<CtdConfigModel> {
    private static final String TAG = CtdConfigCache.class.getSimpleName();

    static CtdConfigCache sInstance;

    /**
     * Used to reach CtdConfigImpl and ContactRequestDepency; it is set once in the constructor.
     */
    Application mApplication;

    /**
     * The instance comes from ApiFactory's per-class cache lookup, not from sInstance, which this
     * method does not read.
     */
    public synchronized static CtdConfigCache getInstance(Application application) {
        return ApiFactory.getInstance().getCacheInstane(CtdConfigCache.class, application);
    }

    /******************************************************
     * 构造函数
     *******************************************************/
    public CtdConfigCache(Application application) {
        super("loadCtdConfigM");
        mApplication = application;
    }

    /**
     * The result is built from two slots shared by the lambdas below, because the chain's own
     * value is replaced at each step. The emitter gets one value, chosen by whether the whole
     * chain succeeds.
     */
    @Override
    protected Observable<CtdConfigModel> forceLoad() {
        return Observable.create(tObservableEmitter -> {
            // [0]: locally stored config, [1]: config downloaded from the server
            CtdConfigModel[] ctdConfigModelResult = new CtdConfigModel[2];
            CtdConfigImpl.getInstance(mApplication)
                    .queryCtdConfig()
                    .map(ctdConfigModel -> {
                        // The local value is recorded before the download starts, so the error
                        // path below still has it to fall back on.
                        ctdConfigModelResult[0] = ctdConfigModel;
                        return true;
                    })
                    .flatMap(aBoolean -> downloadCTDConfig())
                    .flatMap(ctdConfigModel -> {
                        ctdConfigModelResult[1] = ctdConfigModel;
                        // The downloaded model is emitted only after the local save succeeds; a
                        // save failure also sends the caller the older local slot.
                        return CtdConfigImpl.getInstance(mApplication).saveCTDConfig(ctdConfigModel);
                    })
                    .subscribe(aBoolean -> tObservableEmitter.onNext(ctdConfigModelResult[1]),
                            throwable -> tObservableEmitter.onNext(ctdConfigModelResult[0]));
        });

    }

    /**
     * Result comes from the server reply. A returnCode of "000000000" yields a model built from
     * "data", a different code yields ServerException with that code, and a missing returnCode
     * yields BizException.
     */
    @CheckToken
    public Observable<CtdConfigModel> downloadCTDConfig() {
        return Observable.create(tObservableEmitter -> {
            HCLog.i(TAG, "[downloadCTDConfig] ");
            ContactRequestDepency.waitContactRequestDepency(mApplication)
                    .subscribe(configData -> {
                        RxHttp.get(String.format(Locale.US, "https://%s:%d/rest/usg/abs/v1/ctd", configData.getHost(), configData.getPort()))
                                .addHeader("Authorization", "Basic " + configData.getToken())
                                .asString()
                                .subscribe(response -> {
                                    // A body that is not JSON, or a missing data field below,
                                    // throws inside this consumer. RxJava routes that to the error
                                    // consumer, so it surfaces as the UnknownError BizException.
                                    JSONObject jsonObject = new JSONObject(response);
                                    if (!jsonObject.has("returnCode")) {
                                        tObservableEmitter.onError(new BizException(com.huawei.hwmbiz.exception.Error.Setting_BASIC_MissingReturnCode));
                                    } else if (!jsonObject.getString("returnCode").equals("000000000")) {
                                        HCLog.i(TAG, "[downloadCTDConfig] server Error.");
                                        tObservableEmitter.onError(new ServerException(jsonObject.getString("returnCode")));
                                    } else {
                                        HCLog.i(TAG, "[downloadCTDConfig] succeed.");
                                        JSONObject dataJson = jsonObject.getJSONObject("data");
                                        // Only the exact string "CallBack" maps to call type 1.
                                        // Any other callMode, e.g. "DirectVoIP", maps to 0.
                                        CtdConfigModel ctdConfigModel = new CtdConfigModel(dataJson.getString("callMode").equals("CallBack") ? 1 : 0, dataJson.getString("callBackNumber"), dataJson.getString("country"));
                                        tObservableEmitter.onNext(ctdConfigModel);
                                    }
                                }, throwable -> {
                                    HCLog.e(TAG, "[downloadCTDConfig] failed: " + throwable.toString());
                                    // HTTP status failures keep their status code in a
                                    // ServerException; every other transport or parse failure
                                    // collapses into one generic error.
                                    if (throwable instanceof HttpStatusCodeException) {
                                        HttpStatusCodeException exception = (HttpStatusCodeException) throwable;
                                        tObservableEmitter.onError(new ServerException(exception.getStatusCode()));
                                    } else {
                                        tObservableEmitter.onError(new BizException(com.huawei.hwmbiz.exception.Error.Setting_BASIC_UnknownError));
                                    }
                                });
                    }, tObservableEmitter::onError);
        });
    }

    /**
     * Never calls onError: a missing or non-success returnCode, an HTTP failure or a failed
     * dependency wait all emit false. The body uses the inverse of download's mapping, call type 0
     * to "DirectVoIP" and anything else to "CallBack".
     */
    @CheckToken
    public Observable<Boolean> uploadCTDConfig(CtdConfigModel model) {
        return Observable.create(tObservableEmitter -> {
            HCLog.i(TAG, "[uploadCTDConfig] ");
            ContactRequestDepency.waitContactRequestDepency(mApplication)
                    .subscribe(configData -> {
                        JSONObject jsonObjectBody = new JSONObject();
                        jsonObjectBody
                                .put("country", model.getCountry())
                                .put("callMode", model.getCallType() == 0 ? "DirectVoIP" : "CallBack")
                                .put("callBackNumber", model.getCallbackNumber());
                        RxHttp.putJson(String.format(Locale.US, "https://%s:%d/rest/usg/abs/v1/ctd", configData.getHost(), configData.getPort()))
                                .addHeader("Authorization", "Basic " + configData.getToken())
                                .setJsonParams(jsonObjectBody.toString())
                                .asString()
                                .subscribe(jsonArray -> {
                                    JSONObject jsonObject = new JSONObject(jsonArray);
                                    if (!jsonObject.has("returnCode")) {
                                        tObservableEmitter.onNext(false);
                                    } else if (!jsonObject.getString("returnCode").equals("000000000")) {
                                        HCLog.i(TAG, "[uploadCTDConfig] server Error.");
                                        tObservableEmitter.onNext(false);
                                    } else {
                                        HCLog.i(TAG, "[uploadCTDConfig] succeed.");
                                        tObservableEmitter.onNext(true);
                                    }
                                }, throwable -> {
                                    HCLog.e(TAG, "[uploadCTDConfig] failed: " + throwable.toString());
                                    tObservableEmitter.onNext(false);
                                });
                    }, throwable -> tObservableEmitter.onNext(false));
        });
    }

    /**
     * Writes straight through CtdConfigImpl and does not change the value this cache currently
     * holds.
     */
    public Observable<Boolean> saveCTDConfig(CtdConfigModel ctdConfigModel) {
        return CtdConfigImpl.getInstance(mApplication).saveCTDConfig(ctdConfigModel);
    }

    @Override
    protected void beforeSetNewCacheData(CtdConfigModel cacheData) {

    }
}
