// Stand-in for the native login engine (libhwm_login, loginlogic package).
package loginlogic;

public class AuthorizeInfo {
    LOGINLOGIC_E_AUTH_TYPE authType = LOGINLOGIC_E_AUTH_TYPE.LOGINLOGIC_E_AUTH_TYPE_PASSWORD;
    int platform;
    String username;
    String password;
    int isVerify;
    String caPath;
    String loginAddress;
    int loginPort;
    int isAutoLogin;
    String localIp;
    AccessTokenAuthorizeInfo accessTokenAuthInfo;

    public AuthorizeInfo() {
    }

    public AuthorizeInfo(int platform, String username, String password, int isVerify, String caPath,
                         String loginAddress, int loginPort, int isAutoLogin, String localIp) {
        this.platform = platform;
        this.username = username;
        this.password = password;
        this.isVerify = isVerify;
        this.caPath = caPath;
        this.loginAddress = loginAddress;
        this.loginPort = loginPort;
        this.isAutoLogin = isAutoLogin;
        this.localIp = localIp;
    }

    public void setAuthType(LOGINLOGIC_E_AUTH_TYPE authType) {
        this.authType = authType;
    }

    public void setPlatform(int platform) {
        this.platform = platform;
    }

    public void setIsVerify(int isVerify) {
        this.isVerify = isVerify;
    }

    public void setCaPath(String caPath) {
        this.caPath = caPath;
    }

    public void setLoginAddress(String loginAddress) {
        this.loginAddress = loginAddress;
    }

    public void setLoginPort(int loginPort) {
        this.loginPort = loginPort;
    }

    public void setLocalIp(String localIp) {
        this.localIp = localIp;
    }

    public void setAccessTokenAuthInfo(AccessTokenAuthorizeInfo accessTokenAuthInfo) {
        this.accessTokenAuthInfo = accessTokenAuthInfo;
    }

    public String getUsername() {
        return username;
    }
}
