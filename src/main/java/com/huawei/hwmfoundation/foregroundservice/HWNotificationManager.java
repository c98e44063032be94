/*
 * Singleton that builds and posts notifications on two channels: a high-importance meeting channel
 * and a low-importance normal one. init stores the context and the system NotificationManager.
 * From Android 8 it also replaces the two static channel ids with the caller's, hands the old ids
 * to Utils for deletion and creates the new channels. Each public build method maps an int level
 * to a channel id through getChannelId. setNotification also keeps the result and its channel id
 * as shared state, which getNotification returns and release clears.
 */
package com.huawei.hwmfoundation.foregroundservice;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.huawei.hwmfoundation.R;
import com.huawei.hwmfoundation.foregroundservice.entity.Message;
import com.huawei.hwmfoundation.foregroundservice.util.Utils;
import com.huawei.hwmlogger.HCLog;

public class HWNotificationManager {
    private static final String TAG = "HWNotificationManager ";
    private static final String channelDefaultName = "会议邀请通知";
    private static final String channelLowName = "普通通知";
    /**
     * Public and mutable: init overwrites it from Android 8, and createNotification compares
     * against it to decide on a full-screen intent.
     */
    public static String NOTIFICATION_CHANNEL_MEETING = "cloudlink_channelId";
    /**
     * Likewise overwritten by init; it is also the fallback channel for the no-argument default
     * notification.
     */
    public static String NOTIFICATION_CHANNEL_NORMAL = "cloudlink_channelId_normal";
    private static HWNotificationManager mHWNotificationManager;
    private NotificationManager notificationManager;
    /**
     * Set by setNotification and cleared by release; getNotification builds a default when it is
     * null.
     */
    private Notification mNotification;
    private Context mContext;
    /**
     * Channel of the stored notification. The no-argument default notification fills it with the
     * normal channel when it is empty and keeps it until release.
     */
    private String mChannelId;
    private boolean hasInit = false;
    // 标记所有历史通道 需要删除
    private static final String[] historyChannels = {"HWNotificationManager_None",
            "my_channel_01", "HWNotificationManager_Default", "HWNotificationManager_Low"};
    private static final String ChannelIdNone = "HWNotificationManager_None";
    private static final String ChannelIdDefault = "HWNotificationManager_Default";
    private static final String ChannelIdLow = "HWNotificationManager_Low";

    private HWNotificationManager() {
    }

    /**
     * Lazy creation under a class lock, so all callers share one instance.
     */
    public static HWNotificationManager getInstance() {
        synchronized (HWNotificationManager.class) {
            if (mHWNotificationManager == null) {
                mHWNotificationManager = new HWNotificationManager();
            }
            return mHWNotificationManager;
        }
    }

    public boolean hasInit() {
        return hasInit;
    }

    /**
     * Only the first call takes effect. Before Android 8 it only stores the context and the
     * manager, so the static ids keep their built-in values and no channels are created.
     */
    public void init(
        Context mContext,
        String NOTIFICATION_CHANNEL_DEFAULT_NAME,
        String NOTIFICATION_CHANNEL_LOW_NAME,
        String CHANNEL_ID_DEFAULT,
        String CHANNEL_ID_LOW) {
        HCLog.i(TAG, "init start!");
        if (hasInit) {
            HCLog.i(TAG, "init : hasInit == " + hasInit);
            return;
        }
        // The context is stored first because createNotificationChannel reads string resources
        // from it when a name is null.
        this.mContext = mContext;
        notificationManager = (NotificationManager) this.mContext.getSystemService(
            Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            HCLog.i(TAG, "init : the VERSION is after VERSION_CODES.O !");
            NOTIFICATION_CHANNEL_MEETING = CHANNEL_ID_DEFAULT;
            NOTIFICATION_CHANNEL_NORMAL = CHANNEL_ID_LOW;
            // Old ids are handed over before the new channels are created, so a supplied id
            // matching one of them is created after any deletion, not before it.
            Utils.deleteHistoryChannels(notificationManager, historyChannels);
            createNotificationChannel(
                notificationManager,
                NOTIFICATION_CHANNEL_DEFAULT_NAME,
                NOTIFICATION_CHANNEL_LOW_NAME,
                CHANNEL_ID_DEFAULT,
                CHANNEL_ID_LOW);
        }
        hasInit = true;
    }

    /**
     * Creates a high-importance channel with sound, lights and vibration, and a low-importance
     * channel without them. A null name falls back to a string resource.
     */
    private void createNotificationChannel(
        NotificationManager notificationManager,
        String NOTIFICATION_CHANNEL_DEFAULT_NAME,
        String NOTIFICATION_CHANNEL_LOW_NAME,
        String CHANNEL_ID_DEFAULT,
        String CHANNEL_ID_LOW) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence name = NOTIFICATION_CHANNEL_DEFAULT_NAME;
            int importance = NotificationManager.IMPORTANCE_HIGH;
            if (name == null) {
                name = mContext.getResources()
                               .getString(R.string.conf_notification_channel_conf);
            }
            NotificationChannel
                mChannel = new NotificationChannel(CHANNEL_ID_DEFAULT, name, importance); // 高重要性
            mChannel.setSound(Settings.System.DEFAULT_NOTIFICATION_URI,
                Notification.AUDIO_ATTRIBUTES_DEFAULT);
            mChannel.enableLights(true);
            mChannel.enableVibration(true);
            mChannel.setLightColor(Color.GREEN);
            mChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
            notificationManager.createNotificationChannel(mChannel);

