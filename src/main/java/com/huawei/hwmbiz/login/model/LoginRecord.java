package com.huawei.hwmbiz.login.model;

import com.huawei.cloudlink.tup.model.TupResult;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One row of the public DB's login info table: the account, its KMC-encrypted password with the
 * random its key came from, and the auto-login flag.
 */
public class LoginRecord {
    private final JSONObject row;

    public LoginRecord(JSONObject row) {
        this.row = row;
    }

    public static List<LoginRecord> newArray(TupResult tupResult) {
        List<LoginRecord> records = new ArrayList<>();
        JSONArray list = tupResult == null || tupResult.getParam() == null ? null
                : tupResult.getParam().optJSONArray("_logininfolist");
        for (int i = 0; list != null && i < list.length(); i++) {
            JSONObject row = list.optJSONObject(i);
            if (row != null) {
                records.add(new LoginRecord(row));
            }
        }
        return records;
    }

    /** The first matching row, or an empty record when there is none. */
    public static LoginRecord newInstance(TupResult tupResult) {
        List<LoginRecord> records = newArray(tupResult);
        return records.isEmpty() ? new LoginRecord(new JSONObject()) : records.get(0);
    }

    public JSONObject toJsonObject() {
        return row;
    }

    public int getId() {
        return row.optInt("id");
    }

    public String getAccount() {
        return row.optString("account");
    }

    public String getDisplayAccount() {
        return row.optString("displayaccount");
    }

    public String getEncryptPassword() {
        return row.optString("userpwd");
    }

    public String getStrUserRandom() {
        return row.optString("userrandom");
    }

    public boolean isIsAutoLogin() {
        return row.optBoolean("isautologin");
    }

    public void setIsAutoLogin(boolean isAutoLogin) {
        try {
            row.put("isautologin", isAutoLogin);
        } catch (JSONException e) {
            // a boolean value is always accepted
        }
    }
}
