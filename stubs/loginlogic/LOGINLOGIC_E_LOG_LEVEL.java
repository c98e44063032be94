// Stand-in for the native login engine (libhwm_login, loginlogic package).
package loginlogic;

public enum LOGINLOGIC_E_LOG_LEVEL {
    LOGINLOGIC_E_LOG_ERROR,
    LOGINLOGIC_E_LOG_WARNING,
    LOGINLOGIC_E_LOG_INFO,
    LOGINLOGIC_E_LOG_DEBUG
}
