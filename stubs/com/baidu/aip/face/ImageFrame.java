// Stand-in for the Baidu face SDK (a vendor face-liveness engine, not served here): frames come from the image file named by the system property "face.frame" (the device), and with no detector the whole frame counts as one face looking straight ahead.
package com.baidu.aip.face;

import android.graphics.Bitmap;

public class ImageFrame {
    private final Bitmap bitmap;

    public ImageFrame(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public int getWidth() {
        return bitmap.getWidth();
    }

    public int getHeight() {
        return bitmap.getHeight();
    }
}
