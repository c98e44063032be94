// Stand-in for the native login engine (libhwm_login, loginlogic package).
package loginlogic;

public enum LOGINLOGIC_E_HAS_IM {
    LOGINLOGIC_E_HAS_IM_UNKNOWN,
    LOGINLOGIC_E_HAS_IM_NO,
    LOGINLOGIC_E_HAS_IM_YES
}
