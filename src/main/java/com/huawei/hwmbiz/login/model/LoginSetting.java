/*
 * Holds login server, proxy and CA settings as strings, built from a list of key/value
 * configuration entries. Field initialisers seed the server address and port from
 * DBConfig.Default, and the private constructor then seeds the CA path and check flag from
 * Login.getServerCaHandle(). Entries whose key matches one of the switch cases overwrite these.
 * The TupResult factory unwraps the "_sysconfiglist" array and hands it to the JSONArray factory,
 * or falls back to a default instance. The server-address getters apply read-time fallbacks: an
 * empty value, an old default, or a test deploy mode.
 */
package com.huawei.hwmbiz.login.model;

import android.app.Application;
import android.text.TextUtils;

import com.huawei.cloudlink.db.DBConfig;
import com.huawei.cloudlink.tup.model.TupResult;
import com.huawei.hwmbiz.Login;
import com.huawei.hwmlogger.HCLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginSetting {
    /**
     * Log tag used when the TupResult factory catches a JSONException.
     */
    static final String TAG = LoginSetting.class.getSimpleName();

    /**
     * Kept unless the list carries a non-null "serverAddress" entry.
     */
    private String serverAddress = DBConfig.Default.getServerAddress();
    /**
     * This field and the temp address, port, deploy-mode, system-proxy and share-circle fields
     * have no default and are never read from the list, so they stay null until their setters run.
     */
    private String middleEndAddress;
    private String serverPort = DBConfig.Default.getServerPort();
    private String tempMediaxAddress;
    private String tempMediaxPort;
    private String lastDeployMode;
    private String isSupportProxy;
    private String isUseSysProxy;
    /**
     * The proxy and backup fields start as empty strings, so they read as "" rather than null when
     * the list omits them.
     */
    private String proxyAddress = "";
    private String proxyPort = "";
    private String proxyAccount = "";
    private String proxyPassword = "";
    private String prxoyRandom;
    private String isSupportCACertCheck;
    private String isShowShareRecommendationCircle;
    private String backupDomain = "";
    private String backupIP = "";
    /**
     * Has no setter; only the constructor assigns it.
     */
    private String caCertPath;

    /**
     * A null CA path becomes "". The check flag is "1" when the handle reports verified and "0"
     * otherwise, and a later "isSupportCACertCheck" entry can replace it.
     */
    private LoginSetting(Application application) {
        caCertPath = Login.getServerCaHandle().getCaPath() == null ?
                "" : Login.getServerCaHandle().getCaPath();
        isSupportCACertCheck = (Login.getServerCaHandle().isVerified()) ?
                "1" : "0";
    }

    /**
     * A null or empty array yields the constructor defaults. A non-object element makes
     * getJSONObject throw, and that JSONException propagates to the caller.
     */
    public static LoginSetting newInstance(JSONArray jsonArray, Application application) throws JSONException {
        LoginSetting loginSetting = new LoginSetting(application);
        if (jsonArray != null && jsonArray.length() > 0) {
            for (int index = 0; index < jsonArray.length(); index++) {
                JSONObject subJsonObject = jsonArray.getJSONObject(index);
                // An entry is skipped if either "strkey" or "strvalue" is absent or JSON null, so
                // a partial entry never clears a default.
                if (!(subJsonObject == null) && subJsonObject.has("strkey")
                        && !subJsonObject.isNull("strkey")
                        && subJsonObject.has("strvalue")
                        && !subJsonObject.isNull("strvalue")) {
                    String strKey = subJsonObject.getString("strkey");
                    String strValue = subJsonObject.getString("strvalue");
                    // Keys must match exactly, and unknown keys are ignored. When a key repeats,
                    // the later entry wins. Note that the key "backupIp" fills the backupIP field.
                    // Example: [{"strkey":"serverPort","strvalue":"443"}] sets serverPort to "443"
                    // and leaves the other fields at their defaults.
                    switch (strKey) {
                        case "serverAddress":
                            loginSetting.serverAddress = strValue;
                            break;
                        case "serverPort":
                            loginSetting.serverPort = strValue;
                            break;
                        case "isSupportCACertCheck":
                            loginSetting.isSupportCACertCheck = strValue;
                            break;
                        case "isSupportProxy":
                            loginSetting.isSupportProxy = strValue;
                            break;
                        case "proxyAddress":
                            loginSetting.proxyAddress = strValue;
                            break;
                        case "proxyPort":
                            loginSetting.proxyPort = strValue;
                            break;
                        case "proxyAccount":
                            loginSetting.proxyAccount = strValue;
                            break;
                        case "proxyPassword":
                            loginSetting.proxyPassword = strValue;
                            break;
                        case "prxoyRandom":
                            loginSetting.prxoyRandom = strValue;
                            break;
                        case "backupDomain":
                            loginSetting.backupDomain = strValue;
                            break;
                        case "backupIp":
                            loginSetting.backupIP = strValue;
                            break;
                        default:
                            break;
                    }
                }
            }
        }
        return loginSetting;
    }

    /**
     * Never throws. A null result or param, an empty "_sysconfiglist", or any JSONException raised
     * while reading it (logged under TAG) yields a default instance.
     */
    public static LoginSetting newInstance(TupResult tupResult, Application application) {
        try {
            if (tupResult != null && tupResult.getParam() != null
                    && tupResult.getParam().getJSONArray("_sysconfiglist") != null
                    && tupResult.getParam().getJSONArray("_sysconfiglist").length() > 0) {
                return newInstance(tupResult.getParam().getJSONArray("_sysconfiglist"), application);
            }
        } catch (JSONException exception) {
            HCLog.e(TAG, "LoginSetting newInstance " + exception.toString());
        }
        return new LoginSetting(application);
    }

    public String getBackupDomain() {
        return backupDomain;
    }

    public void setBackupDomain(String backupDomain) {
        this.backupDomain = backupDomain;
    }

    public String getBackupIP() {
        return backupIP;
    }

    public void setBackupIP(String backupIP) {
        this.backupIP = backupIP;
    }

    /**
     * Maps a stored value equal to the old-version default onto the current default. Any other
     * value passes through unchanged.
     */
    private String checkServerAddress(String serverAddress) {
        if (DBConfig.Default.getServerAddressOldVersion().equals(serverAddress)) {
            return DBConfig.Default.getServerAddress();
        }
        return serverAddress;
    }

    /**
     * Null or "" returns a fixed host name. Anything else goes through checkServerAddress, so a
     * stored old default reads back as the current default.
     */
    public String getServerAddress() {
        if (TextUtils.isEmpty(serverAddress)) {
            return "bmeeting.huaweicloud.com";
        } else {
            return checkServerAddress(serverAddress);
        }
    }

    /**
     * Unlike the no-argument getter, this returns the raw field with no empty or old-default
     * fallback. Only "envTest" switches to the UAT address. Empty, "envProduct" or any other mode,
     * such as "envDev", returns serverAddress.
     */
    public String getServerAddress(String deployMode) {
        if (TextUtils.isEmpty(deployMode)) {
            return serverAddress;
        }

        if ("envProduct".equals(deployMode)) {
            return serverAddress;
        } else if ("envTest".equals(deployMode)) {
            return DBConfig.Default.getServerAddressUAT();
        }
        return serverAddress;
    }

    /**
     * Stored as given, and the mapping is applied only when getServerAddress() reads it.
     */
    public void setServerAddress(String serverAddress) {
        this.serverAddress = serverAddress;
    }

    public String getMiddleEndAddress() {
        return middleEndAddress;
    }

    public void setMiddleEndAddress(String middleEndAddress) {
        this.middleEndAddress = middleEndAddress;
    }

    public String getServerPort() {
        return serverPort;
    }

    public void setServerPort(String serverPort) {
        this.serverPort = serverPort;
    }

    public String getTempMediaxAddress() {
        return tempMediaxAddress;
    }

    public void setTempMediaxAddress(String tempMediaxAddress) {
        this.tempMediaxAddress = tempMediaxAddress;
    }

    public String getTempMediaxPort() {
        return tempMediaxPort;
    }

    public void setTempMediaxPort(String tempMediaxPort) {
        this.tempMediaxPort = tempMediaxPort;
    }

    public String getLastDeployMode() {
        return lastDeployMode;
    }

    public void setLastDeployMode(String lastDeployMode) {
        this.lastDeployMode = lastDeployMode;
    }

    public String getIsSupportProxy() {
        return isSupportProxy;
    }

    public void setIsSupportProxy(String isSupportProxy) {
        this.isSupportProxy = isSupportProxy;
    }

    public String getIsUseSysProxy() {
        return isUseSysProxy;
    }

    public void setIsUseSysProxy(String isUseSysProxy) {
        this.isUseSysProxy = isUseSysProxy;
    }

    public String getProxyAddress() {
        return proxyAddress;
    }

    public void setProxyAddress(String proxyAddress) {
        this.proxyAddress = proxyAddress;
    }

    public String getProxyPort() {
        return proxyPort;
    }

    public void setProxyPort(String proxyPort) {
        this.proxyPort = proxyPort;
    }

    public String getProxyAccount() {
        return proxyAccount;
    }

    public void setProxyAccount(String proxyAccount) {
        this.proxyAccount = proxyAccount;
    }

    public String getProxyPassword() {
        return proxyPassword;
    }

    public void setProxyPassword(String proxyPassword) {
        this.proxyPassword = proxyPassword;
    }

    public String getPrxoyRandom() {
        return prxoyRandom;
    }

    public void setPrxoyRandom(String prxoyRandom) {
        this.prxoyRandom = prxoyRandom;
    }

    /**
     * Holds "1" or "0" from the constructor, or the list value verbatim if an entry replaced it.
     */
    public String getIsSupportCACertCheck() {
        return isSupportCACertCheck;
    }

    public void setIsSupportCACertCheck(String isSupportCACertCheck) {
        this.isSupportCACertCheck = isSupportCACertCheck;
    }

    public String getIsShowShareRecommendationCircle() {
        return isShowShareRecommendationCircle;
    }

    public void setIsShowShareRecommendationCircle(String isShowShareRecommendationCircle) {
        this.isShowShareRecommendationCircle = isShowShareRecommendationCircle;
    }

    /**
     * "" when the CA handle had no path at construction time.
     */
    public String getCaCertPath() {
        return caCertPath;
    }
}
