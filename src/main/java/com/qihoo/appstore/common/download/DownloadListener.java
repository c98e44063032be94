package com.qihoo.appstore.common.download;

import com.qihoo.appstore.common.apkclean.DownloadTask;

public interface DownloadListener {

    void onDownloadStateChanged(DownloadTask task);

    void onDownloadChanged(DownloadTask task, boolean isStart);
}
