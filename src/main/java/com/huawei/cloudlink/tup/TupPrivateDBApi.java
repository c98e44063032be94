package com.huawei.cloudlink.tup;

import com.huawei.cloudlink.tup.model.TupResult;

import io.reactivex.Observable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public interface TupPrivateDBApi {
    Observable<TupResult> initPrivateDB(String uuid);
    Observable<Boolean> isPrivateDBInit();
    Observable<TupResult> addUserConfig(String key, String value);
    Observable<TupResult> addAvatarTag(String avatarKey, String tagType, String tagVer, String value);
    Observable<TupResult> delAvatarTag(int delType, String delValue);
    Observable<TupResult> queryAvatarTag(int queryType, String key);
    Observable<TupResult> addContact(JSONObject contact);
    Observable<TupResult> addContactList(JSONObject contactList);
    Observable<TupResult> delContact(int deletetype, String deletevalue);
    Observable<TupResult> queryContact(int queryType, String queryValue);
    Observable<TupResult> addUserConfig(JSONObject info);
    Observable<TupResult> addUserConfigList(JSONArray infoList);
    Observable<TupResult> delUserConfig(int deleteType, String deleteValue);
    Observable<TupResult> queryUserConfig(int queryType, String queryValue);
    Observable<TupResult> addCallRecord(JSONObject info);
    Observable<TupResult> addGroup(JSONObject groups);
    Observable<TupResult> queryGroup(int queryType, String queryValue) throws JSONException;
    Observable<TupResult> delGroup(int deleteType, String deleteValue) throws JSONException;
    Observable<TupResult> addGroupMemberList(JSONArray groupMember) throws JSONException;
    Observable<TupResult> queryGroupMember(int queryType, JSONArray queryValue) throws JSONException;
    Observable<TupResult> deleteGroupMember(int deleteType, JSONArray deleteValue) throws JSONException;
}
