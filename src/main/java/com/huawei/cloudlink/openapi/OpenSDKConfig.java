/*
 * Collects the options a host application hands to HWMSdk.init, as a fluent builder in which every
 * setter stores one value and returns the same instance. Most fields are package-private, so
 * HWMSdk can also write them directly, as setServerConfig does for the address and port. For
 * several null handles init substitutes a default or skips the step; others reach their subsystem
 * as null. The feature flags and server endpoint have non-null defaults. Constructing an instance
 * also registers the application with DBConfig.
 */
package com.huawei.cloudlink.openapi;

import android.app.Application;

import com.huawei.cloudlink.db.DBConfig;
import com.huawei.cloudlink.openapi.api.CLMConfig;
import com.huawei.cloudlink.openapi.dependency.kickout.IKickOutHandle;
import com.huawei.hwmbiz.BizNotificationHandler;
import com.huawei.hwmbiz.dependency.IServerCaHandle;
import com.huawei.hwmbiz.push.PushApi;
import com.huawei.hwmconf.presentation.dependency.IAddAttendeesHandle;
import com.huawei.hwmconf.presentation.dependency.IConfNotificationDifferenceHandle;
import com.huawei.hwmconf.presentation.dependency.IConfRouteDifferenceHandle;
import com.huawei.hwmconf.presentation.dependency.IInMeetingDifferenceHandle;
import com.huawei.hwmconf.presentation.dependency.IRecallDifferenceHandle;
import com.huawei.hwmconf.presentation.dependency.IWatermarkHandle;
import com.huawei.hwmconf.presentation.dependency.menu.IConfMenuHandle;
import com.huawei.hwmconf.presentation.dependency.share.IShareHandle;
import com.huawei.hwmconf.sdk.dependency.CLMNotifyHandler;
import com.huawei.hwmconf.sdk.dependency.IConfLinkHandle;
import com.huawei.hwmfoundation.depency.ICrashReportHandle;
import com.huawei.hwmfoundation.depency.IFileProvider;
import com.huawei.hwmfoundation.depency.IHuaweiApiClientHandle;
import com.huawei.hwmfoundation.depency.IJavaLoggerHandler;
import com.huawei.hwmfoundation.depency.ILoggerHandle;
import com.huawei.hwmfoundation.depency.IThreadpoolHandle;

public class OpenSDKConfig {
    public static final String SDK_VERSION = "9.1.32";
    /**
     * Set only through the public constructor; no setter replaces it.
     */
    Application application;
    CLMNotifyHandler notifyHandler;
    CLMConfig clmConfig;
    ICrashReportHandle crashReportHandle;
    ILoggerHandle loggerHandle;
    IServerCaHandle serverCaHandle;
    IThreadpoolHandle threadpoolHandle;
    IHuaweiApiClientHandle huaweiApiClientHandle;
    IFileProvider fileProvider;
    PushApi pushApi;
    /**
     * This is the default endpoint when the caller sets no address; HWMSdk.setServerConfig can
     * replace it after init.
     */
    String serverAddress = "bcloudec.huaweicloud.com";
    /**
     * The port is kept as a String and is never parsed or range-checked in this class.
     */
    String serverPort = "443";
    BizNotificationHandler bizNotificationHandler;
    String appId;
    IShareHandle shareHandle;
    IConfRouteDifferenceHandle confRouteDifferenceHandle;
    IAddAttendeesHandle addAttendeesHandle;
    IConfNotificationDifferenceHandle confNotificationDifferenceHandle;
    IInMeetingDifferenceHandle inMeetingDifferenceHandle;
    IWatermarkHandle watermarkHandle;
    /**
     * Defaults to false and is copied into BizSdkConfig during init.
     */
    boolean reloginWhileLaunchInConfMain = false;
    IJavaLoggerHandler javaLoggerHandler;
    /**
     * If the caller leaves this null, HWMSdk.init fills it with a KickOutDefaultHandle.
     */
    IKickOutHandle kickOutHandle;
    IConfLinkHandle confLinkHandle;
    //是否需要数据会议，默认需要
    private boolean needIm = true;
    //是否需要配屏，默认需要
    private boolean needScreenShare = true;
    /**
     * Read at the very start of init and forwarded to Login only then.
     */
    boolean isWelinkcVersion = false;
    //会议Menu
    IConfMenuHandle confMenuHandle;
    IRecallDifferenceHandle recallDifferenceHandle;

