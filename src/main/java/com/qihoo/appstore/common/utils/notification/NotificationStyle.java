package com.qihoo.appstore.common.utils.notification;

/**
 * The expanded form of a notification: one of BigTextStyle, InboxStyle, BigPictureStyle.
 */
public abstract class NotificationStyle {
    public CharSequence bigContentTitle;
    public CharSequence summaryText;
    public boolean showSummary;
}
