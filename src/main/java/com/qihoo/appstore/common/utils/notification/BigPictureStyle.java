package com.qihoo.appstore.common.utils.notification;

import android.graphics.Bitmap;

public class BigPictureStyle extends NotificationStyle {
    public Bitmap bigPicture;
    public Bitmap bigLargeIcon;
    public boolean showBigLargeIcon;
}
