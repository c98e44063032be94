/*
 * Holds the preference key names used when saving login state.
 */
package com.huawei.hwmbiz.login.impl;

public class LauncherConstant {
    public static final String LOGININFO_FIRSTLOGINACCOUNT = "firstLoginAccount";
    public static final String LOGININFO_LASTLOGINHASIM = "lastLoginHasIm";
    public static final String LOGININFO_SHOWNOTWIFIREMIND = "showNotWifiRemind";

    /**
     * This is appended to an account name, e.g. "alice" gives "alice_privacyVersion", to make a
     * per-account key.
     */
    public static final String LOGININFO_LOGGEDACCOUNTSUFFIX = "_privacyVersion";
    public static final String PRIVACY_VERSION = "privacy_version";
}
