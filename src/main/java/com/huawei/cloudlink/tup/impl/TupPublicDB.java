package com.huawei.cloudlink.tup.impl;

import com.huawei.cloudlink.tup.callback.TupCallbackManager;
import com.huawei.cloudlink.tup.model.TupResult;
import com.huawei.cloudlink.tup.TupPublicDBApi;

import io.reactivex.Observable;

import org.json.JSONObject;

/**
 * Sends the TupPublicDB commands to the engine (module 80); each method names its command by its own
 * name and passes its arguments under their names.
 */
public class TupPublicDB implements TupPublicDBApi {
    private static final int MODULE = 80;

    private static final TupPublicDB INSTANCE = new TupPublicDB();

    public static TupPublicDB getInstance() {
        return INSTANCE;
    }

    @Override
    public Observable<TupResult> initPublicDB(String dbKeyStr) {
        return TupCallbackManager.request(MODULE, 8001, "initPublicDB", "dbKeyStr", dbKeyStr);
    }

    @Override
    public Observable<TupResult> initDBPath(String fileName, String pathName) {
        return TupCallbackManager.request(MODULE, 8002, "initDBPath", "fileName", fileName, "pathName", pathName);
    }

    @Override
    public Observable<TupResult> getDbSaltKey() {
        return TupCallbackManager.request(MODULE, 8003, "getDbSaltKey");
    }

    @Override
    public Observable<TupResult> setDbSaltKey(String srcUSN, String cIeKeykey, String tUnEkey) {
        return TupCallbackManager.request(MODULE, 8004, "setDbSaltKey", "srcUSN", srcUSN, "cIeKeykey", cIeKeykey, "tUnEkey", tUnEkey);
    }

    @Override
    public Observable<TupResult> uninitSQliteDB() {
        return TupCallbackManager.request(MODULE, 8005, "uninitSQliteDB");
    }

    @Override
    public Observable<TupResult> addSysConfig(String configItem, String para) {
        return TupCallbackManager.request(MODULE, 8006, "addSysConfig", "configItem", configItem, "para", para);
    }

    @Override
    public Observable<TupResult> querySysConfig(int configItem, String para) {
        return TupCallbackManager.request(MODULE, 8007, "querySysConfig", "configItem", configItem, "para", para);
    }

    @Override
    public Observable<TupResult> deleteSysConfig(int configItem, String para) {
        return TupCallbackManager.request(MODULE, 8008, "deleteSysConfig", "configItem", configItem, "para", para);
    }

    @Override
    public Observable<TupResult> addLoginInfo(JSONObject loginInfo) {
        return TupCallbackManager.request(MODULE, 8009, "addLoginInfo", "loginInfo", loginInfo);
    }

    @Override
    public Observable<TupResult> querylogininfo(int searchItem, String para) {
        return TupCallbackManager.request(MODULE, 8010, "querylogininfo", "searchItem", searchItem, "para", para);
    }

    @Override
    public Observable<TupResult> deleteLogininfo(int searchItem, String para) {
        return TupCallbackManager.request(MODULE, 8011, "deleteLogininfo", "searchItem", searchItem, "para", para);
    }
}
