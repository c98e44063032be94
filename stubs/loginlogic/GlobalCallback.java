// Stand-in for the native login engine (libhwm_login, loginlogic package).
package loginlogic;

public interface GlobalCallback {
    void onError(LOGINLOGIC_E_ERR_ID errorCode, String message);

    void onKickout();

    void onConfigChange(String config);

    void onCorpConfigChange(LoginCorpConfig corpConfig);

    void onDomainIpPairChange(LoginDomainIpPair domainIpPair);

    void onLoginStatusInfoChange(LoginStatusInfo loginStatusInfo);
}
