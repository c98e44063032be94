/*
 * Static entry points for foreground-service control that pass each call on to the handle returned
 * by Foundation.getForegroundServiceHandle(). Every method checks for a null handle first and
 * returns silently, so calls made while no handle is set are dropped rather than throwing. Nothing
 * is stored here, and all state lives in the handle, so the order of calls is whatever that handle
 * requires.
 */
package com.huawei.hwmfoundation.foregroundservice;

import android.content.Context;

import com.huawei.hwmfoundation.Foundation;
import com.huawei.hwmfoundation.foregroundservice.entity.Message;
import com.huawei.hwmfoundation.foregroundservice.listener.IServiceStatusListener;

public class HCFgService {
    private static final String TAG = HCFgService.class.getSimpleName();

    /**
     * Private so the class is used only through its static methods.
     */
    private HCFgService() {
        //invisible
    }

    public static void init(
        Context mContext,
        String NOTIFICATION_CHANNEL_DEFAULT_NAME,
        String NOTIFICATION_CHANNEL_LOW_NAME,
        String CHANNEL_ID_DEFAULT,
        String CHANNEL_ID_LOW) {
        // With no handle, the context, channel names and ids are discarded and not kept for later.
        if (Foundation.getForegroundServiceHandle() == null) {
            return;
        }

        Foundation.getForegroundServiceHandle().init(
            mContext,
            NOTIFICATION_CHANNEL_DEFAULT_NAME,
            NOTIFICATION_CHANNEL_LOW_NAME,
            CHANNEL_ID_DEFAULT,
            CHANNEL_ID_LOW);
    }

    public static void addStatusChangeListener(IServiceStatusListener listener) {
        if (Foundation.getForegroundServiceHandle() == null) {
            return;
        }
        Foundation.getForegroundServiceHandle().addStatusChangeListener(listener);
    }

    public static void removeListener(IServiceStatusListener listener) {
        if (Foundation.getForegroundServiceHandle() == null) {
            return;
        }
        Foundation.getForegroundServiceHandle().removeListener(listener);
    }

    /**
     * The int goes to the handle unchanged; whether it acts as a notification id or as a level
     * depends on the handle.
     */
    public static void startForegroundService(int NOTIFICATION_ID) {
        if (Foundation.getForegroundServiceHandle() == null) {
            return;
        }
        Foundation.getForegroundServiceHandle().startForegroundService(NOTIFICATION_ID);
    }

    public static void startForegroundService(
        Message message, int NOTIFICATION_ID) {
        if (Foundation.getForegroundServiceHandle() == null) {
            return;
        }
        Foundation.getForegroundServiceHandle().startForegroundService(message, NOTIFICATION_ID);
    }

    public static void stopForegroundService() {
        if (Foundation.getForegroundServiceHandle() == null) {
            return;
        }
        Foundation.getForegroundServiceHandle().stopForegroundService();
    }

}
