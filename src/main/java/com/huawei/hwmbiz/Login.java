/*
 * Static registry of login dependencies: a version flag, an auth-token handle, a server CA handle,
 * an application and a push API, each with a plain getter and setter. HWMBizSdk.init fills in the
 * push API; the other fields keep their defaults until their setters are called.
 */
package com.huawei.hwmbiz;

import android.app.Application;

import com.huawei.hwmbiz.dependency.IHuaweiAuthTokenHandle;
import com.huawei.hwmbiz.dependency.IServerCaHandle;
import com.huawei.hwmbiz.push.PushApi;

public class Login {
    /**
     * These fields are package-private, so other classes in this package can write them directly
     * without the setters.
     */
    static boolean isWelinkcVersion;

    static IHuaweiAuthTokenHandle huaweiAuthTokenHandle;

    static IServerCaHandle serverCaHandle;

    static Application application;

    static PushApi pushApi;

    public static boolean isIsWelinkcVersion() {
        return isWelinkcVersion;
    }

    public static void setIsWelinkcVersion(boolean isWelinkcVersion) {
        Login.isWelinkcVersion = isWelinkcVersion;
    }

    public static PushApi getPushApi() {
        return pushApi;
    }

    public static void setPushApi(PushApi pushApi) {
        Login.pushApi = pushApi;
    }

    public static IHuaweiAuthTokenHandle getHuaweiAuthTokenHandle() {
        return huaweiAuthTokenHandle;
    }

    public static void setHuaweiAuthTokenHandle(IHuaweiAuthTokenHandle huaweiAuthTokenHandle) {
        Login.huaweiAuthTokenHandle = huaweiAuthTokenHandle;
    }

    /**
     * When no handle has been set, a default is created once and kept; its CA path is null and its
     * isVerified returns false. A later setServerCaHandle replaces it.
     */
    public static IServerCaHandle getServerCaHandle() {
        if(serverCaHandle == null) {
            serverCaHandle = new IServerCaHandle() {
                @Override
                public String getCaPath() {
                    return null;
                }

                @Override
                public boolean isVerified() {
                    return false;
                }
            };
        }
        return serverCaHandle;
    }

    public static void setServerCaHandle(IServerCaHandle serverCaHandle) {
        Login.serverCaHandle = serverCaHandle;
    }

    public static Application getApplication() {
        return application;
    }

    public static void setApplication(Application application) {
        Login.application = application;
    }
}
