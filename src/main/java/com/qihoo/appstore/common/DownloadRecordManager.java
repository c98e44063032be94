package com.qihoo.appstore.common;

import android.content.Context;
import android.content.SharedPreferences;

import com.qihoo.appstore.common.apkclean.DownloadTask;

/**
 * Keeps the save path of each finished download, by package name.
 */
public class DownloadRecordManager {

    private static DownloadRecordManager instance = new DownloadRecordManager();

    public static DownloadRecordManager getInstance() {
        return instance;
    }

    public void addRecord(Context context, DownloadTask task) {
        SharedPreferences sp = context.getSharedPreferences("download_record", Context.MODE_PRIVATE);
        sp.edit().putString(task.packageName, task.savePath).apply();
    }
}
