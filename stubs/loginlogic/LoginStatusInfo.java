// Stand-in for the native login engine (libhwm_login, loginlogic package).
package loginlogic;

public class LoginStatusInfo {
    LOGINLOGIC_E_ACCESS_STATUS enAccessStauts;
    String uuid;
    int isFreeUser;
    LOGINLOGIC_E_HAS_IM hasIm;
    int isImEnable;
    String loginToken;
    String pushUrl;
    int isCallEnable;
    String oneboxAddress;
    String serverUri;
    int serverPort;
    String corpId;
    String terminalLoginInfo;
    String sipNumber;
    String ctdUrl;
    int isBindPhone;
    int loginIntent;

    public LOGINLOGIC_E_ACCESS_STATUS getEnAccessStauts() {
        return enAccessStauts;
    }

    public String getUuid() {
        return uuid;
    }

    public int getIsFreeUser() {
        return isFreeUser;
    }

    public LOGINLOGIC_E_HAS_IM getHasIm() {
        return hasIm;
    }

    public int getIsImEnable() {
        return isImEnable;
    }

    public String getLoginToken() {
        return loginToken;
    }

    public String getPushUrl() {
        return pushUrl;
    }

    public int getIsCallEnable() {
        return isCallEnable;
    }

    public String getOneboxAddress() {
        return oneboxAddress;
    }

    public String getServerUri() {
        return serverUri;
    }

    public int getServerPort() {
        return serverPort;
    }

    public String getCorpId() {
        return corpId;
    }

    public String getTerminalLoginInfo() {
        return terminalLoginInfo;
    }

    public String getSipNumber() {
        return sipNumber;
    }

    public String getCtdUrl() {
        return ctdUrl;
    }

    public int getIsBindPhone() {
        return isBindPhone;
    }

    public int getLoginIntent() {
        return loginIntent;
    }
}
