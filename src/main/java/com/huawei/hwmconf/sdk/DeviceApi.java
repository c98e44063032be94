/*
 * Local device control: camera on, off and switch, mic mute, beauty and audio route, plus
 * orientation and phone-state input; beauty and route changes report back through HwmCallback,
 * device changes through DeviceListener.
 */
package com.huawei.hwmconf.sdk;

import com.huawei.hwmfoundation.callback.HwmCallback;

public interface DeviceApi {
    void addListener(DeviceListener deviceListener);

    void removeListener(DeviceListener deviceListener);

    void mobileOrientationChanged(int orientation);

    void openCamera(boolean isOpen);

    void setMicMute(boolean isMute);

    void openBeauty(boolean open, HwmCallback<Integer> callback);

    void switchCamera();

    int getCameraNum();

    void phoneStateChanged(int state);

    void setAudioRouter(int audioRouter, HwmCallback<Integer> callback);
}
