/*
 * Starts the SDK from a host Application and an OpenSDKConfig. init stores both in static fields
 * and fills in the logger, Java logger and kick-out handles where the config has none. It then
 * sets up Foundation, the business SDK, call and conference listeners, observers, lifecycle
 * callbacks, UI handles and Login in a fixed sequence. The other static methods read or change
 * that stored state, so init has to run first. Before it, getSdkConfig returns null,
 * setServerConfig does nothing and getApplicationContext throws a NullPointerException.
 */
package com.huawei.cloudlink.openapi;

import android.app.Application;
import android.arch.lifecycle.ProcessLifecycleOwner;
import android.content.Context;
import android.content.IntentFilter;
import android.support.annotation.NonNull;

import com.huawei.cloudlink.ApplicationObserver;
import com.huawei.cloudlink.applicationDI.ActivityLifecycleHandle;
import com.huawei.cloudlink.applicationDI.ApiHookHandle;
import com.huawei.cloudlink.applicationDI.EventbusHandle;
import com.huawei.cloudlink.applicationDI.FileProviderHandle;
import com.huawei.cloudlink.applicationDI.GlobalCallListener;
import com.huawei.cloudlink.applicationDI.GlobalConfListener;
import com.huawei.cloudlink.applicationDI.JavaLoggerHandler;
import com.huawei.cloudlink.applicationDI.LoggerHandle;
import com.huawei.cloudlink.applicationDI.NetWorkChangeHandle;
import com.huawei.cloudlink.applicationDI.PermissionHandle;
import com.huawei.cloudlink.applicationDI.ThreadpoolHandle;
import com.huawei.cloudlink.applicationDI.UiHookHandler;
import com.huawei.cloudlink.openapi.api.ICloudLinkOpenApi;
import com.huawei.cloudlink.openapi.api.UiSdkApiFactory;
import com.huawei.cloudlink.openapi.api.impl.CloudLinkOpenApiImpl;
import com.huawei.cloudlink.openapi.dependency.kickout.KickOutDefaultHandle;
import com.huawei.cloudlink.ut.UTHandle;
import com.huawei.hwmbiz.BizConfListener;
import com.huawei.hwmbiz.BizSdkConfig;
import com.huawei.hwmbiz.HWMBizSdk;
import com.huawei.hwmbiz.Login;
import com.huawei.hwmconf.presentation.ConfUI;
import com.huawei.hwmconf.presentation.presenter.CallObserver;
import com.huawei.hwmconf.presentation.presenter.ConfObserver;
import com.huawei.hwmconf.presentation.presenter.DataConfObserver;
import com.huawei.hwmconf.presentation.presenter.DeviceObserver;
import com.huawei.hwmconf.presentation.presenter.ShareObserver;
import com.huawei.hwmconf.presentation.receiver.PhoneStatReceiver;
import com.huawei.hwmconf.sdk.HWMConf;
import com.huawei.hwmconf.sdk.util.Utils;
import com.huawei.hwmfoundation.Foundation;
import com.huawei.hwmfoundation.depency.IJavaLoggerHandler;
import com.huawei.hwmfoundation.depency.ILoggerHandle;
import com.huawei.hwmfoundation.foregroundservice.HCFgService;
import com.huawei.hwmlogger.HCLog;

public class HWMSdk {
    private static final String TAG = "HWMSdk";

     /**
      * Null until init; it is the caller's own config object, so defaults written into it during
      * init are visible to the caller too.
      */
     static OpenSDKConfig sSdkConfig;

     /**
      * Set by init; getApplicationContext reads it, and registerPhoneStatReceiver only logs it.
      */
     static Application sApplication;

