/*
 * Logs in with either an access token or an account and password, and reports success only once
 * the SIP layer reports calls enabled. A sticky EventBus subscriber watches SipState but ignores
 * states until a login result is stored. After login succeeds, waitForSipState re-registers the
 * subscriber to replay the latest state. Unless that replay already finished the action, it arms a
 * 10-second timeout on the main-thread handler. SIP readiness, a timeout or a login failure each
 * remove the timeout message, unregister the watcher and post the outcome to the caller on the
 * main thread; a timeout also logs out.
 */
package com.huawei.cloudlink.openapi.api.impl;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.huawei.cloudlink.openapi.HWMSdk;
import com.huawei.cloudlink.openapi.OpenSDKConfig;
import com.huawei.cloudlink.openapi.api.param.LoginAuthType;
import com.huawei.cloudlink.openapi.api.param.LoginParam;
import com.huawei.hwmbiz.HWMBizSdk;
import com.huawei.hwmbiz.Login;
import com.huawei.hwmbiz.eventbus.LoginResult;
import com.huawei.hwmbiz.eventbus.SipState;
import com.huawei.hwmbiz.login.api.HuaweiAuthTokenParam;
import com.huawei.hwmbiz.login.impl.LoginInfoImpl;
import com.huawei.hwmfoundation.callback.HwmCallback;
import com.huawei.hwmfoundation.utils.LayoutUtil;
import com.huawei.hwmfoundation.utils.network.NetworkUtils;
import com.huawei.hwmlogger.HCLog;

