package com.huawei.cloudlink.tup.impl;

import com.huawei.cloudlink.tup.callback.TupCallbackManager;
import com.huawei.cloudlink.tup.model.TupResult;
import com.huawei.hwmlogger.HCLog;

import io.reactivex.Observable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends the TupPrivateDB commands to the engine (module 80); each method names its command by its own
 * name and passes its arguments under their names.
 */
public class TupPrivateDB {
    private static final String TAG = TupPrivateDB.class.getSimpleName();
    private static final int MODULE = 80;

    private static final TupPrivateDB INSTANCE = new TupPrivateDB();

    public static TupPrivateDB getInstance() {
        return INSTANCE;
    }

    public Observable<TupResult> initPrivateDB(String uuid) {
        JSONObject param = new JSONObject();
        try {
            param.put("uuid", uuid);
        } catch (JSONException e) {
            HCLog.e(TAG, "[initPrivateDB] " + e.toString());
        }
        return TupCallbackManager.request(MODULE, 8101, "initPrivateDB", param);
    }

    public Observable<TupResult> addUserConfig(String key, String value) {
        JSONObject param = new JSONObject();
        try {
            param.put("key", key);
            param.put("value", value);
        } catch (JSONException e) {
            HCLog.e(TAG, "[addUserConfig] " + e.toString());
        }
        return TupCallbackManager.request(MODULE, 8102, "addUserConfig", param);
    }

    public Observable<TupResult> addAvatarTag(String avatarKey, String tagType, String tagVer, String value) {
        JSONObject param = new JSONObject();
        try {
            param.put("avatarKey", avatarKey);
            param.put("tagType", tagType);
            param.put("tagVer", tagVer);
            param.put("value", value);
        } catch (JSONException e) {
            HCLog.e(TAG, "[addAvatarTag] " + e.toString());
        }
        return TupCallbackManager.request(MODULE, 8103, "addAvatarTag", param);
    }

    public Observable<TupResult> delAvatarTag(int delType, String delValue) {
        JSONObject param = new JSONObject();
        try {
            param.put("delType", delType);
            param.put("delValue", delValue);
        } catch (JSONException e) {
            HCLog.e(TAG, "[delAvatarTag] " + e.toString());
        }
        return TupCallbackManager.request(MODULE, 8104, "delAvatarTag", param);
    }

    public Observable<TupResult> queryAvatarTag(int queryType, String key) {
        JSONObject param = new JSONObject();
        try {
            param.put("queryType", queryType);
            param.put("key", key);
        } catch (JSONException e) {
            HCLog.e(TAG, "[queryAvatarTag] " + e.toString());
        }
        return TupCallbackManager.request(MODULE, 8105, "queryAvatarTag", param);
    }

    public Observable<TupResult> addContact(JSONObject contact) {
        JSONObject param = new JSONObject();
        try {
            param.put("contact", contact);
        } catch (JSONException e) {
            HCLog.e(TAG, "[addContact] " + e.toString());
        }
        return TupCallbackManager.request(MODULE, 8106, "addContact", param);
    }

    public Observable<TupResult> addContactList(JSONObject contactList) {
        JSONObject param = new JSONObject();
        try {
            param.put("contactList", contactList);
        } catch (JSONException e) {
            HCLog.e(TAG, "[addContactList] " + e.toString());
        }
        return TupCallbackManager.request(MODULE, 8107, "addContactList", param);
    }

    public Observable<TupResult> delContact(int deletetype, String deletevalue) {
        JSONObject param = new JSONObject();
        try {
            param.put("deletetype", deletetype);
            param.put("deletevalue", deletevalue);
        } catch (JSONException e) {
            HCLog.e(TAG, "[delContact] " + e.toString());
        }
        return TupCallbackManager.request(MODULE, 8108, "delContact", param);
    }

    public Observable<TupResult> queryContact(int queryType, String queryValue) {
        JSONObject param = new JSONObject();
        try {
            param.put("queryType", queryType);
            param.put("queryValue", queryValue);
        } catch (JSONException e) {
            HCLog.e(TAG, "[queryContact] " + e.toString());
        }
        return TupCallbackManager.request(MODULE, 8109, "queryContact", param);
    }

