// Stand-in for the native login engine (libhwm_login, loginlogic package). It keeps the accounts
// that the meeting platform knows (added by the host through addAccount), checks each login
// against them and answers on its own worker thread, as the native engine does: the completed
// callback first, then the status change through the global callback.
package loginlogic;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class LoginLogic {
    private static final LoginLogic INSTANCE = new LoginLogic();

    private final Map<String, String> accounts = new ConcurrentHashMap<>();
    private final ExecutorService worker = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "loginlogic");
        t.setDaemon(true);
        return t;
    });
    private GlobalCallback globalCallback;
    private String logPath;
    private LoginDomainIpPair domainIpPair;
    private String localIp;
    private String loginAccount;
    private LoginStatusInfo status;

    public static LoginLogic getInst() {
        return INSTANCE;
    }

    /** The platform side: registers an account with its password. */
    public void addAccount(String account, String password) {
        accounts.put(account, password);
    }

    /** The platform side: another device took the account over, so its session here ends. */
    public void kickOut(String account) {
        worker.execute(() -> {
            if (account != null && account.equals(loginAccount)) {
                loginAccount = null;
                status = null;
                if (globalCallback != null) {
                    globalCallback.onKickout();
                }
            }
        });
    }

    public synchronized int setLogPath(String path, LOGINLOGIC_E_LOG_LEVEL level, int maxSize, int splitCount) {
        logPath = path;
        return 0;
    }

    public synchronized int init(GlobalCallback callback) {
        globalCallback = callback;
        return 0;
    }

    public synchronized int setDomainIpPair(LoginDomainIpPair pair) {
        domainIpPair = pair;
        return 0;
    }

    public int login(AuthorizeInfo info, CompletedCallback callback) {
        if (info == null) {
            return 1;
        }
        worker.execute(() -> {
            String account;
            String token;
            if (info.authType == LOGINLOGIC_E_AUTH_TYPE.LOGINLOGIC_E_AUTH_TYPE_ACCESSTOKEN) {
                AccessTokenAuthorizeInfo tokenInfo = info.accessTokenAuthInfo;
                if (tokenInfo == null || isEmpty(tokenInfo.accessToken) || isEmpty(tokenInfo.userID)) {
                    fail(callback, LOGINLOGIC_E_ERR_ID.LOGINLOGIC_E_ERR_PARAM_ERROR, "access token missing");
                    return;
                }
                account = tokenInfo.userID;
                token = tokenInfo.accessToken;
            } else {
                if (isEmpty(info.username) || isEmpty(info.password)) {
                    fail(callback, LOGINLOGIC_E_ERR_ID.LOGINLOGIC_E_ERR_PARAM_ERROR, "account or password empty");
                    return;
                }
                if (!info.password.equals(accounts.get(info.username))) {
                    fail(callback, LOGINLOGIC_E_ERR_ID.LOGINLOGIC_E_ERR_ACCOUNT_OR_PASSWORD_ERROR,
                            "account or password error");
                    return;
                }
                account = info.username;
                token = UUID.randomUUID().toString();
            }
            if (isEmpty(info.loginAddress)) {
                fail(callback, LOGINLOGIC_E_ERR_ID.LOGINLOGIC_E_ERR_NETWORK_ERROR, "no server address");
                return;
            }
            succeed(account, token, info.loginAddress, info.loginPort, callback);
        });
        return 0;
    }

    int loginByToken(AuthorizeInfoEnhance info, CompletedCallback callback) {
        worker.execute(() -> {
            if (info == null || isEmpty(info.username) || isEmpty(info.token)) {
                fail(callback, LOGINLOGIC_E_ERR_ID.LOGINLOGIC_E_ERR_PARAM_ERROR, "token missing");
                return;
            }
            succeed(info.username, info.token, info.loginAddress, info.loginPort, callback);
        });
        return 0;
    }

    public int logout(CompletedCallback callback) {
        worker.execute(() -> {
            if (loginAccount == null) {
                fail(callback, LOGINLOGIC_E_ERR_ID.LOGINLOGIC_E_ERR_GENERAL, "not logged in");
                return;
            }
            loginAccount = null;
            status = null;
            if (callback != null) {
                callback.onSuccess(new LoginCompletedResult());
            }
        });
        return 0;
    }

    public synchronized int networkChange(String ip) {
        localIp = ip;
        return 0;
    }

    /** Back in the foreground the call service registers again and reports its status. */
    public int enterForeground() {
        worker.execute(this::reportStatus);
        return 0;
    }

    public int enterBackground() {
        return 0;
    }

    /** The access token expired: a new one is issued and reported with the status. */
    public void handlerAccessToken() {
        worker.execute(() -> {
            if (status != null) {
                status.loginToken = UUID.randomUUID().toString();
                reportStatus();
            }
        });
    }

    private void succeed(String account, String token, String address, int port, CompletedCallback callback) {
        String uuid = UUID.nameUUIDFromBytes(account.getBytes()).toString();
        loginAccount = account;
        LoginStatusInfo info = new LoginStatusInfo();
        info.enAccessStauts = LOGINLOGIC_E_ACCESS_STATUS.LOGINLOGIC_E_ACCESS_STATUS_LOGINED;
        info.uuid = uuid;
        info.hasIm = LOGINLOGIC_E_HAS_IM.LOGINLOGIC_E_HAS_IM_NO;
        info.isCallEnable = 1;
        info.loginToken = token;
        info.serverUri = address;
        info.serverPort = port;
        info.sipNumber = "+" + Math.abs(uuid.hashCode());
        status = info;
        if (callback != null) {
            callback.onSuccess(new LoginCompletedResult(uuid, info.hasIm));
        }
        reportStatus();
    }

    private void reportStatus() {
        if (status != null && globalCallback != null) {
            globalCallback.onLoginStatusInfoChange(status);
        }
    }

    private static void fail(CompletedCallback callback, LOGINLOGIC_E_ERR_ID error, String message) {
        if (callback != null) {
            callback.onFailure(error, message);
        }
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }
}
