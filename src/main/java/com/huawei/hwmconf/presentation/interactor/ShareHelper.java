/*
 * Declares the screen-sharing steps: a share click, starting the share from an Intent's data,
 * listeners, teardown.
 */
package com.huawei.hwmconf.presentation.interactor;

import android.content.Intent;

/**
 * In-meeting helper for screen sharing.
 */
public interface ShareHelper {
    void addListener();

    void removeListener();

    void onClickShare();

    void startShareScreen(Intent data);

    void destroy();
}
