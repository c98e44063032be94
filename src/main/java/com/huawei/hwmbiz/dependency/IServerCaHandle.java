/*
 * Exposes a CA certificate file path and a verified flag.
 */
package com.huawei.hwmbiz.dependency;

public interface IServerCaHandle {
    String getCaPath();

    boolean isVerified();
}