    /**
     * Because this constructor is private, any instance built outside the class goes through the
     * public constructor and its DBConfig registration.
     */
    private OpenSDKConfig() {
    }

    public OpenSDKConfig(Application application) {
        this.application = application;
        // Registration happens at construction, so it takes effect even if HWMSdk.init is never
        // called with this config.
        DBConfig.setApplication(application);
    }

    public OpenSDKConfig setAppId(String appId) {
        this.appId = appId;
        return this;
    }

    public OpenSDKConfig setNotifyHandler(CLMNotifyHandler notifyHandler) {
        // HWMConf receives this handler during init even when it is null.
        this.notifyHandler = notifyHandler;
        return this;
    }

    public OpenSDKConfig setClmConfig(CLMConfig clmConfig) {
        this.clmConfig = clmConfig;
        return this;
    }

    public OpenSDKConfig setServerAddress(String serverAddress) {
        // A null is stored as is, with no fallback to the default address.
        this.serverAddress = serverAddress;
        return this;
    }

    public OpenSDKConfig setServerPort(String serverPort) {
        this.serverPort = serverPort;
        return this;
    }

    public OpenSDKConfig setCrashReportHandle(ICrashReportHandle crashReportHandle) {
        this.crashReportHandle = crashReportHandle;
        return this;
    }

    public OpenSDKConfig setLoggerHandle(ILoggerHandle loggerHandle) {
        // A null here makes init build a default LoggerHandle on the application; the chosen
        // handle also supplies the log path for the default Java logger.
        this.loggerHandle = loggerHandle;
        return this;
    }

    public ILoggerHandle getLoggerHandle() {
        // Returns only what the caller set, never the default created during init, so it stays
        // null in that case.
        return loggerHandle;
    }

    public OpenSDKConfig setThreadpoolHandle(IThreadpoolHandle threadpoolHandle) {
        this.threadpoolHandle = threadpoolHandle;
        return this;
    }

    public OpenSDKConfig setHuaweiApiClientHandle(IHuaweiApiClientHandle huaweiApiClientHandle) {
        this.huaweiApiClientHandle = huaweiApiClientHandle;
        return this;
    }

    public OpenSDKConfig setFileProvider(IFileProvider fileProvider) {
        this.fileProvider = fileProvider;
        return this;
    }

    public OpenSDKConfig setPushApi(PushApi pushApi) {
        this.pushApi = pushApi;
        return this;
    }

    public OpenSDKConfig setShareHandle(IShareHandle handle) {
        // Passed to ConfUI unconditionally during init, so a null here reaches ConfUI as null.
        this.shareHandle = handle;
        return this;
    }

    public OpenSDKConfig setReloginWhileLaunchInConfMain(boolean reloginWhileLaunchInConfMain) {
        this.reloginWhileLaunchInConfMain = reloginWhileLaunchInConfMain;
        return this;
    }

    public OpenSDKConfig setConfRouteDifferenceHandle(IConfRouteDifferenceHandle factorySetHandle) {
        this.confRouteDifferenceHandle = factorySetHandle;
        return this;
    }

    public OpenSDKConfig setAddAttendeesHandle(IAddAttendeesHandle handle) {
        // Applied only when non-null, as are the route, notification, in-meeting and watermark
        // handles.
        this.addAttendeesHandle = handle;
        return this;
    }

    public OpenSDKConfig setConfNotificationDifferenceHandle(IConfNotificationDifferenceHandle handle) {
        this.confNotificationDifferenceHandle = handle;
        return this;
    }

    /**
     * 设置会中定制化
     *
     * @param handle handle
     * @return config
     */
    public OpenSDKConfig setInMeetingDifferenceHandle(IInMeetingDifferenceHandle handle) {
        this.inMeetingDifferenceHandle = handle;
        return this;
    }

    public OpenSDKConfig setWatermarkHandle(IWatermarkHandle watermarkHandle) {
        this.watermarkHandle = watermarkHandle;
        return this;
    }

    public IShareHandle getShareHandle() {
        return shareHandle;
    }

    public PushApi getPushApi() {
        return pushApi;
    }

    public String getServerAddress() {
        return serverAddress;
    }

    public String getServerPort() {
        return serverPort;
    }

    public ICrashReportHandle getCrashReportHandle() {
        return crashReportHandle;
    }

