// Stand-in for the native login engine (libhwm_login, loginlogic package).
package loginlogic;

public interface CompletedCallback {
    void onSuccess(LoginCompletedResult result);

    void onFailure(LOGINLOGIC_E_ERR_ID errorCode, String message);
}
