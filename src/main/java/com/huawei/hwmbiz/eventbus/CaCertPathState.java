/*
 * Immutable holder for one CA certificate path string, fixed at construction time.
 */
package com.huawei.hwmbiz.eventbus;

public class CaCertPathState {
    private final String caCertPath;

    public CaCertPathState(String caCertPath) {
        this.caCertPath = caCertPath;
    }

    public String getCaCertPath() {
        return caCertPath;
    }
}
