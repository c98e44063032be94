/*
 * Immutable holder for one login status as an int, set at construction.
 */
package com.huawei.hwmbiz.eventbus;

public class LoginStatus {
    private final int loginStatus;

    public LoginStatus(int loginStatus) {
        this.loginStatus = loginStatus;
    }

    public int getLoginStatus() {
        return loginStatus;
    }
}
