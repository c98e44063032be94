package com.huawei.hwmfoundation.foregroundservice.listener;

import android.content.Intent;

/**
 * Hears the life cycle of HWForegroundService.
 */
public interface IServiceStatusListener {
    void onCreate();

    void onStartCommand(Intent intent, int flags, int startId);

    void onDestroy();
}
