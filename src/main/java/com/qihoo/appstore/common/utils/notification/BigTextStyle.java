package com.qihoo.appstore.common.utils.notification;

public class BigTextStyle extends NotificationStyle {
    public CharSequence bigText;
}