    /**
     * sdkConfig must be non-null. It is dereferenced right after both static fields are assigned,
     * so a null config fails before any subsystem is set up.
     */
    public static void init(@NonNull Application application, OpenSDKConfig sdkConfig) {
        sApplication = application;
        sSdkConfig = sdkConfig;
        // These values are forwarded only here, so changing them on the config after init does not
        // reach Login or HWMConf.
        Login.setIsWelinkcVersion(sSdkConfig.isWelinkcVersion());
        HWMConf.setClmNotifyHandler(sSdkConfig.getNotifyHandler());
        // The logger handle is resolved first because the UT handle and the Java logger handler
        // are both built from it.
        ILoggerHandle loggerHandle = getLoggerHandle(application, sdkConfig);
        UTHandle utHandle = UTHandle.getInstance(application, loggerHandle);
        IJavaLoggerHandler javaLoggerHandler = getJavaLoggerHandler(loggerHandle, sdkConfig);
        // The default is written into the caller's config, so getKickOutHandle is non-null after
        // init even if the caller never set one.
        if (sSdkConfig.getKickOutHandle() == null) {
            sSdkConfig.setKickOutHandle(new KickOutDefaultHandle());
        }
        // This handle is passed even when null, unlike the menu handle below, which replaces
        // ConfUI's value only when the config supplies one.
        HWMConf.setConfLinkHandle(sSdkConfig.getConfLinkHandle());
        if (sSdkConfig.getConfMenuHandle() != null) {
            ConfUI.setConfMenuHandle(sSdkConfig.getConfMenuHandle());
        }
        //foundation初始化
        Foundation.init(sdkConfig.getCrashReportHandle(), loggerHandle,
                new ThreadpoolHandle(), null, new FileProviderHandle(),
                new PermissionHandle(), javaLoggerHandler, null);

        //bizSdk初始化
        BizSdkConfig bizSdkConfig = new BizSdkConfig()
                .setNeedIm(sdkConfig.isNeedIm())
                .setNeedScreenShare(sdkConfig.isNeedScreenShare())
                .setUiHookListener(new UiHookHandler(utHandle))
                .setApiHookListener(new ApiHookHandle(utHandle))
                .setPushApi(sdkConfig.getPushApi())
                .setBizNotificationHandler(sdkConfig.getBizNotificationHandler())
                .setNetWorkChangeHandle(new NetWorkChangeHandle(application,utHandle))
                .setReloginWhileLaunchInConfMain(sdkConfig.isReloginWhileLaunchInConfMain());
        // Besides the config's flags, push API and notification handler, the business SDK gets UI
        // hook, API hook and network change handlers that all share the UT handle created above.
        HWMBizSdk.init(application, bizSdkConfig);
        //添加会议内通知监听
        HWMConf.getInstance().getConfSdkApi().getConfApi().addListener(new BizConfListener());
        //初始化事件总线
        new EventbusHandle().init();
        //添加呼叫事件监听
        HWMConf.getInstance().getConfSdkApi().getCallApi().addListener(new GlobalCallListener());
        //添加会议入会事件监听
        HWMConf.getInstance().getConfSdkApi().getConfApi().addListener(new GlobalConfListener());
        //待机
        ProcessLifecycleOwner.get().getLifecycle().addObserver(new ApplicationObserver(application));
        //去电广播
        registerPhoneStatReceiver();
        //注册监听
        DataConfObserver.getInstance();
        // These getInstance calls run here so that every observer exists by the time init returns.
        CallObserver.getInstance();
        ConfObserver.getInstance();
        ShareObserver.getInstance();
        DeviceObserver.getInstance();
        //页面跳转监听
        application.registerActivityLifecycleCallbacks(new ActivityLifecycleHandle());
        // The share handle is set unconditionally, so a null from the config reaches ConfUI as is;
        // the handles after it are applied only when non-null.
        ConfUI.setShareHandle(sSdkConfig.getShareHandle());
        if (sSdkConfig.getConfRouteDifferenceHandle() != null) {
            ConfUI.setConfRouteDifferenceHandle(sSdkConfig.getConfRouteDifferenceHandle());
        }
        if (sSdkConfig.getAddAttendeesHandle() != null) {
            ConfUI.setAddAttendees(sSdkConfig.getAddAttendeesHandle());
        }
        if (sSdkConfig.getConfNotificationDifferenceHandle() != null) {
            ConfUI.setConfNotificationDifferenceHandle(sSdkConfig.getConfNotificationDifferenceHandle());
        }
        if (sSdkConfig.getInMeetingDifferenceHandle() != null) {
            ConfUI.setInMeetingDifferenceHandle(sSdkConfig.getInMeetingDifferenceHandle());
        }
        if (sSdkConfig.getWatermarkHandle() != null) {
            ConfUI.setWatermarkHandle(sSdkConfig.getWatermarkHandle());
        }
        if (sSdkConfig.getRecallDifferenceHandle() != null) {
            ConfUI.setRecallDifferenceHandle(sSdkConfig.getRecallDifferenceHandle());
        }
        // Login always receives the application, but it receives the server CA handle only when
        // the config has one.
        Login.setApplication(application);
        if (sSdkConfig.getServerCaHandle() != null) {
            Login.setServerCaHandle(sSdkConfig.getServerCaHandle());
        }
        HCFgService.init(application, null, null, "HWNotificationManager_Default", "HWNotificationManager_Low");
    }

