/*
 * Starts and stops sharing this device's screen from an Intent, turns annotation on the share on
 * and off, and reports both states.
 */
package com.huawei.hwmconf.sdk;

import android.content.Intent;

public interface ScreenShareApi {
    void addListener(ScreenShareListener screenShareListener);

    void removeListener(ScreenShareListener screenShareListener);

    boolean isScreenSharing();

    boolean isScreenAnnotating();

    void asBeginAnnotation();

    void asEndAnnotation();

    void startShareScreen(Intent intent);

    void stopShareScreen();
}
