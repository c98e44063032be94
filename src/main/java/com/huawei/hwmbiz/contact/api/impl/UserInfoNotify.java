/*
 * Handles server notifications that a user's profile data changed, refreshing the signed-in user's
 * caches when the change is theirs. onCallback parses the JSON payload and walks param.msg_list.
 * For each entry with user_id, opr_type and info_type, it compares user_id with the cached login
 * user uuid. If they match, info_type 0 reloads MyInfoCache and any other value reloads
 * MyHeadportraitCache.
 */
package com.huawei.hwmbiz.contact.api.impl;

import android.app.Application;

import com.huawei.cloudlink.tup.callback.TupCallback;
import com.huawei.hwmbiz.contact.cache.MyHeadportraitCache;
import com.huawei.hwmbiz.contact.cache.MyInfoCache;
import com.huawei.hwmbiz.login.cache.LoginInfoCache;
import com.huawei.hwmbiz.login.model.LoginInfoModel;
import com.huawei.hwmlogger.HCLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoNotify implements TupCallback {
    private String TAG = UserInfoNotify.class.getSimpleName();
    private Application application;

    public UserInfoNotify(Application application) {
        this.application = application;
    }

    @Override
    public void onCallback(int i, String s) {
        try {
            JSONObject body = new JSONObject(s);
            // A payload without param is dropped; malformed JSON, a param that is not an object,
            // or a missing msg_list throws JSONException, which is caught and logged at the end.
            if (!body.has("param")) {
                HCLog.e(TAG, "[onCallback] invalid param");
                return;
            }
            JSONObject param = body.getJSONObject("param");

            JSONArray msgList = param.getJSONArray("msg_list");
            if (msgList.length() < 1) {
                HCLog.e(TAG, "[onCallback] invalid msg_list");
                return;
            }

            // Entries lacking any of the three keys are skipped; each valid entry starts its own
            // login-info lookup, so several matching entries trigger several reloads.
            for (int index = 0; index < msgList.length(); ++index) {
                JSONObject jsonObject = msgList.getJSONObject(index);

                if (!jsonObject.has("user_id") || !jsonObject.has("opr_type") || !jsonObject.has("info_type")) {
                    continue;
                }

                int infoType = jsonObject.getInt("info_type");
                HCLog.i(TAG, "opr_type: " + jsonObject.getInt("opr_type") + ", info_type: " + infoType);

                LoginInfoCache.getInstance(application)
                        .getCacheDataAsyncBlock()
                        .map(LoginInfoModel::getUserUuid)
                        .subscribe(userUuid -> {
                            if (userUuid.equals(jsonObject.getString("user_id"))) {
                                // info_type 0 refreshes the user's info; every other value
                                // refreshes the head portrait.
                                if (infoType == 0) {
                                    MyInfoCache.getInstance(application)
                                            .loadMyInfoFromUSG()
                                            .subscribe();
                                } else {
                                    MyHeadportraitCache.getInstance(application)
                                            .loadMyHeadportraitFromUSG()
                                            .subscribe();
                                }
                            }
                        });
            }
        } catch (JSONException e) {
            HCLog.i(TAG, "[onCallback] " + e.toString());
        }
    }
}
