// Stand-in for the native login engine (libhwm_login, loginlogic package).
package loginlogic;

public class AccessTokenAuthorizeInfo {
    String accessToken;
    String authServerType;
    String authType;
    int clientType;
    String domain;
    String nickName;
    String userID;

    public void setM_accessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setM_authServerType(String authServerType) {
        this.authServerType = authServerType;
    }

    public void setM_authType(String authType) {
        this.authType = authType;
    }

    public void setM_clientType(int clientType) {
        this.clientType = clientType;
    }

    public void setM_domain(String domain) {
        this.domain = domain;
    }

    public void setM_nickName(String nickName) {
        this.nickName = nickName;
    }

    public void setM_userID(String userID) {
        this.userID = userID;
    }
}
