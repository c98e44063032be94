// Stand-in for the native login engine (libhwm_login, loginlogic package).
package loginlogic;

/**
 * Login by a token that another app issued: the user name and the token.
 */
public class AuthorizeInfoEnhance {
    String username;
    String token;
    String loginAddress;
    int loginPort;
    int isVerify;
    String caPath;
    String localIp;

    public AuthorizeInfoEnhance(String username, String token, String loginAddress, int loginPort) {
        this.username = username;
        this.token = token;
        this.loginAddress = loginAddress;
        this.loginPort = loginPort;
    }

    public void setIsVerify(int isVerify) {
        this.isVerify = isVerify;
    }

    public void setLocalIp(String localIp) {
        this.localIp = localIp;
    }

    public void setCaPath(String caPath) {
        this.caPath = caPath;
    }

    public String getUsername() {
        return username;
    }
}
