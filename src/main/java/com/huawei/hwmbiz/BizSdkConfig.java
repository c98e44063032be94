/*
 * Holds the options and callbacks handed to HWMBizSdk.init: a notification handler, UI and API
 * hook listeners, a push API, a network-change observer and three flags. Every setter returns
 * this, so a config can be built in one chained expression. init copies the three flags once, so
 * later changes to them do not reach TupConfig or HWMBizSdk.isReloginWhileLaunchInConfMain.
 */
package com.huawei.hwmbiz;

import com.huawei.hwmbiz.push.PushApi;
import com.huawei.hwmfoundation.hook.ApiHookListener;
import com.huawei.hwmfoundation.hook.uiHook.UiHookListener;
import com.huawei.hwmfoundation.utils.network.NetworkChangeObserver;

public class BizSdkConfig {

    /**
     * Read on each event by BizConfListener; it may stay null, in which case those events are
     * dropped.
     */
    private BizNotificationHandler bizNotificationHandler;

    private UiHookListener uiHookListener;

    private ApiHookListener apiHookListener;

    private PushApi pushApi;

    /**
     * Registered with NetworkChangeReceiver during init.
     */
    private NetworkChangeObserver netWorkChangeHandle;

    /**
     * Defaults to false; init copies it into the static snapshot that
     * HWMBizSdk.isReloginWhileLaunchInConfMain returns.
     */
    private boolean reloginWhileLaunchInConfMain;

    /**
     * Both of these flags default to true, so TupConfig receives true for them unless they are set
     * to false before init.
     */
    private boolean needIm = true;

    private boolean needScreenShare = true;

    public BizNotificationHandler getBizNotificationHandler() {
        return bizNotificationHandler;
    }

    public BizSdkConfig setBizNotificationHandler(BizNotificationHandler bizNotificationHandler) {
        this.bizNotificationHandler = bizNotificationHandler;
        return this;
    }

    public UiHookListener getUiHookListener() {
        return uiHookListener;
    }

    public BizSdkConfig setUiHookListener(UiHookListener uiHookListener) {
        this.uiHookListener = uiHookListener;
        return this;
    }

    public ApiHookListener getApiHookListener() {
        return apiHookListener;
    }

    public BizSdkConfig setApiHookListener(ApiHookListener apiHookListener) {
        this.apiHookListener = apiHookListener;
        return this;
    }

    public PushApi getPushApi() {
        return pushApi;
    }

    public BizSdkConfig setPushApi(PushApi pushApi) {
        this.pushApi = pushApi;
        return this;
    }

    public NetworkChangeObserver getNetWorkChangeHandle() {
        return netWorkChangeHandle;
    }

    public BizSdkConfig setNetWorkChangeHandle(NetworkChangeObserver netWorkChangeHandle) {
        this.netWorkChangeHandle = netWorkChangeHandle;
        return this;
    }

    public boolean isReloginWhileLaunchInConfMain() {
        return reloginWhileLaunchInConfMain;
    }

    public BizSdkConfig setReloginWhileLaunchInConfMain(boolean reloginWhileLaunchInConfMain) {
        this.reloginWhileLaunchInConfMain = reloginWhileLaunchInConfMain;
        return this;
    }

    public boolean isNeedIm() {
        return needIm;
    }

    public BizSdkConfig setNeedIm(boolean needIm) {
        this.needIm = needIm;
        return this;
    }

    public boolean isNeedScreenShare() {
        return needScreenShare;
    }

    public BizSdkConfig setNeedScreenShare(boolean needScreenShare) {
        this.needScreenShare = needScreenShare;
        return this;
    }
}
