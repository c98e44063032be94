/*
 * Holds a notification's tap action, title, text and small icon. All four are set once in the
 * constructor and only read back through the getters, since the class has no setters.
 */
package com.huawei.hwmfoundation.foregroundservice.entity;

import android.app.PendingIntent;

/**
 * Content of a notification shown by the foreground service.
 */
public class Message {
    private PendingIntent intent;
    private String contentTitle;
    private String contentText;
    private int smallIcon;

    public Message(PendingIntent intent, String contentTitle, String contentText, int smallIcon) {
        this.intent = intent;
        this.contentTitle = contentTitle;
        this.contentText = contentText;
        this.smallIcon = smallIcon;
    }

    public PendingIntent getIntent() {
        return intent;
    }

    public String getContentTitle() {
        return contentTitle;
    }

    public String getContentText() {
        return contentText;
    }

    public int getSmallIcon() {
        return smallIcon;
    }
}
