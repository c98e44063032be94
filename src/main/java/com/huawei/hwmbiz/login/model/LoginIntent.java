package com.huawei.hwmbiz.login.model;

/**
 * What the platform lets the account do after login, as the login engine reports it.
 */
public enum LoginIntent {
    LOGIN_DISABLE(0),
    LOGIN_ENABLE(1);

    private final int value;

    LoginIntent(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
