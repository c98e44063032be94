/*
 * Immutable pair of an account and its password, both fixed at construction and read back
 * unchanged through the two getters.
 */
package com.huawei.hwmbiz.eventbus;

public class ChangePasswordState {
    private final String account;
    private final String password;

    public ChangePasswordState(String account, String password) {
        this.account = account;
        this.password = password;
    }

    public String getAccount() {
        return account;
    }

    public String getPassword() {
        return password;
    }
}
