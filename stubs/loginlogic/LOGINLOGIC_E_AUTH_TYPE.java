// Stand-in for the native login engine (libhwm_login, loginlogic package).
package loginlogic;

public enum LOGINLOGIC_E_AUTH_TYPE {
    LOGINLOGIC_E_AUTH_TYPE_PASSWORD,
    LOGINLOGIC_E_AUTH_TYPE_ACCESSTOKEN
}
