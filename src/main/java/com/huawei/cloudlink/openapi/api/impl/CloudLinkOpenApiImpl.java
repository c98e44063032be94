/*
 * Implements the open API by handing each request to a dedicated action object and calling
 * actionPerformed on it. Login state is tracked here in a volatile flag: login sets or clears it
 * through a wrapping callback, and logout checks it first. When no login has succeeded, logout
 * fails on the main thread without contacting the SDK. Logout results are likewise posted to the
 * main looper.
 */
package com.huawei.cloudlink.openapi.api.impl;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.huawei.cloudlink.openapi.api.ICloudLinkOpenApi;
import com.huawei.cloudlink.openapi.api.param.CLMResult;
import com.huawei.cloudlink.openapi.api.param.CallParam;
import com.huawei.cloudlink.openapi.api.param.CreateConfParam;
import com.huawei.cloudlink.openapi.api.param.JoinConfParam;
import com.huawei.cloudlink.openapi.api.param.LoginParam;
import com.huawei.hwmbiz.HWMBizSdk;
import com.huawei.hwmbiz.eventbus.LoginResult;
import com.huawei.hwmbiz.exception.Error;
import com.huawei.hwmconf.presentation.interactor.JoinConfInteractor;
import com.huawei.hwmconf.presentation.interactor.JoinConfInteractorImpl;
import com.huawei.hwmconf.sdk.model.conf.entity.ConfInfo;
import com.huawei.hwmfoundation.callback.HwmCallback;

import loginlogic.LoginCompletedResult;

public class CloudLinkOpenApiImpl implements ICloudLinkOpenApi {

    private static final String TAG = "CloudLinkOpenApiImpl";

    Application application;
    /**
     * Bound to the main looper, so callback invocations posted here run on the UI thread.
     */
    Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Created once per instance and shared by every joinConf call.
     */
    JoinConfInteractor joinConfInteractor;

    /**
     * Volatile so that a write made in a login or logout callback is seen by a logout call made on
     * another thread.
     */
    private volatile boolean hasLogin = false;

    public CloudLinkOpenApiImpl(Application application) {
        this.application = application;
        this.joinConfInteractor = new JoinConfInteractorImpl();
    }

    @Override
    public void login(LoginParam loginParam, HwmCallback<LoginResult> callback) {
        // The wrapper updates hasLogin before forwarding, so a logout issued from inside the
        // caller's success callback already sees the logged-in state.
        new LoginAction(application, loginParam, new HwmCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                hasLogin = true;
                callback.onSuccess(loginResult);
            }

            @Override
            public void onFailed(int errorCode, String errorMsg) {
                hasLogin = false;
                callback.onFailed(errorCode, errorMsg);
            }
        }).actionPerformed();
    }

    @Override
    public void loginBySSO(String thirdAccount, String thirdToken, HwmCallback<CLMResult> callback) {

    }

    @Override
    public void createConf(CreateConfParam createConfParam, HwmCallback<ConfInfo> callback) {
        new CreateConfAction(createConfParam,callback).actionPerformed();
    }

    @Override
    public void joinConf(JoinConfParam joinConfParam, HwmCallback<Void> callback) {
        new JoinConfAction(joinConfParam, joinConfInteractor,  callback).actionPerformed();
    }

    @Override
    public void startCall(CallParam callParam, HwmCallback<Void> callback) {
        new StartCallAction(callParam, callback).actionPerformed();
    }

    @Override
    public void logout(HwmCallback<LoginCompletedResult> callback) {
        // Without a prior successful login, the caller gets Logout_ERR_HasNotLogin and the SDK
        // logout is skipped.
        if (!hasLogin) {
            mainHandler.post(() -> callback.onFailed(Error.Logout_ERR_HasNotLogin.getCode(),
                    Error.Logout_ERR_HasNotLogin.getMessage()));
            return;
        }

        HWMBizSdk.getLoginApi().logout(new HwmCallback<LoginCompletedResult>() {
            @Override
            public void onSuccess(LoginCompletedResult loginCompletedResult) {
                hasLogin = false;
                mainHandler.post(()->callback.onSuccess(loginCompletedResult));
            }

            @Override
            public void onFailed(int i, String s) {
                // A failed logout leaves hasLogin unchanged, so another logout can be tried.
                mainHandler.post(()->callback.onFailed(i, s));
            }
        });
    }
}
