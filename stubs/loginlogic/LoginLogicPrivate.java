// Stand-in for the native login engine (libhwm_login, loginlogic package): token login and the
// terminal state, handed on to the LoginLogic stand-in.
package loginlogic;

public class LoginLogicPrivate {
    private static final LoginLogicPrivate INSTANCE = new LoginLogicPrivate();

    public static LoginLogicPrivate getInst() {
        return INSTANCE;
    }

    public int login(AuthorizeInfoEnhance info, ProxyInfo proxyInfo, CompletedCallback callback) {
        return LoginLogic.getInst().loginByToken(info, callback);
    }

    public int welinkMobileEServerStatusChange(LOGINLOGIC_E_IM_STATUS status, int keepTime, int extSize1, int extSize2) {
        return status == null ? 1 : 0;
    }
}
