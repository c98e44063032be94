/*
 * Deletes downloaded APK files from the download directory on a background AsyncTask, through one
 * shared instance. startCleaning creates an ApkCleanTask that is handed this cleaner and executes
 * it, but only when no earlier task exists or the earlier one has finished. deleteApkFiles does
 * the directory scan and deletion.
 */
package com.qihoo.appstore.common.apkclean;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.qihoo.appstore.common.download.StorageManager;

import java.io.File;

/**
 * 这里清理的是下载APK文件的逻辑
 */
public class ApkCleaner {

    private AsyncTask task;

    private static ApkCleaner instance = new ApkCleaner();

    public static ApkCleaner getInstance() {
        return instance;
    }

    public void startCleaning() {
        // A PENDING or RUNNING task blocks a new start. An AsyncTask can be executed only once, so
        // a finished task is replaced by a fresh instance rather than run again.
        if (task == null || task.getStatus() == AsyncTask.Status.FINISHED) {
            task = createTask();
            task.execute(new Void[0]);
        }
    }

    private AsyncTask createTask() {
        return new ApkCleanTask(this);
    }

    /**
     * 删除下载目录中的APK文件
     */
    final void deleteApkFiles() {
        String path = StorageManager.getInstance().getDownloadPath();
        File appDir = new File(path);
        try {
            if (appDir.exists()) {
                File[] files = appDir.listFiles();
                if (files != null && files.length > 0) {
                    for (File f : files) {
                        // The suffix test is "apk" with no dot, so any name ending in those three
                        // letters matches. Entries that disappeared after listing are skipped.
                        if (f.exists() && !TextUtils.isEmpty(f.getName()) && f.getName().endsWith("apk")) {
                            f.delete();
                        }
                    }
                }
            }
        } catch (Exception e) {
            // An exception ends the loop early, so files not yet visited stay on disk, and the
            // caller gets no error.
            e.printStackTrace();
        }
    }
}
