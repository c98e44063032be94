/*
 * Carries every setting of one notification as public fields with no behaviour of its own. A
 * caller fills in the fields it needs and hands the whole object to NotificationFactory.build.
 */
package com.qihoo.appstore.common.utils.notification;

import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.widget.RemoteViews;

import java.util.ArrayList;
import java.util.List;

/**
 * What a notification shows; a NotificationFactory turns it into a Notification.
 */
public class NotificationConfig {
    public Context context;
    public String channelId;
    public int smallIcon;
    public CharSequence tickerText;
    public long when;
    public CharSequence contentTitle;
    public CharSequence contentText;
    public PendingIntent contentIntent;
    public PendingIntent deleteIntent;
    public Bitmap largeIcon;
    public boolean autoCancel;
    public boolean ongoing;
    public boolean onlyAlertOnce;
    public int priority;
    public int number;
    public RemoteViews contentView;
    /**
     * Starts as an empty list, so callers can add actions straight away; style and the other
     * object fields start as null.
     */
    public List<NotificationAction> actions = new ArrayList<NotificationAction>();
    public NotificationStyle style;
}
