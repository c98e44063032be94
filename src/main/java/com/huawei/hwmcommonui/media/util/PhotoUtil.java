package com.huawei.hwmcommonui.media.util;

import android.graphics.Bitmap;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes scaled copies of pictures.
 */
public class PhotoUtil {
    private PhotoUtil() {
    }

    /**
     * Writes the picture to newPath with its long side at most maxSize, as PNG or JPEG.
     *
     * @return whether the copy was written
     */
    public static boolean zoomPicture(String oldPath, String newPath, boolean isPng, int maxSize) {
        Bitmap bitmap = BitmapUtil.decodeBitmapFromFile(oldPath, maxSize, maxSize);
        if (bitmap == null) {
            return false;
        }
        int longSide = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (longSide > maxSize) {
            float scale = maxSize / (float) longSide;
            bitmap = BitmapUtil.zoomBitmap(bitmap, Math.round(bitmap.getWidth() * scale),
                Math.round(bitmap.getHeight() * scale));
        }
        try (OutputStream out = new FileOutputStream(newPath)) {
            return bitmap.compress(isPng ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            return false;
        }
    }
}
