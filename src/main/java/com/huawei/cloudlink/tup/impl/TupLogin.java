package com.huawei.cloudlink.tup.impl;

import com.huawei.cloudlink.tup.callback.TupCallbackManager;
import com.huawei.cloudlink.tup.model.TupResult;
import com.huawei.hwmfoundation.hook.api.ApiFactory;
import com.huawei.cloudlink.tup.TupLoginApi;

import io.reactivex.Observable;

/**
 * Sends the TupLogin commands to the engine (module 70); each method names its command by its own
 * name and passes its arguments under their names.
 */
public class TupLogin implements TupLoginApi {
    private static final int MODULE = 70;

    public static TupLoginApi getInstance() {
        return ApiFactory.getInstance().getApiInstance(TupLogin.class, false);
    }

    @Override
    public Observable<TupResult> getUploadInfo(String fileName, int isProxy, int isLogin, String uuid, String serverAddress, int serverPort) {
        return TupCallbackManager.request(MODULE, 7001, "getUploadInfo", "fileName", fileName, "isProxy", isProxy, "isLogin", isLogin, "uuid", uuid, "serverAddress", serverAddress, "serverPort", serverPort);
    }

    @Override
    public Observable<TupResult> registerServerCollectLog() {
        return TupCallbackManager.request(MODULE, 7002, "registerServerCollectLog");
    }

    @Override
    public Observable<TupResult> queryVersionInfo(String serverAddress, int serverPort, String uuid, String platform, String version, int type) {
        return TupCallbackManager.request(MODULE, 7003, "queryVersionInfo", "serverAddress", serverAddress, "serverPort", serverPort, "uuid", uuid, "platform", platform, "version", version, "type", type);
    }

    @Override
    public Observable<TupResult> downloadUpgradeFile(String downloadUrl, String filePath, boolean isKeepDownload, long size) {
        return TupCallbackManager.request(MODULE, 7004, "downloadUpgradeFile", "downloadUrl", downloadUrl, "filePath", filePath, "isKeepDownload", isKeepDownload, "size", size);
    }
}
