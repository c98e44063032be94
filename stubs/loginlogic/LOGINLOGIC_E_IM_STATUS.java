// Stand-in for the native login engine (libhwm_login, loginlogic package).
package loginlogic;

public enum LOGINLOGIC_E_IM_STATUS {
    LOGINLOGIC_E_IM_STATUS_OFFLINE,
    LOGINLOGIC_E_IM_STATUS_ONLINE
}
