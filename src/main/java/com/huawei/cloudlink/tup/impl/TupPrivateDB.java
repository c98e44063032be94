package com.huawei.cloudlink.tup.impl;

import com.huawei.cloudlink.tup.callback.TupCallbackManager;
import com.huawei.cloudlink.tup.model.TupResult;

import io.reactivex.Observable;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Sends the TupPrivateDB commands to the engine (module 80); each method names its command by its own
 * name and passes its arguments under their names.
 */
public class TupPrivateDB {
    private static final int MODULE = 80;

    private static final TupPrivateDB INSTANCE = new TupPrivateDB();

    public static TupPrivateDB getInstance() {
        return INSTANCE;
    }

    public Observable<TupResult> initPrivateDB(String uuid) {
        return TupCallbackManager.request(MODULE, 8101, "initPrivateDB", "uuid", uuid);
    }

    public Observable<TupResult> addUserConfig(String key, String value) {
        return TupCallbackManager.request(MODULE, 8102, "addUserConfig", "key", key, "value", value);
    }

    public Observable<TupResult> addAvatarTag(String avatarKey, String tagType, String tagVer, String value) {
        return TupCallbackManager.request(MODULE, 8103, "addAvatarTag", "avatarKey", avatarKey, "tagType", tagType, "tagVer", tagVer, "value", value);
    }

    public Observable<TupResult> delAvatarTag(int delType, String delValue) {
        return TupCallbackManager.request(MODULE, 8104, "delAvatarTag", "delType", delType, "delValue", delValue);
    }

    public Observable<TupResult> queryAvatarTag(int queryType, String key) {
        return TupCallbackManager.request(MODULE, 8105, "queryAvatarTag", "queryType", queryType, "key", key);
    }

    public Observable<TupResult> addContact(JSONObject contact) {
        return TupCallbackManager.request(MODULE, 8106, "addContact", "contact", contact);
    }

    public Observable<TupResult> addContactList(JSONObject contactList) {
        return TupCallbackManager.request(MODULE, 8107, "addContactList", "contactList", contactList);
    }

    public Observable<TupResult> delContact(int deletetype, String deletevalue) {
        return TupCallbackManager.request(MODULE, 8108, "delContact", "deletetype", deletetype, "deletevalue", deletevalue);
    }

    public Observable<TupResult> queryContact(int queryType, String queryValue) {
        return TupCallbackManager.request(MODULE, 8109, "queryContact", "queryType", queryType, "queryValue", queryValue);
    }

    public Observable<TupResult> addUserConfig(JSONObject info) {
        return TupCallbackManager.request(MODULE, 8110, "addUserConfig", "info", info);
    }

    public Observable<TupResult> addUserConfigList(JSONArray infoList) {
        return TupCallbackManager.request(MODULE, 8111, "addUserConfigList", "infoList", infoList);
    }

    public Observable<TupResult> delUserConfig(int deleteType, String deleteValue) {
        return TupCallbackManager.request(MODULE, 8112, "delUserConfig", "deleteType", deleteType, "deleteValue", deleteValue);
    }

    public Observable<TupResult> queryUserConfig(int queryType, String queryValue) {
        return TupCallbackManager.request(MODULE, 8113, "queryUserConfig", "queryType", queryType, "queryValue", queryValue);
    }

    public Observable<TupResult> addCallRecord(JSONObject info) {
        return TupCallbackManager.request(MODULE, 8114, "addCallRecord", "info", info);
    }

    public Observable<TupResult> addGroup(JSONObject groups) {
        return TupCallbackManager.request(MODULE, 8115, "addGroup", "groups", groups);
    }

    public Observable<TupResult> queryGroup(int queryType, String queryValue) {
        return TupCallbackManager.request(MODULE, 8116, "queryGroup", "queryType", queryType, "queryValue", queryValue);
    }

    public Observable<TupResult> delGroup(int deleteType, String deleteValue) {
        return TupCallbackManager.request(MODULE, 8117, "delGroup", "deleteType", deleteType, "deleteValue", deleteValue);
    }

    public Observable<TupResult> addGroupMemberList(JSONArray groupMember) {
        return TupCallbackManager.request(MODULE, 8118, "addGroupMemberList", "groupMember", groupMember);
    }

    public Observable<TupResult> queryGroupMember(int queryType, JSONArray queryValue) {
        return TupCallbackManager.request(MODULE, 8119, "queryGroupMember", "queryType", queryType, "queryValue", queryValue);
    }

    public Observable<TupResult> deleteGroupMember(int deleteType, JSONArray deleteValue) {
        return TupCallbackManager.request(MODULE, 8120, "deleteGroupMember", "deleteType", deleteType, "deleteValue", deleteValue);
    }
}
