/*
 * Immutable holder for one loginlogic error id enum value, fixed at construction and read back
 * unchanged.
 */
package com.huawei.hwmbiz.eventbus;

public class LoginFailState {
    private final loginlogic.LOGINLOGIC_E_ERR_ID errorCode;

    public LoginFailState(loginlogic.LOGINLOGIC_E_ERR_ID errorCode) {
        this.errorCode = errorCode;
    }

    public loginlogic.LOGINLOGIC_E_ERR_ID getErrorCode() {
        return errorCode;
    }
}