    public boolean isReloginWhileLaunchInConfMain() {
        return reloginWhileLaunchInConfMain;
    }

    public CLMNotifyHandler getNotifyHandler() {
        return notifyHandler;
    }

    public IConfRouteDifferenceHandle getConfRouteDifferenceHandle() {
        return confRouteDifferenceHandle;
    }

    public IAddAttendeesHandle getAddAttendeesHandle() {
        return addAttendeesHandle;
    }

    public IConfNotificationDifferenceHandle getConfNotificationDifferenceHandle() {
        return confNotificationDifferenceHandle;
    }

    public IInMeetingDifferenceHandle getInMeetingDifferenceHandle() {
        return inMeetingDifferenceHandle;
    }

    public IWatermarkHandle getWatermarkHandle() {
        return watermarkHandle;
    }

    public IJavaLoggerHandler getJavaLoggerHandler() {
        // When this is null, init instead creates a JavaLoggerHandler from the logger handle's log
        // path.
        return javaLoggerHandler;
    }

    public OpenSDKConfig setJavaLoggerHandler(IJavaLoggerHandler javaLoggerHandler) {
        this.javaLoggerHandler = javaLoggerHandler;
        return this;
    }

    public IKickOutHandle getKickOutHandle() {
        // After init this returns at least the default handle, unless it is set to null again
        // later.
        return kickOutHandle;
    }

    public OpenSDKConfig setKickOutHandle(IKickOutHandle handle) {
        this.kickOutHandle = handle;
        return this;
    }

    /**
     * getConfLinkHandle
     *
     * @return IConfLinkHandle
     */
    public IConfLinkHandle getConfLinkHandle() {
        return confLinkHandle;
    }

    /**
     * setConfLinkHandle
     *
     * @param confLinkHandle confLinkHandle
     * @return OpenSDKConfig
     */
    public OpenSDKConfig setConfLinkHandle(IConfLinkHandle confLinkHandle) {
        // HWMConf receives this even when it is null.
        this.confLinkHandle = confLinkHandle;
        return this;
    }

    public BizNotificationHandler getBizNotificationHandler() {
        return bizNotificationHandler;
    }

    public OpenSDKConfig setBizNotificationHandler(BizNotificationHandler notification) {
        this.bizNotificationHandler = notification;
        return this;
    }

    public boolean isNeedIm() {
        return needIm;
    }

    public OpenSDKConfig setNeedIm(boolean needIm) {
        // Defaults to true and is copied into BizSdkConfig at init; later changes are not
        // forwarded.
        this.needIm = needIm;
        return this;
    }

    public boolean isNeedScreenShare() {
        return needScreenShare;
    }

    public OpenSDKConfig setNeedScreenShare(boolean needScreenShare) {
        this.needScreenShare = needScreenShare;
        return this;
    }

    public boolean isWelinkcVersion() {
        return isWelinkcVersion;
    }

    public OpenSDKConfig setWelinkcVersion(boolean welinkcVersion) {
        // Must be set before init, which copies it to Login once at its start.
        isWelinkcVersion = welinkcVersion;
        return this;
    }

    public IConfMenuHandle getConfMenuHandle() {
        return confMenuHandle;
    }

    /**
     * setConfMenuHandle
     *
     * @param confMenuHandle confMenuHandle
     * @return OpenSDKConfig
     */
    public OpenSDKConfig setConfMenuHandle(IConfMenuHandle confMenuHandle) {
        // Only a non-null handle is passed to ConfUI; a null leaves ConfUI's current menu handle
        // in place.
        this.confMenuHandle = confMenuHandle;
        return this;
    }

    /**
     * setRecallDifferenceHandle
     *
     * @param recallDifferenceHandle recallDifferenceHandle
     * @return this
     */
    public OpenSDKConfig setRecallDifferenceHandle(IRecallDifferenceHandle recallDifferenceHandle) {
        this.recallDifferenceHandle = recallDifferenceHandle;
        return this;
    }

    public IRecallDifferenceHandle getRecallDifferenceHandle() {
        return recallDifferenceHandle;
    }

    public IServerCaHandle getServerCaHandle() {
        return serverCaHandle;
    }

    public OpenSDKConfig setServerCaHandle(IServerCaHandle serverCaHandle) {
        // Forwarded to Login only when non-null.
        this.serverCaHandle = serverCaHandle;
        return this;
    }
}
