package com.qihoo.appstore.common.download;

import com.qihoo.appstore.common.utils.AppContext;

import java.io.File;

/**
 * Where downloaded APK files are kept.
 */
public class StorageManager {

    private static StorageManager instance = new StorageManager();

    public static StorageManager getInstance() {
        return instance;
    }

    public String getDownloadPath() {
        File base = AppContext.getContext().getExternalFilesDir(null);
        if (base == null) {
            base = AppContext.getContext().getFilesDir();
        }
        return new File(base, "download").getAbsolutePath();
    }
}
