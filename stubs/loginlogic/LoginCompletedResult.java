// Stand-in for the native login engine (libhwm_login, loginlogic package).
package loginlogic;

public class LoginCompletedResult {
    private String uuid = "";
    private LOGINLOGIC_E_HAS_IM hasIm = LOGINLOGIC_E_HAS_IM.LOGINLOGIC_E_HAS_IM_UNKNOWN;

    public LoginCompletedResult() {
    }

    public LoginCompletedResult(String uuid, LOGINLOGIC_E_HAS_IM hasIm) {
        this.uuid = uuid;
        this.hasIm = hasIm;
    }

    public String getUuid() {
        return uuid;
    }

    public LOGINLOGIC_E_HAS_IM getHasIm() {
        return hasIm;
    }
}
