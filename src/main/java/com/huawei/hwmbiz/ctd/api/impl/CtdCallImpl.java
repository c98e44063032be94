/*
 * Waits for ContactRequestDepency to supply host, port and token, then posts the callee and
 * call-back numbers as JSON on the foundation's worker scheduler. The reply body is parsed and
 * checked for a returnCode, and the outcome is turned into a single true or one error. Failures at
 * each stage reach the same emitter: a failure while waiting is passed on unchanged, an HTTP
 * status becomes a ServerException, a bad returnCode becomes a ServerException or BizException,
 * and anything else becomes Contact_BASIC_UnknownError.
 */
package com.huawei.hwmbiz.ctd.api.impl;

import android.app.Application;

import com.huawei.hwmbiz.aspect.CheckToken;
import com.huawei.hwmbiz.contact.api.impl.ContactRequestDepency;
import com.huawei.hwmbiz.ctd.api.CtdCallApi;
import com.huawei.hwmbiz.exception.BizException;
import com.huawei.hwmbiz.exception.Error;
import com.huawei.hwmbiz.exception.ServerException;
import com.huawei.hwmfoundation.Foundation;
import com.huawei.hwmlogger.HCLog;

import io.reactivex.Observable;

import java.util.Locale;

import org.json.JSONObject;

import rxhttp.wrapper.RxHttp;
import rxhttp.wrapper.exception.HttpStatusCodeException;

/**
 * Click-to-dial: asks the meeting platform to call the user back on the call-back number and then
 * connect the callee.
 */
public class CtdCallImpl implements CtdCallApi {
    private static final String TAG = CtdCallImpl.class.getSimpleName();
    private final Application mApplication;

    public CtdCallImpl(Application application) {
        mApplication = application;
    }

    @Override
    @CheckToken
    public Observable<Boolean> startCTDCall(String calleeName, String calleeNumber, String callbackNumber) {
        // The emitter gets either one onNext or one onError; onComplete is never called here.
        return Observable.create(emitter -> ContactRequestDepency.waitContactRequestDepency(mApplication)
                .subscribe(depency -> RxHttp.postJson(String.format(Locale.US, "https://%s:%d/rest/usg/abs/v1/ctd/call",
                        depency.getHost(), depency.getPort()))
                        .addHeader("Authorization", "Basic " + depency.getToken())
                        .setJsonParams(new JSONObject().put("calleeName", calleeName).put("calleeNumber", calleeNumber)
                                .put("callbackNumber", callbackNumber).toString())
                        .subscribeOn(Foundation.getThreadHandle().getSubThreadSchedule())
                        .asString()
                        .subscribe(s -> {
                            // If the body is not JSON, this constructor throws inside onNext.
                            // RxJava's lambda observer then disposes the stream and calls the
                            // error handler below, which logs it and emits
                            // Contact_BASIC_UnknownError.
                            JSONObject output = new JSONObject(s);
                            if (!output.has("returnCode")) {
                                emitter.onError(new BizException(Error.Contact_BASIC_MissingReturnCode));
                            } else if (!"000000000".equals(output.getString("returnCode"))) {
                                emitter.onError(new ServerException(output.getString("returnCode")));
                            } else {
                                emitter.onNext(true);
                            }
                        }, error -> {
                            HCLog.e(TAG, "[startCTDCall] failed: " + error.toString());
                            // An HTTP status failure keeps its status, turned to text by
                            // ServerException's int constructor; for example, 401 gives serverCode
                            // "401". Any other failure, such as a timeout, is collapsed into one
                            // BizException.
                            if (error instanceof HttpStatusCodeException) {
                                emitter.onError(new ServerException(((HttpStatusCodeException) error).getStatusCode()));
                            } else {
                                emitter.onError(new BizException(Error.Contact_BASIC_UnknownError));
                            }
                        }), emitter::onError));
    }
}
