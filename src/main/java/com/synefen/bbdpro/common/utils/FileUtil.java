/*
 * Gathers file helpers. The bitmap save passes straight to BitmapUtils. The size measure walks
 * folders recursively and divides bytes by powers of 1024. The path lookup turns a file: or
 * content: Uri into a path through the MediaStore DATA column.
 */
package com.synefen.bbdpro.common.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

public class FileUtil {

    public static File saveBitmapFile(Bitmap bitmap, String path) {
        return BitmapUtils.saveBitmapFile(bitmap, path);
    }

    /**
     * Size of a file or of a folder's files, in the unit given: 1 B, 2 KB, 3 MB, 4 GB.
     */
    public static double getFileOrFilesSize(String filePath, int sizeType) {
        File file = new File(filePath);
        // A missing path is not a directory, and length() gives 0 for it, so the result is 0
        // rather than an error.
        long size = file.isDirectory() ? folderSize(file) : file.length();
        switch (sizeType) {
            case 2:
                // Example: 3 145 728 bytes with sizeType 3 gives 3.0; an unknown sizeType returns
                // plain bytes.
                return size / 1024.0;
            case 3:
                return size / 1048576.0;
            case 4:
                return size / 1073741824.0;
            default:
                return size;
        }
    }

    private static long folderSize(File dir) {
        long size = 0;
        File[] files = dir.listFiles();
        // listFiles returns null when the folder can't be read, and that folder then counts as 0.
        if (files != null) {
            for (File f : files) {
                size += f.isDirectory() ? folderSize(f) : f.length();
            }
        }
        return size;
    }

    /** The file path of a file: or content: uri; null when there is none. */
    public static String getPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        String[] projection = {MediaStore.MediaColumns.DATA};
        try (Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached when the query gives no row or throws; it falls back to the Uri's own path
        // component.
        return uri.getPath();
    }
}