import loginlogic.AuthorizeInfo;
import loginlogic.LoginCompletedResult;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LoginAction implements IAction {
    static final String TAG = "LoginAction";
    private static final int MSG_TIME_OUT = 1001;
    LoginParam loginParam;
    HwmCallback<LoginResult> callback;
    Application application;
    LoginResult loginResult;
    /**
     * Set by the watcher when success is being reported; read by waitForSipState to skip
     * re-registering and arming the timeout.
     */
    volatile boolean callbackExecuted = false;
    /**
     * Bound to the main looper, so the timeout, the posted callbacks and the watcher's MAIN-mode
     * events all run in order on one thread.
     */
    Handler mainHandle = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_TIME_OUT:
                    doWhenTimeout();
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Runs from handleMessage on the main thread. The failure is posted rather than called
     * directly, and the logout result is ignored.
     */
    private void doWhenTimeout() {
        mainHandle.post(() -> {
            mainHandle.removeMessages(MSG_TIME_OUT);
            callback.onFailed(com.huawei.hwmbiz.exception.Error.Login_ERR_Sip_TimeOut.getCode(), com.huawei.hwmbiz.exception.Error.Login_ERR_Sip_TimeOut.getMessage());
        });
        EventBus.getDefault().unregister(sipStateWatcher);

        HWMBizSdk.getLoginApi().logout(new HwmCallback<LoginCompletedResult>() {
            @Override
            public void onSuccess(LoginCompletedResult loginCompletedResult) {

            }

            @Override
            public void onFailed(int code, String msg) {

            }
        });
    }

    /**
     * Runs on the main thread once login succeeds. Registering again delivers the latest sticky SIP
     * state now that the login result is set; the 10 s timeout is armed only if SIP has not
     * already reported calls enabled.
     */
    private void waitForSipState() {
        if (!callbackExecuted) {
            // EventBus rejects registering an object that is already registered, so it is
            // unregistered first. Registering again delivers the sticky SipState at once, because
            // this already runs on the main thread.
            EventBus.getDefault().unregister(sipStateWatcher);
            EventBus.getDefault().register(sipStateWatcher);
        }
        // Checked again because the sticky delivery during register can set callbackExecuted: if
        // SIP was already call-enabled, success is posted and no timeout is armed.
        if (!callbackExecuted) {
            mainHandle.sendEmptyMessageDelayed(MSG_TIME_OUT, 10 * 1000);
        }
    }

    private Object sipStateWatcher;

    LoginAction(Application application, LoginParam loginParam, HwmCallback<LoginResult> callback) {
        this.application = application;
        this.loginParam = loginParam;
        this.callback = callback;
        // Sticky subscription in MAIN mode: registering replays the last posted SipState, and
        // every event is handled on the main thread.
        this.sipStateWatcher = new Object() {
            @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
            public void subscriberSipState(SipState sipState) {
                // States without calls enabled are ignored, and the wait continues until the
                // timeout.
                if (sipState.isCallEnable()) {
                    // Before login succeeds there is no result to report; the latest state is
                    // read again once login succeeds.
                    if (loginResult == null) {
                        return;
                    }
                    callbackExecuted = true;
                    HCLog.i(TAG, "subscriberSipState onSuccess " + LoginAction.this.toString());
                    // The timeout is cancelled before success is posted, so doWhenTimeout cannot
                    // also report failure.
                    mainHandle.removeMessages(MSG_TIME_OUT);
                    EventBus.getDefault().unregister(this);
                    mainHandle.post(() -> {
                        callback.onSuccess(loginResult);
                    });
                }
            }
        };
    }

    @Override
    public void actionPerformed() {
        OpenSDKConfig openSDKConfig = HWMSdk.getSdkConfig();
        // Registered before login starts; a state delivered now finds loginResult null and returns
        // early, so the re-register in waitForSipState is what reads it after login.
        EventBus.getDefault().register(sipStateWatcher);

        // Token login takes the server address and port from the SDK config and the user details
        // from loginParam.
        if (loginParam.getLoginAuthType() == LoginAuthType.Huawei_Account_Accessoken) {
            HuaweiAuthTokenParam huaweiAuthTokenParam = new HuaweiAuthTokenParam();
            huaweiAuthTokenParam.setUsgAddress(openSDKConfig.getServerAddress());
            huaweiAuthTokenParam.setUsgPort(openSDKConfig.getServerPort());
            huaweiAuthTokenParam.setAccessToken(loginParam.getHuaweiAccountAccessToken());

            huaweiAuthTokenParam.setHeadImg(loginParam.getHeadImg());
            huaweiAuthTokenParam.setNickName(loginParam.getNickName());
            huaweiAuthTokenParam.setDomain(loginParam.getDomain());
            huaweiAuthTokenParam.setUserId(loginParam.getUserId());

            HWMBizSdk.getLoginApi().login(huaweiAuthTokenParam, new HwmCallback<LoginResult>() {
                @Override
                public void onSuccess(LoginResult loginResult) {
                    // Stored before waitForSipState is posted, so the watcher sees a non-null
                    // result when the sticky state is replayed.
                    LoginAction.this.loginResult = loginResult;
                    // Saving the credentials is not awaited; its outcome is only logged and does
                    // not change what the caller receives.
                    LoginInfoImpl.getInstance(application).saveLoginResult(loginParam.getAccount(), loginParam.getPassword(), loginResult)
                            .subscribe((saved) ->
                                    HCLog.i(TAG, "saveLoginResult success"), (error) ->
                                    HCLog.i(TAG, "saveLoginResult failed " + error.toString()));

                    HCLog.i(TAG, "hw LoginApi login onSuccess " + LoginAction.this.hashCode());

                    // Login callbacks are not assumed to be on the main thread, so the SIP wait is
                    // handed to mainHandle.
                    mainHandle.post(LoginAction.this::waitForSipState);
                }

                @Override
                public void onFailed(int code, String msg) {
                    // Removing the timeout and unregistering here leaves no watcher or timer
                    // behind after a failed login.
                    mainHandle.removeMessages(MSG_TIME_OUT);
                    EventBus.getDefault().unregister(sipStateWatcher);
                    mainHandle.post(() -> {
                        callback.onFailed(code, msg);
                    });
                }
            });
        } else {
            // An empty password, or one longer than 32 characters, fails with code 2 before any
            // server call, after the watcher registered above is removed.
            if (TextUtils.isEmpty(loginParam.getPassword()) || loginParam.getPassword().length() > 32) {
                EventBus.getDefault().unregister(sipStateWatcher);
                mainHandle.post(() -> callback.onFailed(2, "密码不合法"));
                return;
            }

            AuthorizeInfo authorizeInfo;

            // The first argument depends on whether the device is a tablet. The CA flag is 1 when
            // the server CA is verified, a null CA path becomes an empty string, and the
            // configured port string is parsed to an int.
            authorizeInfo = new AuthorizeInfo(LayoutUtil.isTablet(HWMBizSdk.getApplication()) ? 5 : 2, loginParam.getAccount(), loginParam.getPassword(), Login.getServerCaHandle().isVerified() ? 1 : 0, Login.getServerCaHandle().getCaPath() == null ? "" : Login.getServerCaHandle().getCaPath(), openSDKConfig.getServerAddress(), Integer.parseInt(openSDKConfig.getServerPort()), 0
                    , NetworkUtils.getIpAddress(HWMSdk.getApplicationContext()));

            HWMBizSdk.getLoginApi().login(authorizeInfo, new HwmCallback<LoginResult>() {
                @Override
                public void onSuccess(LoginResult loginResult) {
                    LoginAction.this.loginResult = loginResult;
                    HCLog.i(TAG, "saveLoginResult start");
                    LoginInfoImpl.getInstance(application).saveLoginResult(loginParam.getAccount(), loginParam.getPassword(), loginResult)
                            .subscribe((saved) ->
                                    HCLog.i(TAG, "saveLoginResult success"), (error) ->
                                    HCLog.i(TAG, "saveLoginResult failed " + error.toString()));

                    HCLog.i(TAG, "LoginApi login onSuccess " + LoginAction.this.hashCode());

                    mainHandle.post(LoginAction.this::waitForSipState);
                }

                @Override
                public void onFailed(int code, String msg) {
                    mainHandle.removeMessages(MSG_TIME_OUT);
                    EventBus.getDefault().unregister(sipStateWatcher);
                    mainHandle.post(() -> {
                        callback.onFailed(code, msg);
                    });
                }
            });
        }
    }
}
