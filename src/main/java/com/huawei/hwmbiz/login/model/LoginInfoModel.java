/*
 * Builds the model from the engine's config list in two steps. fetchUuidFromJson finds the user
 * uuid, and newInstance, given that uuid, copies the matching entries it knows into fields. Both
 * read the list through sysConfigList, which turns a null result, a null param or a missing list
 * into an empty array, so neither throws on missing data. Numbers are parsed leniently, with
 * unparsable text becoming 0. Fields that newInstance does not know keep their defaults until a
 * setter fills them.
 */
package com.huawei.hwmbiz.login.model;

import com.huawei.cloudlink.tup.model.TupResult;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * What the login engine told about the logged-in user. The public DB keeps the user's uuid under
 * "userUuid" and each value under "<uuid>_<key>".
 */
public class LoginInfoModel {
    /**
     * In the order of the login engine's access states, whose ordinals index this enum.
     */
    public enum LoginStatus {
        /**
         * LoginStatusCache.getLoginStatus exposes the ordinal, so reordering these constants
         * changes the ints callers see: UN_LOGIN is 0, LOGINING 1 and LOGIN_SUCCESS 2.
         */
        UN_LOGIN,
        LOGINING,
        LOGIN_SUCCESS
    }

    private String userUuid = "";
    /**
     * The fields token, pushUrl, ctdUrl, sipNumber, imEnable, callEnable, multiDeviceLogined and
     * loginIntent are never set by newInstance; only their setters fill them.
     */
    private String token = "";
    private String serverUri = "";
    /**
     * Stays 0 when the stored value is absent or not a number.
     */
    private int serverPort;
    private String pushUrl = "";
    private String corpId = "";
    private String ctdUrl = "";
    private String sipNumber = "";
    private boolean freeUser;
    private boolean hasIM;
    private boolean imEnable;
    private boolean callEnable;
    private boolean bindPhone;
    private boolean multiDeviceLogined;
    private int loginIntent;

    /**
     * Its result is the uuid that newInstance needs, since both the key prefix and the empty-uuid
     * guard there depend on it.
     */
    public static String fetchUuidFromJson(TupResult tupResult) {
        JSONArray list = sysConfigList(tupResult);
        // The first entry whose strkey is exactly userUuid wins, and later duplicates are ignored.
        for (int i = 0; i < list.length(); i++) {
            // optJSONObject gives null for a non-object element, which is skipped instead of
            // throwing.
            JSONObject item = list.optJSONObject(i);
            if (item != null && "userUuid".equals(item.optString("strkey"))) {
                return item.optString("strvalue");
            }
        }
        // No match gives an empty uuid, and with an empty uuid newInstance fills no fields.
        return "";
    }

    public static LoginInfoModel newInstance(String uuid, TupResult tupResult) {
        LoginInfoModel model = new LoginInfoModel();
        model.userUuid = uuid;
        JSONArray list = sysConfigList(tupResult);
        // With uuid abc, the prefix is abc_. A strkey of abc_serverPort with strvalue 443 sets
        // serverPort to 443, while xyz_serverPort is skipped.
        String prefix = uuid + "_";
        for (int i = 0; i < list.length(); i++) {
            JSONObject item = list.optJSONObject(i);
            // When the uuid is empty, every entry is skipped, even those whose key starts with a
            // bare underscore.
            if (item == null || !item.optString("strkey").startsWith(prefix) || uuid.isEmpty()) {
                continue;
            }
            String value = item.optString("strvalue");
            // The text after the prefix picks the field. Unknown keys fall to default and are
            // ignored, and when a key repeats, its last entry wins.
            switch (item.optString("strkey").substring(prefix.length())) {
                case "serverUri":
                    model.serverUri = value;
                    break;
                case "serverPort":
                    model.serverPort = parseInt(value);
                    break;
                case "corpId":
                    model.corpId = value;
                    break;
                case "isFreeUser":
                    // Only the text 1 gives true; 0, 2 and unparsable text all give false.
                    model.freeUser = parseInt(value) == 1;
                    break;
                case "hasIM":
                    // Compared as the exact text of the enum constant's name, so any other text,
                    // including one in another case, gives false.
                    model.hasIM = "LOGINLOGIC_E_HAS_IM_YES".equals(value);
                    break;
                case "isBindPhone":
                    model.bindPhone = parseInt(value) == 1;
                    break;
                default:
                    break;
            }
        }
        return model;
    }

    private static JSONArray sysConfigList(TupResult tupResult) {
        // A null at any step collapses to an empty array, so callers can loop without null checks.
        JSONArray list = tupResult == null || tupResult.getParam() == null ? null
                : tupResult.getParam().optJSONArray("_sysconfiglist");
        return list == null ? new JSONArray() : list;
    }

    private static int parseInt(String value) {
        try {
            // For example, 443 parses to 443, while 80a, a value with spaces and null all throw
            // NumberFormatException and give 0.
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public String getUserUuid() {
        return userUuid;
    }

    public void setUserUuid(String userUuid) {
        this.userUuid = userUuid;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getServerUri() {
        return serverUri;
    }

    public void setServerUri(String serverUri) {
        this.serverUri = serverUri;
    }

    public int getServerPort() {
        return serverPort;
    }

    public void setServerPort(int serverPort) {
        this.serverPort = serverPort;
    }

    public String getPushUrl() {
        return pushUrl;
    }

    public void setPushUrl(String pushUrl) {
        this.pushUrl = pushUrl;
    }

    public void setCorpId(String corpId) {
        this.corpId = corpId;
    }

    public void setCtdUrl(String ctdUrl) {
        this.ctdUrl = ctdUrl;
    }

    public void setSipNumber(String sipNumber) {
        this.sipNumber = sipNumber;
    }

    public void setFreeUser(boolean freeUser) {
        this.freeUser = freeUser;
    }

    public void setHasIM(boolean hasIM) {
        this.hasIM = hasIM;
    }

    public void setImEnable(boolean imEnable) {
        this.imEnable = imEnable;
    }

    public void setCallEnable(boolean callEnable) {
        this.callEnable = callEnable;
    }

    public void setBindPhone(boolean bindPhone) {
        this.bindPhone = bindPhone;
    }

    public boolean isMultiDeviceLogined() {
        return multiDeviceLogined;
    }

    public void setMultiDeviceLogined(boolean multiDeviceLogined) {
        this.multiDeviceLogined = multiDeviceLogined;
    }

    public int getLoginIntent() {
        return loginIntent;
    }

    public void setLoginIntent(int loginIntent) {
        this.loginIntent = loginIntent;
    }
}
