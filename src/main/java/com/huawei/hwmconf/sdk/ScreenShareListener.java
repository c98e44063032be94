/*
 * Tells listeners when screen sharing starts and when it stops.
 */
package com.huawei.hwmconf.sdk;

public interface ScreenShareListener {
    void onStartScreenShare();

    void onStopScreenShare();
}
