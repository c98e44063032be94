/*
 * Declares the login engine's entry points: setup, logging, three login overloads, relogin,
 * logout, terminal and network notices, and error mapping. Eight of the thirteen methods return an
 * int straight from the call. The login and logout outcomes, however, arrive later through
 * HwmCallback.
 */
package com.huawei.hwmbiz.login.api;

import com.huawei.hwmbiz.eventbus.LoginResult;
import com.huawei.hwmbiz.exception.Error;
import com.huawei.hwmfoundation.callback.HwmCallback;
import loginlogic.AuthorizeInfo;
import loginlogic.AuthorizeInfoEnhance;
import loginlogic.LOGINLOGIC_E_IM_STATUS;
import loginlogic.LOGINLOGIC_E_LOG_LEVEL;
import loginlogic.LoginCompletedResult;
import loginlogic.ProxyInfo;

public interface LoginApi {
    void init();
    int setLogPath(String strLogPath, LOGINLOGIC_E_LOG_LEVEL enLogLevel, int dwMaxSize, int dwSplitCount);
    void login(AuthorizeInfo authorizeInfo, HwmCallback<LoginResult> callback);
    /**
     * Among the login overloads, only this one returns an int as well as taking a callback, and
     * its callback receives a LoginCompletedResult rather than a LoginResult.
     */
    int login(AuthorizeInfoEnhance authorizeInfo, ProxyInfo proxyInfo, HwmCallback<LoginCompletedResult> callback);
    void login(HuaweiAuthTokenParam param, HwmCallback<LoginResult> callback);
    int relogin();
    int updateTerminalState(LOGINLOGIC_E_IM_STATUS iState, int S16KeepTime, int S16ExtSize1, int S16ExtSize2);
    int logout(HwmCallback<LoginCompletedResult> callback);
    int localIpChange(String ip);
    int enterForeground();
    int enterBackground();
    boolean handlerAccessToken();
    /**
     * Returns an Error constant for an int engine code.
     */
    Error convertErrorCodeToUI(int errorCode);
}
