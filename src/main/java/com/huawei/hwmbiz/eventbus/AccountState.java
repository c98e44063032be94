/*
 * Immutable holder for one account state string, fixed at construction.
 */
package com.huawei.hwmbiz.eventbus;

public class AccountState {
    private final String state;

    public AccountState(String state) {
        this.state = state;
    }

    public String getState() {
        return state;
    }
}