    /**
     * getLoggerHandle
     *
     * @param application application
     * @param sdkConfig   sdkConfig
     * @return ILoggerHandle
     */
    private static ILoggerHandle getLoggerHandle(Application application, OpenSDKConfig sdkConfig) {
        // The caller's logger wins. A LoggerHandle built on the application is used only when none
        // is configured, and that default is not stored back into the config.
        ILoggerHandle loggerHandle;
        if (sdkConfig.getLoggerHandle() == null) {
            loggerHandle = new LoggerHandle(application);
        } else {
            loggerHandle = sdkConfig.getLoggerHandle();
        }
        return loggerHandle;
    }

    /**
     * getJavaLoggerHandler
     *
     * @param loggerHandle loggerHandle
     * @param sdkConfig    sdkConfig
     * @return IJavaLoggerHandler
     */
    private static IJavaLoggerHandler getJavaLoggerHandler(ILoggerHandle loggerHandle, OpenSDKConfig sdkConfig) {
        IJavaLoggerHandler javaLoggerHandler;
        if (sdkConfig.getJavaLoggerHandler() == null) {
            // The default Java logger is created from the resolved handle's log path, whether that
            // handle came from the config or was built as a default.
            javaLoggerHandler = new JavaLoggerHandler(loggerHandle.getLogPath());
        } else {
            javaLoggerHandler = sdkConfig.getJavaLoggerHandler();
        }
        return javaLoggerHandler;
    }

    /**
     * 获取openApi
     *
     * @param app app
     * @return ICloudLinkOpenApi
     */
    public static ICloudLinkOpenApi getOpenApi(Application app) {
        // Obtains the open API from UiSdkApiFactory for CloudLinkOpenApiImpl; this method reads
        // none of the state set by init.
        return UiSdkApiFactory.getInstance().getApiInstance(CloudLinkOpenApiImpl.class, app, true);
    }

    public static OpenSDKConfig getSdkConfig() {
        return sSdkConfig;
    }

    public static Context getApplicationContext() {
        return sApplication.getApplicationContext();
    }

    /**
     * 设置服务器地址，端口号
     *
     * @param address 地址信息
     * @param port    端口号
     */
    public static void setServerConfig(String address, String port) {
        // Writes the fields directly, bypassing the config setters. Before init there is no config
        // and the call is silently ignored; neither value is checked.
        if (sSdkConfig != null) {
            sSdkConfig.serverAddress = address;
            sSdkConfig.serverPort = port;
        }
    }


    /**
     * 注册监听去电
     */
    private static void registerPhoneStatReceiver() {
        HCLog.i(TAG, " registerPhoneStatReceiver " + sApplication);
        PhoneStatReceiver mPhoneReceiver = new PhoneStatReceiver();
        IntentFilter intentFilter = new IntentFilter();
        // The receiver listens for outgoing-call and phone-state broadcasts and is registered on
        // the application from Utils.getApp, not on sApplication.
        intentFilter.addAction("android.intent.action.NEW_OUTGOING_CALL");
        intentFilter.addAction("android.intent.action.PHONE_STATE");
        Application app = Utils.getApp();
        app.registerReceiver(mPhoneReceiver, intentFilter);
    }
}