            name = NOTIFICATION_CHANNEL_LOW_NAME;
            importance = NotificationManager.IMPORTANCE_LOW; // 低重要性
            if (name == null) {
                name = mContext.getResources()
                               .getString(R.string.conf_notification_channel_normal);
            }
            // No sound, lights or vibration are set, so the platform's behaviour for low
            // importance applies.
            mChannel = new NotificationChannel(CHANNEL_ID_LOW, name, importance);
            notificationManager.createNotificationChannel(mChannel);
        }
    }

    /**
     * Example: level 4 maps to the meeting channel and 2 to the normal one; a null message stores
     * the default notification on that channel.
     */
    public void setNotification(Message notification, int level) {
        HCLog.i(TAG, " setNotification notification = " + notification + " level = " + level);
        mChannelId = getChannelId(level);
        mNotification = createNotification(notification, mChannelId);
    }

    /**
     * Uses the same mapping as setNotification, but the result is returned and nothing is stored.
     */
    public Notification createNotification(Message notification, int level) {
        HCLog.i(TAG, " setNotification notification = " + notification + " level = " + level);
        String channelId = getChannelId(level);
        return createNotification(notification, channelId);
    }

    /**
     * Posts straight away and requires init, since notificationManager is null before it. Reusing
     * an id replaces the notification already shown.
     */
    public void notify(int id, Message notification, int level) {
        String channelId = getChannelId(level);
        Notification n = createNotification(notification, channelId);
        notificationManager.notify(id, n);
    }

    /**
     * Builds from the message's title, text, small icon and intent. The intent becomes the content
     * intent, and on the meeting channel only it is also the full-screen intent.
     */
    private Notification createNotification(Message notification, String channelId) {
        HCLog.i(TAG,
            " getNotification message == " + notification + " channelId == " + channelId);
        if (notification == null) {
            return getDefaultNotification(channelId);
        }
        Notification.Builder notificationBuilder = new Notification.Builder(mContext);
        if (notification.getIntent() != null) {
            notificationBuilder.setContentIntent(notification.getIntent());
            if (channelId.equals(NOTIFICATION_CHANNEL_MEETING)) {
                notificationBuilder.setFullScreenIntent(notification.getIntent(), true);
            }
        }
        notificationBuilder.setContentTitle(notification.getContentTitle());
        notificationBuilder.setContentText(notification.getContentText());
        notificationBuilder.setWhen(System.currentTimeMillis());
        notificationBuilder.setSmallIcon(notification.getSmallIcon());
        // Priority and category are applied on every channel; from Android 8 the channel's
        // importance governs instead of the priority.
        notificationBuilder.setPriority(Notification.PRIORITY_HIGH);
        notificationBuilder.setCategory(Notification.CATEGORY_CALL);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationBuilder.setChannelId(channelId);
        }
        Notification n = notificationBuilder.build();
        // Assigning the field after build replaces any defaults with sound only.
        n.defaults = Notification.DEFAULT_SOUND;
        return n;
    }

    /**
     * When nothing is stored, a freshly built default is returned and is not stored.
     */
    public Notification getNotification() {
        if (mNotification == null) {
            return getDefaultNotification();
        }
        return mNotification;
    }

    /**
     * After this, getNotification returns the default, and the no-argument default falls back to
     * the normal channel.
     */
    public void release() {
        HCLog.i(TAG, " release !");
        mNotification = null;
        mChannelId = null;
    }

    /**
     * IMPORTANCE_DEFAULT is 3, so levels 3, 4 and 5 give the meeting channel, while 0, 1, 2 or
     * negatives give the normal one. The log shows the stored mChannelId, not the result.
     */
    private String getChannelId(int level) {
        HCLog.i(TAG, " getChannelId level == " + level + " ChannelId == " + mChannelId);
        if (level >= NotificationManager.IMPORTANCE_DEFAULT) {
            return NOTIFICATION_CHANNEL_MEETING;
        } else {
            return NOTIFICATION_CHANNEL_NORMAL;
        }
    }

    /**
     * Fixed title, text and icon on the given channel; used whenever a build method gets a null
     * message.
     */
    private Notification getDefaultNotification(String channelId) {
        HCLog.i(TAG, " getDefaultNotification ");
        Notification.Builder notificationBuilder = new Notification.Builder(mContext);
        notificationBuilder.setContentTitle("WeLink");
        notificationBuilder.setContentText("进行中");
        notificationBuilder.setWhen(System.currentTimeMillis());
        notificationBuilder.setSmallIcon(R.drawable.ic_audio);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationBuilder.setChannelId(channelId);
        }
        Notification n = notificationBuilder.build();
        n.defaults = Notification.DEFAULT_SOUND;
        return n;
    }

    private Notification getDefaultNotification() {
        HCLog.i(TAG, " getDefaultNotification ");
        Notification.Builder notificationBuilder = new Notification.Builder(mContext);
        notificationBuilder.setContentTitle("WeLink");
        notificationBuilder.setContentText("进行中");
        notificationBuilder.setWhen(System.currentTimeMillis());
        notificationBuilder.setSmallIcon(R.drawable.ic_audio);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Falls back to the normal channel and keeps it in mChannelId, so later defaults reuse
            // it until release or setNotification changes it.
            if (TextUtils.isEmpty(mChannelId)) {
                mChannelId = NOTIFICATION_CHANNEL_NORMAL;
            }
            notificationBuilder.setChannelId(mChannelId);
        }
        Notification n = notificationBuilder.build();
        n.defaults = Notification.DEFAULT_SOUND;
        return n;
    }
}
