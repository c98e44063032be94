/*
 * Implements every DeviceListener callback, including camera, microphone, speaker, network,
 * audio-route and howling events, as a no-op, so subclasses override only what they handle.
 */
package com.huawei.hwmconf.sdk;

public class SimpleDeviceListener implements DeviceListener {
    @Override
    public void onCameraStatusChanged(boolean isOpen) {

    }

    @Override
    public void onMicStatusChanged(boolean isOpen) {

    }

    @Override
    public void onSpeakerStatusChanged(int speakerType) {

    }

    @Override
    public void onNetworkIndicatorLevel(int networkLevel) {

    }

    @Override
    public void onAudioRouteChange(boolean hasOtherAudioOut, boolean hasBlueTooth, boolean isDefaultSpk) {

    }

    @Override
    public void onDevicesHowlStatusNotify(boolean showTip) {

    }
}
