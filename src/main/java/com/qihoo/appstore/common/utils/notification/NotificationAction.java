package com.qihoo.appstore.common.utils.notification;

import android.app.PendingIntent;

public class NotificationAction {
    public int icon;
    public CharSequence title;
    public PendingIntent intent;
}
