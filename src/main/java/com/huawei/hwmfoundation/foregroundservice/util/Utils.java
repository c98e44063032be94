/*
 * Holds static helpers for the foreground service: a null-or-empty list test and removal of
 * notification channels by id.
 */
package com.huawei.hwmfoundation.foregroundservice.util;

import android.app.NotificationChannel;
import android.app.NotificationManager;

import com.huawei.hwmlogger.HCLog;

import java.util.List;

public class Utils {

    private static final String TAG = "HWForegroundService Utils ";

    public static boolean isEmpty(List t) {
        if (t == null || t.size() == 0) {
            return true;
        }
        return false;
    }

    /**
     * Each id is passed to deleteNoNumberNotification, which re-reads the channel list for that
     * id; historyIds must not be null.
     */
    public static void deleteHistoryChannels(NotificationManager notificationManager, String[] historyIds) {
        for (String id : historyIds) {
            Utils.deleteNoNumberNotification(notificationManager, id);
        }
    }

    public static void deleteNoNumberNotification(NotificationManager notificationManager, String channelId) {
        List<NotificationChannel> channels = notificationManager.getNotificationChannels();
        // Deletion happens only when at least five channels exist: with four channels, a matching
        // id is left in place and nothing is logged.
        if (!Utils.isEmpty(channels) && channels.size() >= 5) {
            for (NotificationChannel channel : channels) {
                // Only the first channel whose id equals channelId is deleted before returning.
                if (channel.getId() != null && channel.getId().equals(channelId)) {
                    HCLog.i(TAG, "deleteNoNumberNotification: " + channel.getId());
                    notificationManager.deleteNotificationChannel(channel.getId());
                    return;
                }
            }

            HCLog.i(TAG, "deleteNoNumberNotification: no channel found !");
        }
    }
}
