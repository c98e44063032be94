/*
 * Turns the EXIF orientation tag of a picture file into a rotation in degrees, answering 0
 * whenever the path, the file or the tag gives nothing usable.
 */
package com.huawei.hwmcommonui.media.util;

import android.media.ExifInterface;

import java.io.IOException;

/**
 * Rotation of a picture, from its EXIF orientation.
 */
public class ExifOriUtil {
    private ExifOriUtil() {
    }

    /**
     * @return 0, 90, 180 or 270 degrees; 0 when unknown
     */
    public static int getExifOrientation(String path) {
        if (path == null) {
            return 0;
        }
        try {
            ExifInterface exif = new ExifInterface(path);
            // A missing tag reads as ORIENTATION_NORMAL and gives 0, and the mirrored orientations
            // also fall to the default and give 0, so their flip is dropped.
            switch (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException | RuntimeException e) {
            // A file that cannot be read, or a failure inside ExifInterface, gives 0 instead of an
            // exception, so callers cannot tell it from an upright picture.
            return 0;
        }
    }
}
