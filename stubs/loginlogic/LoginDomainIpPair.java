// Stand-in for the native login engine (libhwm_login, loginlogic package).
package loginlogic;

public class LoginDomainIpPair {
    private final String domain;
    private final String ip;

    public LoginDomainIpPair(String domain, String ip) {
        this.domain = domain;
        this.ip = ip;
    }

    public String getDomain() {
        return domain;
    }

    public String getIp() {
        return ip;
    }
}
