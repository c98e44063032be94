package com.huawei.cloudlink.tup;

import com.huawei.cloudlink.tup.model.TupResult;

import io.reactivex.Observable;

public interface TupLoginApi {
    Observable<TupResult> getUploadInfo(String fileName, int isProxy, int isLogin, String uuid, String serverAddress, int serverPort);

    Observable<TupResult> registerServerCollectLog();

    Observable<TupResult> queryVersionInfo(String serverAddress, int serverPort, String uuid, String platform, String version, int type);

    Observable<TupResult> downloadUpgradeFile(String downloadUrl, String filePath, boolean isKeepDownload, long size);
}
