package com.huawei.hwmcommonui.media.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.IOException;

/**
 * Paths and rotation of the media that the screens are given.
 */
public class MediaUtil {
    private MediaUtil() {
    }

    /**
     * File path of a file:// or content:// uri; null when it has none.
     */
    public static String getRealFilePathFromUri(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        String scheme = uri.getScheme();
        if (scheme == null || ContentResolver.SCHEME_FILE.equals(scheme)) {
            return uri.getPath();
        }
        if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            String[] projection = {MediaStore.Images.ImageColumns.DATA};
            try (Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null)) {
                if (cursor != null && cursor.moveToFirst()) {
                    return cursor.getString(0);
                }
            } catch (RuntimeException e) {
                return null;
            }
        }
        return null;
    }

    /**
     * Rotation in degrees of the picture at the path.
     *
     * @throws IOException when the file is missing
     */
    public static int readPictureDegree(String path) throws IOException {
        if (!new File(path).exists()) {
            throw new IOException("no such file: " + path);
        }
        return ExifOriUtil.getExifOrientation(path);
    }
}
