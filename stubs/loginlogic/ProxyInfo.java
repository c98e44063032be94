// Stand-in for the native login engine (libhwm_login, loginlogic package).
package loginlogic;

public class ProxyInfo {
}
