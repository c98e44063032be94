package com.huawei.cloudlink.tup.impl;

import com.huawei.cloudlink.tup.callback.TupCallbackManager;
import com.huawei.cloudlink.tup.model.TupResult;
import com.huawei.hwmlogger.HCLog;
import com.huawei.cloudlink.tup.TupPublicDBApi;

import io.reactivex.Observable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends the TupPublicDB commands to the engine (module 80); each method names its command by its own
 * name and passes its arguments under their names.
 */
public class TupPublicDB implements TupPublicDBApi {
    private static final String TAG = TupPublicDB.class.getSimpleName();
    private static final int MODULE = 80;

    private static final TupPublicDB INSTANCE = new TupPublicDB();

    public static TupPublicDB getInstance() {
        return INSTANCE;
    }

    @Override
    public Observable<TupResult> initPublicDB(String dbKeyStr) {
        JSONObject param = new JSONObject();
        try {
            param.put("dbKeyStr", dbKeyStr);
        } catch (JSONException e) {
            HCLog.e(TAG, "[initPublicDB] " + e.toString());
        }
        return TupCallbackManager.request(MODULE, 8001, "initPublicDB", param);
    }

    @Override
    public Observable<TupResult> initDBPath(String fileName, String pathName) {
        JSONObject param = new JSONObject();
        try {
            param.put("fileName", fileName);
            param.put("pathName", pathName);
        } catch (JSONException e) {
            HCLog.e(TAG, "[initDBPath] " + e.toString());
        }
        return TupCallbackManager.request(MODULE, 8002, "initDBPath", param);
    }

    @Override
    public Observable<TupResult> getDbSaltKey() {
        JSONObject param = new JSONObject();
        return TupCallbackManager.request(MODULE, 8003, "getDbSaltKey", param);
    }

    @Override
    public Observable<TupResult> setDbSaltKey(String srcUSN, String cIeKeykey, String tUnEkey) {
        JSONObject param = new JSONObject();
        try {
            param.put("srcUSN", srcUSN);
            param.put("cIeKeykey", cIeKeykey);
            param.put("tUnEkey", tUnEkey);
        } catch (JSONException e) {
            HCLog.e(TAG, "[setDbSaltKey] " + e.toString());
        }
        return TupCallbackManager.request(MODULE, 8004, "setDbSaltKey", param);
    }

    @Override
    public Observable<TupResult> uninitSQliteDB() {
        JSONObject param = new JSONObject();
        return TupCallbackManager.request(MODULE, 8005, "uninitSQliteDB", param);
    }

    @Override
    public Observable<TupResult> addSysConfig(String configItem, String para) {
        JSONObject param = new JSONObject();
        try {
            param.put("configItem", configItem);
            param.put("para", para);
        } catch (JSONException e) {
            HCLog.e(TAG, "[addSysConfig] " + e.toString());
        }
        return TupCallbackManager.request(MODULE, 8006, "addSysConfig", param);
    }

    @Override
    public Observable<TupResult> querySysConfig(int configItem, String para) {
        JSONObject param = new JSONObject();
        try {
            param.put("configItem", configItem);
            param.put("para", para);
        } catch (JSONException e) {
            HCLog.e(TAG, "[querySysConfig] " + e.toString());
        }
        return TupCallbackManager.request(MODULE, 8007, "querySysConfig", param);
    }

    @Override
    public Observable<TupResult> deleteSysConfig(int configItem, String para) {
        JSONObject param = new JSONObject();
        try {
            param.put("configItem", configItem);
            param.put("para", para);
        } catch (JSONException e) {
            HCLog.e(TAG, "[deleteSysConfig] " + e.toString());
        }
        return TupCallbackManager.request(MODULE, 8008, "deleteSysConfig", param);
    }

    @Override
    public Observable<TupResult> addLoginInfo(JSONObject loginInfo) {
        JSONObject param = new JSONObject();
        try {
            param.put("loginInfo", loginInfo);
        } catch (JSONException e) {
            HCLog.e(TAG, "[addLoginInfo] " + e.toString());
        }
        return TupCallbackManager.request(MODULE, 8009, "addLoginInfo", param);
    }

    @Override
    public Observable<TupResult> querylogininfo(int searchItem, String para) {
        JSONObject param = new JSONObject();
        try {
            param.put("searchItem", searchItem);
            param.put("para", para);
        } catch (JSONException e) {
            HCLog.e(TAG, "[querylogininfo] " + e.toString());
        }
        return TupCallbackManager.request(MODULE, 8010, "querylogininfo", param);
    }

    @Override
    public Observable<TupResult> deleteLogininfo(int searchItem, String para) {
        JSONObject param = new JSONObject();
        try {
            param.put("searchItem", searchItem);
            param.put("para", para);
        } catch (JSONException e) {
            HCLog.e(TAG, "[deleteLogininfo] " + e.toString());
        }
        return TupCallbackManager.request(MODULE, 8011, "deleteLogininfo", param);
    }
}
