package com.huawei.cloudlink.tup.impl;

import com.huawei.cloudlink.tup.callback.TupCallbackManager;
import com.huawei.cloudlink.tup.model.TupResult;
import com.huawei.hwmfoundation.hook.api.ApiFactory;
import com.huawei.hwmlogger.HCLog;
import com.huawei.cloudlink.tup.TupLoginApi;

import io.reactivex.Observable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends the TupLogin commands to the engine (module 70); each method names its command by its own
 * name and passes its arguments under their names.
 */
public class TupLogin implements TupLoginApi {
    private static final String TAG = TupLogin.class.getSimpleName();
    private static final int MODULE = 70;

    public static TupLoginApi getInstance() {
        return ApiFactory.getInstance().getApiInstance(TupLogin.class, false);
    }

    @Override
    public Observable<TupResult> getUploadInfo(String fileName, int isProxy, int isLogin, String uuid, String serverAddress, int serverPort) {
        JSONObject param = new JSONObject();
        try {
            param.put("fileName", fileName);
            param.put("isProxy", isProxy);
            param.put("isLogin", isLogin);
            param.put("uuid", uuid);
            param.put("serverAddress", serverAddress);
            param.put("serverPort", serverPort);
        } catch (JSONException e) {
            HCLog.e(TAG, "[getUploadInfo] " + e.toString());
        }
        return TupCallbackManager.request(MODULE, 7001, "getUploadInfo", param);
    }

    @Override
    public Observable<TupResult> registerServerCollectLog() {
        JSONObject param = new JSONObject();
        return TupCallbackManager.request(MODULE, 7002, "registerServerCollectLog", param);
    }

    @Override
    public Observable<TupResult> queryVersionInfo(String serverAddress, int serverPort, String uuid, String platform, String version, int type) {
        JSONObject param = new JSONObject();
        try {
            param.put("serverAddress", serverAddress);
            param.put("serverPort", serverPort);
            param.put("uuid", uuid);
            param.put("platform", platform);
            param.put("version", version);
            param.put("type", type);
        } catch (JSONException e) {
            HCLog.e(TAG, "[queryVersionInfo] " + e.toString());
        }
        return TupCallbackManager.request(MODULE, 7003, "queryVersionInfo", param);
    }

    @Override
    public Observable<TupResult> downloadUpgradeFile(String downloadUrl, String filePath, boolean isKeepDownload, long size) {
        JSONObject param = new JSONObject();
        try {
            param.put("downloadUrl", downloadUrl);
            param.put("filePath", filePath);
            param.put("isKeepDownload", isKeepDownload);
            param.put("size", size);
        } catch (JSONException e) {
            HCLog.e(TAG, "[downloadUpgradeFile] " + e.toString());
        }
        return TupCallbackManager.request(MODULE, 7004, "downloadUpgradeFile", param);
    }
}
