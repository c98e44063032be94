/*
 * Process-wide singleton that listens to SDK device callbacks and copies camera, microphone and
 * audio-route state into ConfUIConfig. When howling is reported and howling detection is on, it
 * mutes the local user. Inside a conference with more than one participant it does this through
 * the conference API, and outside a conference it mutes the device mic directly. The listener is
 * added once, when the first getInstance call runs the constructor. The ConfApi and DeviceApi
 * handles are fetched on first use and cached.
 */
package com.huawei.hwmconf.presentation.presenter;

import com.huawei.hwmconf.presentation.ConfUIConfig;
import com.huawei.hwmconf.sdk.ConfApi;
import com.huawei.hwmconf.sdk.DeviceApi;
import com.huawei.hwmconf.sdk.DeviceListener;
import com.huawei.hwmconf.sdk.HWMConf;
import com.huawei.hwmfoundation.callback.HwmCallback;
import com.huawei.hwmlogger.HCLog;

public class DeviceObserver implements DeviceListener {
    private static final String TAG = DeviceObserver.class.getSimpleName();
    /**
     * volatile is needed for the double-checked locking in getInstance, so other threads see a
     * fully constructed instance.
     */
    private static volatile DeviceObserver instance;
    private DeviceApi mDeviceApi;
    private ConfApi mConfApi;

    private DeviceObserver() {
        init();
    }

    /**
     * The first call adds the device listener through HWMConf, so SDK access must work at that
     * point.
     */
    public static DeviceObserver getInstance() {
        if (instance == null) {
            synchronized (DeviceObserver.class) {
                if (instance == null) {
                    instance = new DeviceObserver();
                }
            }
        }
        return instance;
    }

    private void init() {
        HWMConf.getInstance().getConfSdkApi().getDeviceApi().addListener(this);
    }

    @Override
    public void onNetworkIndicatorLevel(int netIndLevel) {

    }

    @Override
    public void onSpeakerStatusChanged(int speakerStatus) {

    }

    @Override
    public void onCameraStatusChanged(boolean isOpen) {
        ConfUIConfig.getInstance().setOpenCamera(isOpen);
    }

    @Override
    public void onDevicesHowlStatusNotify(boolean isOpen) {
        HCLog.i(TAG, "onDevicesHowlStatusNotify isHowling : " + isOpen);
        // 啸叫检测开
        if (!ConfUIConfig.getInstance().isOpenHowlingDetection()) {
            return;
        }

        if (isOpen) {
            if (getConfController().isConfExist()) {
                // 多方会议才能执行
                if (getConfController().getAllParticipants().size() <= 1) {
                    return;
                }
                // 禁言自己
                getConfController().muteAttendee(getConfController().getSelfUserId(),
                        true, new HwmCallback<Integer>() {
                            @Override
                            public void onSuccess(Integer result) {

                            }

                            @Override
                            public void onFailed(int errorCode, String description) {

                            }
                        });
            } else {
                setLocalMicMute(true);
            }
        }
    }

    @Override
    public void onMicStatusChanged(boolean isMute) {
        ConfUIConfig.getInstance().setLocalMute(isMute);
    }

    @Override
    public void onAudioRouteChange(boolean hasOtherOutput, boolean bluetooth, boolean speaker) {
        // 保存扬声器状态
        ConfUIConfig.getInstance().setSpeaker(speaker);
        // 保存蓝牙状态
        ConfUIConfig.getInstance().setBluetooth(bluetooth);
        // 保存是否有其他输出设备
        ConfUIConfig.getInstance().setHasOtherOutput(hasOtherOutput);
    }

    /**
     * Fetched on first use and cached from then on.
     */
    private ConfApi getConfController() {
        if (mConfApi == null) {
            mConfApi = HWMConf.getInstance().getConfSdkApi().getConfApi();
        }
        return mConfApi;
    }

    private DeviceApi getDeviceController() {
        if (mDeviceApi == null) {
            mDeviceApi = HWMConf.getInstance().getConfSdkApi().getDeviceApi();
        }
        return mDeviceApi;
    }

    private void setLocalMicMute(boolean isMute) {
        // ConfUIConfig is updated directly alongside the device call, without waiting for
        // onMicStatusChanged.
        getDeviceController().setMicMute(isMute);
        ConfUIConfig.getInstance().setLocalMute(isMute);
    }

}
