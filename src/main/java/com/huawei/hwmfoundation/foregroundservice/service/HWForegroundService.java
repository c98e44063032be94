/*
 * Runs a started, non-bindable Android service that puts itself in the foreground with a
 * notification from HWNotificationManager and passes its lifecycle events to the listeners
 * registered with HWForegroundServiceManager. Listeners receive onCreate, every onStartCommand and
 * onDestroy. On destroy, the foreground notification is removed before the listeners run, and the
 * notification manager is released after them.
 */
package com.huawei.hwmfoundation.foregroundservice.service;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.huawei.hwmfoundation.foregroundservice.HWForegroundServiceManager;
import com.huawei.hwmfoundation.foregroundservice.HWNotificationManager;
import com.huawei.hwmfoundation.foregroundservice.listener.IServiceStatusListener;
import com.huawei.hwmfoundation.foregroundservice.util.Utils;
import com.huawei.hwmlogger.HCLog;

public class HWForegroundService extends Service {

    private static final String TAG = "HWForegroundService ";

    @Override
    public void onCreate() {
        super.onCreate();
        // The listener list is read from the manager singleton at each event, so listeners
        // registered later still receive later events; a null or empty list is skipped.
        if (!Utils.isEmpty(HWForegroundServiceManager.getInstance().getListeners())) {
            for (IServiceStatusListener listener : HWForegroundServiceManager.getInstance().getListeners()) {
                listener.onCreate();
            }
        }
        HCLog.i(TAG, " start OnCreate ");
    }

    @Override
    public IBinder onBind(Intent intent) {
        HCLog.i(TAG, " start onBind ");
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The superclass result is only logged; the method returns its own value below.
        HCLog.i(TAG, " onStartCommand + " + super.onStartCommand(intent, flags, startId));
        this.startForegroundService();
        if (!Utils.isEmpty(HWForegroundServiceManager.getInstance().getListeners())) {
            for (IServiceStatusListener listener : HWForegroundServiceManager.getInstance().getListeners()) {
                listener.onStartCommand(intent, flags, startId);
            }
        }
        // After killing the service, the system does not recreate it unless new start intents are
        // pending.
        return START_NOT_STICKY;
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        HCLog.i(TAG, " onTaskRemoved ");
        // Stopping here when the user removes the task leads to onDestroy, which notifies
        // listeners and releases the notification.
        stopSelf();
        super.onTaskRemoved(rootIntent);
    }

    @Override
    public void onDestroy() {
        HCLog.i(TAG, " onDestroy ");
        stopForeground(true);
        if (!Utils.isEmpty(HWForegroundServiceManager.getInstance().getListeners())) {
            for (IServiceStatusListener listener : HWForegroundServiceManager.getInstance().getListeners()) {
                listener.onDestroy();
            }
        }
        HWNotificationManager.getInstance().release();
        super.onDestroy();
    }

    private void startForegroundService() {
        HCLog.i(TAG, " startForegroundService");
        Notification notification = HWNotificationManager.getInstance().getNotification();
        // With no notification available, the service keeps running without entering the
        // foreground.
        if (notification != null) {
            startForeground(110, notification);
        }
    }

}
