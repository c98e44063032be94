/*
 * Sends an SMS verification code to a phone number, then binds that number to the signed-in user's
 * account, each as an Observable. Both calls reject an empty or badly formed number before any
 * network work. They then wait for the user's cached info and for ContactRequestDepency before
 * sending a JSON request. The number is sent with a +86 prefix, and the token is Base64-decoded
 * into an X-Auth-Token header. A successful bind refreshes MyInfoCache from the server; HTTP
 * status failures become ServerException, and in bindPhone a 400 is read as a wrong verification
 * code.
 */
package com.huawei.hwmbiz.contact.api.impl;

import android.app.Application;
import android.text.TextUtils;

import com.huawei.hwmbiz.contact.api.MobilePhoneApi;
import com.huawei.hwmbiz.contact.cache.MyInfoCache;
import com.huawei.hwmbiz.exception.BizException;
import com.huawei.hwmbiz.exception.Error;
import com.huawei.hwmbiz.exception.ServerException;
import com.huawei.hwmfoundation.hook.api.ApiFactory;
import com.huawei.hwmlogger.HCLog;

import io.reactivex.Observable;

import java.util.Base64;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

import rxhttp.wrapper.RxHttp;
import rxhttp.wrapper.exception.HttpStatusCodeException;

/**
 * 手机号接口实现类。
 *
 */
public class MobilePhoneImpl implements MobilePhoneApi {
    private static final String TAG = "MobilePhoneImpl";
    private Application mApplication;

    /**
     * 构造函数
     */
    public MobilePhoneImpl(Application application) {
        mApplication = application;
    }

    public static synchronized MobilePhoneApi getInstance(Application application) {
        // Delegates creation and reuse to ApiFactory with this class and the application; being
        // synchronized, concurrent callers enter one at a time.
        return ApiFactory.getInstance().getApiInstance(MobilePhoneImpl.class, application, true);
    }

    @Override
    public Observable<String> sendVerifyCode(String phoneNumber) {
        return Observable.create(e -> {
            // 入参校验
            if (TextUtils.isEmpty(phoneNumber)) {
                e.onError(new BizException(Error.Contact_PHONE_NUM_Empty));
                return;
            }

            // The emptiness check must come first: checkPhoneNumFormat calls length() and would
            // throw on a null number.
            if (!checkPhoneNumFormat(phoneNumber)) {
                e.onError(new BizException(Error.Contact_PHONE_NUM_FormatError));
                return;
            }

            final String[] userName = new String[1];

            // 请求发送验证码
            MyInfoCache.getInstance(mApplication)
                    .getCacheDataAsyncBlock()
                    .flatMap(myInfoModel -> {
                        // Chaining on MyInfoCache means a failure to load the user's info skips
                        // the request and reaches the error consumer below.
                        userName[0] = myInfoModel.getName();
                        return ContactRequestDepency.waitContactRequestDepency(mApplication);
                    })
                    .subscribe(contactRequestDepency -> {
                        HCLog.i(TAG, "[sendVerifyCode] start.");

                        // Locale.US keeps the port formatted with ASCII digits regardless of the
                        // device locale.
                        String uri = String.format(Locale.US, "https://%s:%d/v1/usg/dcs/member/verification-code",
                                contactRequestDepency.getHost(), contactRequestDepency.getPort());

                        // The token is Base64-decoded and sent as UTF-8 text in X-Auth-Token; the
                        // body holds only contact, so "13812345678" is sent as "+8613812345678".
                        RxHttp.postJson(uri)
                                .addHeader("X-Auth-Token", new String(Base64.getDecoder().decode(contactRequestDepency.getToken()), "UTF-8"))
                                .setJsonParams(new JSONObject()
                                        .put("contact", "+86" + phoneNumber)
                                        .toString())
                                .asString()
                                .subscribe(successRsp -> {
                                    HCLog.i(TAG, "[sendVerifyCode] get response.");
                                    // The raw response body is emitted and the stream completes.
                                    e.onNext(successRsp);
                                    e.onComplete();
                                }, throwable -> {
                                    HCLog.e(TAG, "[sendVerifyCode] failed: " + throwable.toString());
                                    // An HTTP status is kept in a ServerException; any other
                                    // throwable becomes the unknown contact error.
                                    if (throwable instanceof HttpStatusCodeException) {
                                        HttpStatusCodeException httpStatusCodeException = (HttpStatusCodeException) throwable;
                                        e.onError(new ServerException(httpStatusCodeException.getStatusCode()));
                                    } else {
                                        e.onError(new BizException(Error.Contact_BASIC_UnknownError));
                                    }
                                });
                    }, throwable -> {
                        // Failures of the info cache or of the request dependency reach the caller
                        // unchanged.
                        HCLog.e(TAG, "[sendVerifyCode] failed: " + throwable.toString());
                        e.onError(throwable);
                    });
        });
    }

