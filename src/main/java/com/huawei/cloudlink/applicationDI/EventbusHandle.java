/*
 * Reacts to EventBus kick-out and foreground/background events, with subscribers running on the
 * main thread; init registers once and release unregisters. When the app goes to the background
 * during a video conference or call, the camera is switched off and its earlier state is saved in
 * ConfUIConfig. On return to the foreground, a pending incoming conference or call screen is
 * reopened first. Otherwise the camera is switched back on if it was on before.
 */
package com.huawei.cloudlink.applicationDI;

import com.huawei.cloudlink.openapi.HWMSdk;
import com.huawei.hwmbiz.eventbus.KickOutState;
import com.huawei.hwmconf.presentation.ConfUIConfig;
import com.huawei.hwmconf.presentation.model.InComingCallModel;
import com.huawei.hwmconf.presentation.router.ConfRouter;
import com.huawei.hwmconf.sdk.HWMConf;
import com.huawei.hwmlogger.HCLog;
import com.mapp.hcmobileframework.eventbus.ApplicationState;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class EventbusHandle {

    static final String TAG = EventbusHandle.class.getSimpleName();

    public void init() {
        // EventBus rejects registering the same subscriber twice, so the isRegistered check makes
        // repeated init calls harmless.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    public void release() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * Because it is sticky, a KickOutState posted before init is still delivered on registration;
     * it reaches the kick-out handle only when both the SDK config and the handle exist.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void subscriberKickOutState(KickOutState state) {
        if (HWMSdk.getSdkConfig() != null) {
            if (HWMSdk.getSdkConfig().getKickOutHandle() != null) {
                HWMSdk.getSdkConfig().getKickOutHandle().onKickedOut(state);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void subscribeApplicationState(ApplicationState state) {
        // Any state other than BACKGROUND is treated as foreground, both for this flag and for the
        // branch below.
        ConfUIConfig.getInstance().setForeground(state.getState() == ApplicationState.State.FOREGROUND);
        if (state.getState() == ApplicationState.State.BACKGROUND) {
            handleEnterBackground();
        } else {
            handleEnterForeground();
        }
    }

    private void handleEnterBackground() {
        HCLog.i(TAG, " handleEnterBackground ");
        if (!HWMConf.getInstance().getConfSdkApi().getConfApi().isVideoConf() &&
                !HWMConf.getInstance().getConfSdkApi().getCallApi().isVideoCall()) {
            return;
        }
        if (ConfUIConfig.getInstance().isLowVideoBw()) {
            HCLog.w(TAG, " handleEnterBackground low video bw ");
            return;
        }
        boolean openCameraFlag = ConfUIConfig.getInstance().isOpenCamera();
        // The backup is written even when the camera is already off, so foreground restores the
        // exact earlier state: camera on gives backup true and the camera is switched off, and
        // later it is switched back on.
        ConfUIConfig.getInstance().setOpenCameraBackup(openCameraFlag);
        if (openCameraFlag) {
            HWMConf.getInstance().getConfSdkApi().getDeviceApi().openCamera(false);
            ConfUIConfig.getInstance().setOpenCamera(false);
        }
    }

    private void handleEnterForeground() {
        HCLog.i(TAG, " handleEnterForeground ");
        InComingCallModel incomingModel = ConfUIConfig.getInstance().getInComingCallModel();
        // An incoming conference is checked before an incoming call, and both cases return without
        // touching the camera.
        if (HWMConf.getInstance().getConfSdkApi().getConfApi().isConfInComing()) {
            if (incomingModel != null) {
                ConfRouter.actionNewIncomingConf(incomingModel.getSubject(), incomingModel.isVideo());
            }
            return;
        } else if (HWMConf.getInstance().getConfSdkApi().getCallApi().isCallImComing()) {
            if (incomingModel != null) {
                ConfRouter.actionNewIncomingCall(incomingModel.getSubject(), incomingModel.isVideo());
            }
            return;
        }

        if (!HWMConf.getInstance().getConfSdkApi().getConfApi().isVideoConf() &&
                !HWMConf.getInstance().getConfSdkApi().getCallApi().isVideoCall()) {
            return;
        }

        if (ConfUIConfig.getInstance().isLowVideoBw()) {
            HCLog.w(TAG, " handleEnterBackground low video bw ");
            return;
        }

        if (ConfUIConfig.getInstance().isOpenCameraBackup()) {
            HWMConf.getInstance().getConfSdkApi().getDeviceApi().openCamera(true);
            ConfUIConfig.getInstance().setOpenCamera(true);
        }
    }
}
