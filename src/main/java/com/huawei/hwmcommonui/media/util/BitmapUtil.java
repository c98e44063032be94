package com.huawei.hwmcommonui.media.util;

import android.graphics.Bitmap;

/**
 * Bitmap helpers of the media screens: the foundation's decoding, plus scaling.
 */
public class BitmapUtil extends com.huawei.hwmfoundation.utils.BitmapUtil {
    private BitmapUtil() {
    }

    public static Bitmap zoomBitmap(Bitmap bitmap, int width, int height) {
        if (bitmap == null) {
            return null;
        }
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }
}
