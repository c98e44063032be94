/*
 * Static facade over the HWNotificationManager singleton: each method forwards to getInstance()
 * with no checks of its own, so every rule of that singleton applies, including that only its
 * first init takes effect.
 */
package com.huawei.hwmfoundation.foregroundservice;

import android.app.Notification;
import android.content.Context;

import com.huawei.hwmfoundation.foregroundservice.entity.Message;

public class HCNotificationMgr {
    private static final String TAG = "HCNotificationMgr ";

    private HCNotificationMgr() {
        //invisible
    }

    public static void init(
        Context mContext,
        String NOTIFICATION_CHANNEL_DEFAULT_NAME,
        String NOTIFICATION_CHANNEL_LOW_NAME,
        String CHANNEL_ID_DEFAULT,
        String CHANNEL_ID_LOW) {
        HWNotificationManager.getInstance()
                .init(mContext,NOTIFICATION_CHANNEL_DEFAULT_NAME,NOTIFICATION_CHANNEL_LOW_NAME,CHANNEL_ID_DEFAULT,CHANNEL_ID_LOW);
    }

    /**
     * Stores the built notification in the singleton for later getNotification calls;
     * createNotification below builds one without storing it.
     */
    public static void setNotification(Message notification, int level) {
        HWNotificationManager.getInstance().setNotification(notification, level);
    }

    public static Notification createNotification(Message notification, int level) {
        return HWNotificationManager.getInstance().createNotification(notification, level);
    }

    public static void notify(int id, Message notification, int level) {
        HWNotificationManager.getInstance().notify(id,notification,level);
    }

    public static Notification getNotification() {
        return HWNotificationManager.getInstance().getNotification();
    }

    /**
     * Clears the stored notification, so getNotification falls back to a default one.
     */
    public static void release() {
        HWNotificationManager.getInstance().release();
    }

    public static boolean hasInit() {
        return HWNotificationManager.getInstance().hasInit();
    }
}
