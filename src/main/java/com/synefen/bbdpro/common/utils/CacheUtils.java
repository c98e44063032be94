/*
 * Empties the app's internal and external cache folders, folder by folder, while keeping the
 * folders themselves.
 */
package com.synefen.bbdpro.common.utils;

import android.content.Context;

import java.io.File;

public class CacheUtils {

    /** Deletes the app's internal and external cache files. */
    public static void clearCache(Context context) {
        delete(context.getCacheDir());
        // External cache is null when shared storage isn't available; delete skips it.
        delete(context.getExternalCacheDir());
    }

    private static void delete(File dir) {
        if (dir == null || !dir.exists()) {
            return;
        }
        File[] files = dir.listFiles();
        if (files != null) {
            for (File f : files) {
                if (f.isDirectory()) {
                    // File.delete fails on a non-empty folder, so the folder's contents go first.
                    delete(f);
                }
                // The result is ignored, so files that can't be deleted stay without notice.
                f.delete();
            }
        }
    }
}
