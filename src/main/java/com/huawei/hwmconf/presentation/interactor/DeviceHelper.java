/*
 * Declares the device actions the in-meeting screen drives: camera, beauty, mic mute, audio route,
 * picture-in-picture and orientation, alongside listener add and remove and destroy.
 */
package com.huawei.hwmconf.presentation.interactor;

/**
 * In-meeting helper for the audio and video devices.
 */
public interface DeviceHelper {
    void addListener();

    void removeListener();

    void orientationChanged(int orientation);

    void switchCamera();

    void setMobileAudioRouter(int currentRoute);

    void openCamera(boolean isOpen);

    void openBeauty(boolean isOpen);

    void setLocalMicMute(boolean mute);

    void openPip(boolean isOpen);

    void destroy();

    void checkRotation();
}
