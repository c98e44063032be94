/*
 * Posts and cancels system notifications for chat messages and calls, and opens the app's
 * notification settings. showMessageNotify and showCallNotify both go through showNotification.
 * That method skips posting while the app is alive unless the conversation is flagged as a manager
 * conversation, initializes the notification helper with both channel ids, briefly wakes a
 * non-interactive screen, and posts a notification whose tap opens the given URI. The
 * NotificationManager used for posting is cached in a static field on the first post, and
 * cancelMessageNotify and cancelCallNotify both go through that cached instance.
 */
package com.huawei.hwmcommonui.utils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.provider.Settings;
import android.support.annotation.DrawableRes;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.huawei.hwmfoundation.foregroundservice.HCNotificationMgr;
import com.huawei.hwmfoundation.utils.DeviceUtil;
import com.huawei.hwmlogger.HCLog;

public class NotifyUtil {
    private static final String TAG = NotifyUtil.class.getSimpleName();
    private static volatile boolean initialized = false;
    /**
     * Created on the first post made while the screen is not interactive and reused afterwards;
     * each such post acquires it again with a 500 ms timeout.
     */
    public static PowerManager.WakeLock wakeLock;
    private static NotificationManager notificationManager;
    public static String NOTIFICATION_CHANNEL_MEETING = "cloudlink_channelId";
    public static String NOTIFICATION_CHANNEL_NORMAL = "cloudlink_channelId_normal";


    /**
     * Returns true only when the screen is on, the keyguard is not showing and the app is not
     * alive.
     */
    public static boolean shouldNotifyCall(Context context) {
        PowerManager pm = (PowerManager) context.getApplicationContext().getSystemService(Context.POWER_SERVICE);
        boolean isScreenOn = pm.isScreenOn();
        // 获取锁屏管理器
        KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        boolean isScreenLock = keyguardManager.inKeyguardRestrictedInputMode();
        return !isScreenLock && isScreenOn && !DeviceUtil.isAppAlive(context);
    }

    public static void showMessageNotify(Context context, int chatType, String ecNumber, String displayName, String content, boolean isManagerConversation, @DrawableRes int resource) {
        // Both the conversation number and the display name are required; if either is missing,
        // nothing is posted.
        if (TextUtils.isEmpty(ecNumber) || TextUtils.isEmpty(displayName)) {
            return;
        }
        /* 收到消息的推送弹框，点击条转到H5IM会话页面*/
        if (!TextUtils.isEmpty(displayName)) {
            StringBuffer buffer = new StringBuffer();
            buffer.append("welink://welinksoftclient/h5page?")
                    .append("page=imDetail")
                    .append("&chat_type=")
                    .append(chatType)
                    .append("&data=")
                    .append(ecNumber);
            // The notification id is the hash of the conversation number, so a new message in the
            // same conversation replaces the earlier one, and cancelMessageNotify can remove it
            // using the same hash.
            showNotification(context, ecNumber.hashCode(), buffer.toString(), displayName, content, isManagerConversation, resource);
        }
    }

    public static void showCallNotify(Context context, int requestCode, String uri, String content, boolean important, @DrawableRes int resource) {
        showNotification(context, requestCode, uri, content, "", important, resource);
    }

    public static void cancelCallNotify(int id) {
        // Like cancelMessageNotify, this does nothing if showNotification has not run yet.
        cancelMessageNotify(id);
    }

    public static void cancelMessageNotify(int id) {
        if (notificationManager != null)
            notificationManager.cancel(id);
    }

    /**
     * Uses a freshly fetched manager, so unlike cancelMessageNotify it works before any
     * notification has been posted.
     */
    public static void cancelAllMessageNotify(Context context) {
        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancelAll();
    }

    @TargetApi(Build.VERSION_CODES.ECLAIR_MR1)
    public static void showNotification(Context context, int requestCode, String uri, String title,
                                        String content, boolean isManagerConversation, @DrawableRes int resource) {
        // showCallNotify passes its important flag in this position, so an important call is
        // posted even while the app is alive.
        if (DeviceUtil.isAppAlive(context) && !isManagerConversation) {
            return;
        }
        if (!initialized) {
            HCNotificationMgr.init(context, null, null, NOTIFICATION_CHANNEL_MEETING, NOTIFICATION_CHANNEL_NORMAL);
        }

        HCLog.i(TAG, "showNotification");

        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);

        // A non-interactive screen is switched on for up to 500 ms, and the timed acquire releases
        // the lock by itself.
        if (!powerManager.isInteractive()) {
            if (wakeLock == null) {
                wakeLock = powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK |
                        PowerManager.ACQUIRE_CAUSES_WAKEUP, "showNotification:StartupReceiver");
            }
            wakeLock.acquire(500);
        }

        try {
            Intent launchIntent = new Intent();
            launchIntent.setAction(Intent.ACTION_VIEW);
            // The URI goes into the intent data, which decides which activity handles the tap, and
            // is also copied into a "uri" string extra.
            launchIntent.addCategory(Intent.CATEGORY_BROWSABLE);
            launchIntent.setData(Uri.parse(uri));
            launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            Bundle extras = new Bundle();
            extras.putString("uri", uri);
            launchIntent.putExtras(extras);

            // The request code is always 1 and FLAG_UPDATE_CURRENT is set, so a later post whose
            // intent matches an earlier one in action, data and category replaces that pending
            // intent's extras.
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 1, launchIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context, NOTIFICATION_CHANNEL_NORMAL);

            builder.setSmallIcon(resource)
                    .setContentTitle(title)
                    .setContentText(content)
                    .setAutoCancel(true)
                    .setOnlyAlertOnce(false)
                    .setDefaults(Notification.DEFAULT_ALL)
                    .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                    .setContentIntent(pendingIntent);
            Notification notification = builder.build();

            if (notificationManager == null) {
                notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            }
            notificationManager.notify(requestCode, notification);
        } catch (Exception e) {
            // Any failure while building or posting is only logged; the caller gets no signal.
            HCLog.e(TAG, "[showNotification]: " + e.toString());
        }
    }

    private static void goDefaultSettingActivity(Activity activity) {
        try {
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", activity.getApplicationContext().getPackageName(), null));
            activity.startActivity(intent);
        } catch (Exception e) {
            HCLog.e(TAG, e.toString());
        }
    }

    private static void openNotificationSetting(Activity activity) {
        try {
            // Channel-level settings open only above API 26, so API 26 itself falls back to the
            // app details screen. Any exception, such as no activity handling the intent, also
            // falls back there.
            if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.O) {
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS);
                intent.putExtra(Settings.EXTRA_APP_PACKAGE, activity.getApplicationContext().getPackageName());
                intent.putExtra(Settings.EXTRA_CHANNEL_ID, NOTIFICATION_CHANNEL_NORMAL);
                activity.startActivity(intent);
            } else {
                goDefaultSettingActivity(activity);
            }
        } catch (Exception e) {
            goDefaultSettingActivity(activity);
            HCLog.e(TAG, e.toString());
        }
    }

    public static void gotoNotificationSetting(Activity activity) {

        openNotificationSetting(activity);
    }
}
