/*
 * Immutable login outcome pairing the hasIm flag with the user uuid; the LoginApi login callbacks
 * deliver it.
 */
package com.huawei.hwmbiz.eventbus;

public class LoginResult {
    private final boolean hasIm;
    private final String userUuid;

    public LoginResult(boolean hasIm, String userUuid) {
        this.hasIm = hasIm;
        this.userUuid = userUuid;
    }

    public boolean isHasIm() {
        return hasIm;
    }

    public String getUserUuid() {
        return userUuid;
    }
}
