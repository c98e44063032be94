/*
 * Device events for listeners: camera, mic and speaker state, network level, audio route options
 * and the howling tip.
 */
package com.huawei.hwmconf.sdk;

public interface DeviceListener {
    void onCameraStatusChanged(boolean isOpen);

    void onMicStatusChanged(boolean isOpen);

    void onSpeakerStatusChanged(int speakerType);

    void onNetworkIndicatorLevel(int networkLevel);

    void onAudioRouteChange(boolean hasOtherAudioOut, boolean hasBlueTooth, boolean isDefaultSpk);

    void onDevicesHowlStatusNotify(boolean showTip);
}
