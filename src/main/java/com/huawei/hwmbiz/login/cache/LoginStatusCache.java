package com.huawei.hwmbiz.login.cache;

import com.huawei.hwmbiz.login.model.LoginInfoModel;

/**
 * The login state of this process: the status the login engine last reported and the account
 * info of the running login (AuthorizeInfoEnhance or HuaweiAuthTokenParam).
 */
public class LoginStatusCache {
    private static volatile LoginInfoModel.LoginStatus sLoginStatus = LoginInfoModel.LoginStatus.UN_LOGIN;
    private static volatile Object sLoginAccountInfo;

    public static void setLoginStatus(LoginInfoModel.LoginStatus loginStatus) {
        sLoginStatus = loginStatus;
    }

    public static int getLoginStatus() {
        return sLoginStatus.ordinal();
    }

    public static void resetLoginStatus() {
        sLoginStatus = LoginInfoModel.LoginStatus.UN_LOGIN;
    }

    public static boolean isLogin() {
        return sLoginStatus == LoginInfoModel.LoginStatus.LOGIN_SUCCESS;
    }

    public static void setLoginAccountInfo(Object loginAccountInfo) {
        sLoginAccountInfo = loginAccountInfo;
    }

    public static Object getsLoginAccountInfo() {
        return sLoginAccountInfo;
    }

    public static boolean hasAccountInfo() {
        return sLoginAccountInfo != null;
    }
}
