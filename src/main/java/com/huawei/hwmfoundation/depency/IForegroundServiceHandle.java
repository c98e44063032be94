/*
 * Contract for the app-supplied handler of the foreground service that keeps a meeting running.
 * init takes the notification channel setup. The service is then started at a level, with or
 * without a message, and later stopped, while registered listeners hear of status changes.
 */
package com.huawei.hwmfoundation.depency;

import android.content.Context;

import com.huawei.hwmfoundation.foregroundservice.entity.Message;
import com.huawei.hwmfoundation.foregroundservice.listener.IServiceStatusListener;

/**
 * Starts and stops the foreground service that keeps a meeting alive.
 */
public interface IForegroundServiceHandle {
    /**
     * Names and ids come in pairs for a default and a low channel, but the argument order is both
     * names first, then both ids.
     */
    void init(Context context, String channelDefaultName, String channelLowName, String channelIdDefault,
        String channelIdLow);

    void addStatusChangeListener(IServiceStatusListener listener);

    void removeListener(IServiceStatusListener listener);

    void startForegroundService(int level);

    void startForegroundService(Message notification, int level);

    void stopForegroundService();
}