    @Override
    public Observable<String> bindPhone(String phoneNumber, String verifyCode) {
        return Observable.create(e -> {
            // 入参校验
            if (TextUtils.isEmpty(phoneNumber)) {
                e.onError(new BizException(Error.Contact_PHONE_NUM_Empty));
                return;
            }

            if (!checkPhoneNumFormat(phoneNumber)) {
                e.onError(new BizException(Error.Contact_PHONE_NUM_FormatError));
                return;
            }

            final String[] userName = new String[1];

            // 请求绑定手机号
            MyInfoCache.getInstance(mApplication)
                    .getCacheDataAsyncBlock()
                    .flatMap(myInfoModel -> {
                        userName[0] = myInfoModel.getName();
                        return ContactRequestDepency.waitContactRequestDepency(mApplication);
                    })
                    .subscribe(contactRequestDepency -> {
                        HCLog.i(TAG, "[bindPhone] start.");

                        // Uses the same host and port as the code request, but a PUT to the
                        // contact endpoint that carries the code and a fixed country value.
                        String uri = String.format(Locale.US, "https://%s:%d/v1/usg/dcs/member/contact",
                                contactRequestDepency.getHost(), contactRequestDepency.getPort());

                        RxHttp.putJson(uri)
                                .addHeader("X-Auth-Token", new String(Base64.getDecoder().decode(contactRequestDepency.getToken()), "UTF-8"))
                                .setJsonParams(new JSONObject()
                                        .put("contact", "+86" + phoneNumber)
                                        .put("verificationCode", verifyCode)
                                        .put("country", "chinaPR")
                                        .toString())
                                .asString()
                                .subscribe(successRsp -> {
                                    // The user's info is reloaded from the server so the cache is
                                    // refreshed after the bind; the response is emitted without
                                    // waiting for that reload.
                                    HCLog.i(TAG, "[bindPhone] get response.");

                                    // 绑定手机号成功后更新USG用户信息
                                    MyInfoCache.getInstance(mApplication)
                                            .loadMyInfoFromUSG()
                                            .subscribe();
                                    e.onNext(successRsp);
                                }, throwable -> {
                                    HCLog.e(TAG, "[bindPhone] failed: " + throwable.toString());
                                    if (throwable instanceof HttpStatusCodeException) {
                                        HttpStatusCodeException httpStatusCodeException = (HttpStatusCodeException) throwable;
                                        // Status codes are compared as strings here: "400" is
                                        // reported as a wrong verification code, and any other
                                        // status as a ServerException with that code.
                                        if (httpStatusCodeException.getStatusCode().equals("400")) {
                                            e.onError(new BizException(Error.Contact_PHONE_NUM_VerifyCodeError));
                                        } else {
                                            e.onError(new ServerException(httpStatusCodeException.getStatusCode()));
                                        }
                                    } else {
                                        e.onError(new BizException(Error.Contact_BASIC_UnknownError));
                                    }
                                });
                    }, throwable -> {
                        HCLog.e(TAG, "[bindPhone] failed: " + throwable.toString());
                        e.onError(throwable);
                    });
        });
    }

    /**
     * 入参基本校验。
     * code: 手机号
     */
    private boolean checkPhoneNumFormat(String code) {
        // Rejects anything that is not exactly 11 characters before compiling the pattern.
        if (code.length() != 11) {
            return false;
        }
        // The number must start with 1, then have a second and third digit from 3x, 5x, 8x, 44-49,
        // 62, 65-67, 70-78, 91, 98 or 99, then eight digits: "13812345678" passes, while
        // "12012345678" and "17912345678" fail.
        String regex = "^[1](([358][\\d])|([4][456789])|([6][2567])|([7][0-8])|([9][189]))[\\d]{8}$";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(code);
        return matcher.matches();
    }
}
