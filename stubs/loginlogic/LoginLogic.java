// Stand-in for the native login engine (libhwm_login, loginlogic package). Each login asks the
// platform's token service at the login address (HTTPS POST /v1/usg/acs/token) to check the
// account, keeps the session it gets, and answers on its own worker thread as the native engine
// does: the completed callback first, then the status change through the global callback. The
// conference engine learns the account and its enterprise's PSTN setting from it, as in the native stack.
package loginlogic;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginLogic {
    private static final LoginLogic INSTANCE = new LoginLogic();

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
    private String tokenUrl;
    private JSONObject credentials;

    public static LoginLogic getInst() {
        return INSTANCE;
    }

    /** The platform side: another device took the account over; the SDK then logs this one out. */
    public void kickOut(String account) {
        worker.execute(() -> {
            if (account != null && account.equals(loginAccount)) {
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
            JSONObject request = new JSONObject();
            try {
                if (info.authType == LOGINLOGIC_E_AUTH_TYPE.LOGINLOGIC_E_AUTH_TYPE_ACCESSTOKEN) {
                    AccessTokenAuthorizeInfo tokenInfo = info.accessTokenAuthInfo;
                    if (tokenInfo == null || isEmpty(tokenInfo.accessToken) || isEmpty(tokenInfo.userID)) {
                        fail(callback, LOGINLOGIC_E_ERR_ID.LOGINLOGIC_E_ERR_PARAM_ERROR, "access token missing");
                        return;
                    }
                    request.put("account", tokenInfo.userID).put("accessToken", tokenInfo.accessToken)
                            .put("nickName", tokenInfo.nickName);
                } else {
                    if (isEmpty(info.username) || isEmpty(info.password)) {
                        fail(callback, LOGINLOGIC_E_ERR_ID.LOGINLOGIC_E_ERR_PARAM_ERROR, "account or password empty");
                        return;
                    }
                    request.put("account", info.username).put("password", info.password);
                }
            } catch (JSONException e) {
                fail(callback, LOGINLOGIC_E_ERR_ID.LOGINLOGIC_E_ERR_PARAM_ERROR, e.toString());
                return;
            }
            authenticate(info.loginAddress, info.loginPort, request, callback);
        });
        return 0;
    }

    int loginByToken(AuthorizeInfoEnhance info, CompletedCallback callback) {
        worker.execute(() -> {
            if (info == null || isEmpty(info.username) || isEmpty(info.token)) {
                fail(callback, LOGINLOGIC_E_ERR_ID.LOGINLOGIC_E_ERR_PARAM_ERROR, "token missing");
                return;
            }
            try {
                authenticate(info.loginAddress, info.loginPort,
                        new JSONObject().put("account", info.username).put("accessToken", info.token), callback);
            } catch (JSONException e) {
                fail(callback, LOGINLOGIC_E_ERR_ID.LOGINLOGIC_E_ERR_PARAM_ERROR, e.toString());
            }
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
            com.huawei.conflogic.HwmConfInterface.getInstance().setLoginAccount(null, 0);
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
            if (status == null || tokenUrl == null) {
                return;
            }
            try {
                JSONObject session = post(tokenUrl, credentials);
                status.loginToken = session.getString("token");
                reportStatus();
            } catch (IOException | JSONException e) {
                if (globalCallback != null) {
                    globalCallback.onError(LOGINLOGIC_E_ERR_ID.LOGINLOGIC_E_ERR_NETWORK_ERROR, e.toString());
                }
            }
        });
    }

    private void authenticate(String address, int port, JSONObject request, CompletedCallback callback) {
        if (isEmpty(address)) {
            fail(callback, LOGINLOGIC_E_ERR_ID.LOGINLOGIC_E_ERR_NETWORK_ERROR, "no server address");
            return;
        }
        String url = "https://" + address + ":" + port + "/v1/usg/acs/token";
        JSONObject session;
        try {
            session = post(url, request);
        } catch (AuthException e) {
            fail(callback, LOGINLOGIC_E_ERR_ID.LOGINLOGIC_E_ERR_ACCOUNT_OR_PASSWORD_ERROR, "account or password error");
            return;
        } catch (IOException | JSONException e) {
            fail(callback, LOGINLOGIC_E_ERR_ID.LOGINLOGIC_E_ERR_NETWORK_ERROR, e.toString());
            return;
        }
        tokenUrl = url;
        credentials = request;
        loginAccount = request.optString("account");
        LoginStatusInfo info = new LoginStatusInfo();
        info.enAccessStauts = LOGINLOGIC_E_ACCESS_STATUS.LOGINLOGIC_E_ACCESS_STATUS_LOGINED;
        info.uuid = session.optString("uuid");
        info.hasIm = LOGINLOGIC_E_HAS_IM.LOGINLOGIC_E_HAS_IM_NO;
        info.isCallEnable = 1;
        info.loginToken = session.optString("token");
        info.serverUri = address;
        info.serverPort = port;
        info.terminalLoginInfo = "MOBILE";
        info.sipNumber = "+99" + Math.abs(info.uuid.hashCode() % 100000000);
        status = info;
        if (callback != null) {
            callback.onSuccess(new LoginCompletedResult(info.uuid, info.hasIm));
        }
        reportStatus();
        com.huawei.conflogic.HwmConfInterface.getInstance().setLoginAccount(loginAccount, session.optInt("corpPstn"));
    }

    private static JSONObject post(String url, JSONObject body) throws IOException, JSONException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/json");
        try (OutputStream output = connection.getOutputStream()) {
            output.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        int code = connection.getResponseCode();
        if (code == 401) {
            throw new AuthException();
        }
        if (code != 200) {
            throw new IOException("HTTP " + code);
        }
        try (InputStream input = connection.getInputStream()) {
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            byte[] chunk = new byte[4096];
            int read;
            while ((read = input.read(chunk)) > 0) {
                buffer.write(chunk, 0, read);
            }
            return new JSONObject(new String(buffer.toByteArray(), StandardCharsets.UTF_8));
        }
    }

    private static class AuthException extends IOException {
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