    public Observable<TupResult> addUserConfig(JSONObject info) {
        JSONObject param = new JSONObject();
        try {
            param.put("info", info);
        } catch (JSONException e) {
            HCLog.e(TAG, "[addUserConfig] " + e.toString());
        }
        return TupCallbackManager.request(MODULE, 8110, "addUserConfig", param);
    }

    public Observable<TupResult> addUserConfigList(JSONArray infoList) {
        JSONObject param = new JSONObject();
        try {
            param.put("infoList", infoList);
        } catch (JSONException e) {
            HCLog.e(TAG, "[addUserConfigList] " + e.toString());
        }
        return TupCallbackManager.request(MODULE, 8111, "addUserConfigList", param);
    }

    public Observable<TupResult> delUserConfig(int deleteType, String deleteValue) {
        JSONObject param = new JSONObject();
        try {
            param.put("deleteType", deleteType);
            param.put("deleteValue", deleteValue);
        } catch (JSONException e) {
            HCLog.e(TAG, "[delUserConfig] " + e.toString());
        }
        return TupCallbackManager.request(MODULE, 8112, "delUserConfig", param);
    }

    public Observable<TupResult> queryUserConfig(int queryType, String queryValue) {
        JSONObject param = new JSONObject();
        try {
            param.put("queryType", queryType);
            param.put("queryValue", queryValue);
        } catch (JSONException e) {
            HCLog.e(TAG, "[queryUserConfig] " + e.toString());
        }
        return TupCallbackManager.request(MODULE, 8113, "queryUserConfig", param);
    }

    public Observable<TupResult> addCallRecord(JSONObject info) {
        JSONObject param = new JSONObject();
        try {
            param.put("info", info);
        } catch (JSONException e) {
            HCLog.e(TAG, "[addCallRecord] " + e.toString());
        }
        return TupCallbackManager.request(MODULE, 8114, "addCallRecord", param);
    }

    public Observable<TupResult> addGroup(JSONObject groups) {
        JSONObject param = new JSONObject();
        try {
            param.put("groups", groups);
        } catch (JSONException e) {
            HCLog.e(TAG, "[addGroup] " + e.toString());
        }
        return TupCallbackManager.request(MODULE, 8115, "addGroup", param);
    }

    public Observable<TupResult> queryGroup(int queryType, String queryValue) {
        JSONObject param = new JSONObject();
        try {
            param.put("queryType", queryType);
            param.put("queryValue", queryValue);
        } catch (JSONException e) {
            HCLog.e(TAG, "[queryGroup] " + e.toString());
        }
        return TupCallbackManager.request(MODULE, 8116, "queryGroup", param);
    }

    public Observable<TupResult> delGroup(int deleteType, String deleteValue) {
        JSONObject param = new JSONObject();
        try {
            param.put("deleteType", deleteType);
            param.put("deleteValue", deleteValue);
        } catch (JSONException e) {
            HCLog.e(TAG, "[delGroup] " + e.toString());
        }
        return TupCallbackManager.request(MODULE, 8117, "delGroup", param);
    }

    public Observable<TupResult> addGroupMemberList(JSONArray groupMember) {
        JSONObject param = new JSONObject();
        try {
            param.put("groupMember", groupMember);
        } catch (JSONException e) {
            HCLog.e(TAG, "[addGroupMemberList] " + e.toString());
        }
        return TupCallbackManager.request(MODULE, 8118, "addGroupMemberList", param);
    }

    public Observable<TupResult> queryGroupMember(int queryType, JSONArray queryValue) {
        JSONObject param = new JSONObject();
        try {
            param.put("queryType", queryType);
            param.put("queryValue", queryValue);
        } catch (JSONException e) {
            HCLog.e(TAG, "[queryGroupMember] " + e.toString());
        }
        return TupCallbackManager.request(MODULE, 8119, "queryGroupMember", param);
    }

    public Observable<TupResult> deleteGroupMember(int deleteType, JSONArray deleteValue) {
        JSONObject param = new JSONObject();
        try {
            param.put("deleteType", deleteType);
            param.put("deleteValue", deleteValue);
        } catch (JSONException e) {
            HCLog.e(TAG, "[deleteGroupMember] " + e.toString());
        }
        return TupCallbackManager.request(MODULE, 8120, "deleteGroupMember", param);
    }
}
