package com.huawei.hwmconf.sdk.model.device;

import com.huawei.hwmconf.sdk.model.device.DeviceCallback;

public interface DeviceCallback {
    void onDeviceStateNotify(int deviceType, int deviceStatus);

    void onDevicesHowlStatusNotify(int howlStatus);

    void onNetworkIndicatorLevel(int level);

    void onAudioRouteChange(boolean headset, boolean bluetooth, boolean speaker);
}
