/*
 * Immutable holder for one token string, set at construction.
 */
package com.huawei.hwmbiz.eventbus;

public class TokenState {
    private final String token;

    public TokenState(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
