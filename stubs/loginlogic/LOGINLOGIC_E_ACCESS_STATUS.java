// Stand-in for the native login engine (libhwm_login, loginlogic package).
package loginlogic;

public enum LOGINLOGIC_E_ACCESS_STATUS {
    LOGINLOGIC_E_ACCESS_STATUS_UNLOGIN,
    LOGINLOGIC_E_ACCESS_STATUS_LOGINING,
    LOGINLOGIC_E_ACCESS_STATUS_LOGINED
}
