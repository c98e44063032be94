/*
 * Receiver for device events: device state changes, howling status, network indicator level and
 * audio route.
 */
package com.huawei.hwmconf.sdk.model.device;

public interface DeviceCallback {
    void onDeviceStateNotify(int deviceType, int deviceStatus);

    void onDevicesHowlStatusNotify(int howlStatus);

    void onNetworkIndicatorLevel(int level);

    void onAudioRouteChange(boolean headset, boolean bluetooth, boolean speaker);
}
