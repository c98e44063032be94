package com.qihoo.appstore.common.apkclean;

import android.os.AsyncTask;

class ApkCleanTask extends AsyncTask<Void, Void, Void> {

    final ApkCleaner cleaner;

    ApkCleanTask(ApkCleaner cleaner) {
        this.cleaner = cleaner;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        cleaner.deleteApkFiles();
        return null;
    }
}
