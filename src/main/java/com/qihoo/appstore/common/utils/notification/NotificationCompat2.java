package com.qihoo.appstore.common.utils.notification;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import java.util.List;

/**
 * Builds a notification from all its parts at once, on the support library's builder.
 */
class NotificationCompat2 {

    private final NotificationCompat.Builder builder;

    @Deprecated
    NotificationCompat2(Context context, String channelId, int smallIcon, CharSequence tickerText, long when,
                        CharSequence contentTitle, CharSequence contentText, PendingIntent contentIntent,
                        PendingIntent deleteIntent, Bitmap largeIcon, boolean autoCancel, boolean ongoing,
                        boolean onlyAlertOnce, int priority, int number, RemoteViews contentView) {
        builder = new NotificationCompat.Builder(context, channelId)
                .setSmallIcon(smallIcon)
                .setTicker(tickerText)
                .setWhen(when)
                .setContentTitle(contentTitle)
                .setContentText(contentText)
                .setContentIntent(contentIntent)
                .setDeleteIntent(deleteIntent)
                .setLargeIcon(largeIcon)
                .setAutoCancel(autoCancel)
                .setOngoing(ongoing)
                .setOnlyAlertOnce(onlyAlertOnce)
                .setPriority(priority)
                .setNumber(number);
        if (contentView != null) {
            builder.setContent(contentView);
        }
    }

    void addAction(int icon, CharSequence title, PendingIntent intent) {
        builder.addAction(icon, title, intent);
    }

    void setBigTextStyle(CharSequence title, CharSequence summary, boolean showSummary, CharSequence bigText) {
        NotificationCompat.BigTextStyle s = new NotificationCompat.BigTextStyle().setBigContentTitle(title).bigText(bigText);
        if (showSummary) {
            s.setSummaryText(summary);
        }
        builder.setStyle(s);
    }

    void setInboxStyle(CharSequence title, CharSequence summary, boolean showSummary, List<CharSequence> lines) {
        NotificationCompat.InboxStyle s = new NotificationCompat.InboxStyle().setBigContentTitle(title);
        for (CharSequence line : lines) {
            s.addLine(line);
        }
        if (showSummary) {
            s.setSummaryText(summary);
        }
        builder.setStyle(s);
    }

    void setBigPictureStyle(CharSequence title, CharSequence summary, boolean showSummary, Bitmap bigPicture,
                            Bitmap bigLargeIcon, boolean showBigLargeIcon) {
        NotificationCompat.BigPictureStyle s = new NotificationCompat.BigPictureStyle()
                .setBigContentTitle(title).bigPicture(bigPicture);
        if (showBigLargeIcon) {
            s.bigLargeIcon(bigLargeIcon);
        }
        if (showSummary) {
            s.setSummaryText(summary);
        }
        builder.setStyle(s);
    }

    Notification build() {
        return builder.build();
    }
}
