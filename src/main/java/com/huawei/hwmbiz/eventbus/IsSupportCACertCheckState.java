/*
 * Holds the CA certificate check support setting as a String rather than a boolean; the getter
 * returns it exactly as given.
 */
package com.huawei.hwmbiz.eventbus;

public class IsSupportCACertCheckState {
    private final String isSupportCACertCheck;

    public IsSupportCACertCheckState(String isSupportCACertCheck) {
        this.isSupportCACertCheck = isSupportCACertCheck;
    }

    public String getIsSupportCACertCheck() {
        return isSupportCACertCheck;
    }
}
