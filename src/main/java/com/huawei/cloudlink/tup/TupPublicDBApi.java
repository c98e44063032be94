package com.huawei.cloudlink.tup;

import com.huawei.cloudlink.tup.model.TupResult;

import io.reactivex.Observable;

import org.json.JSONObject;

public interface TupPublicDBApi {
    Observable<TupResult> initPublicDB(String dbKeyStr);
    Observable<TupResult> initDBPath(String fileName, String pathName);
    Observable<TupResult> getDbSaltKey();
    Observable<TupResult> setDbSaltKey(String srcUSN, String cIeKeykey, String tUnEkey);
    Observable<TupResult> uninitSQliteDB();
    Observable<TupResult> addSysConfig(String configItem, String para);
    Observable<TupResult> querySysConfig(int configItem, String para);
    Observable<TupResult> deleteSysConfig(int configItem, String para);
    Observable<TupResult> addLoginInfo(JSONObject loginInfo);
    Observable<TupResult> querylogininfo(int searchItem, String para);
    Observable<TupResult> deleteLogininfo(int searchItem, String para);
}
