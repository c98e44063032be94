/*
 * Immutable holder for one free-user flag, fixed when the object is constructed.
 */
package com.huawei.hwmbiz.eventbus;

public class IsFreeUserState {
    private final boolean freeUser;

    public IsFreeUserState(boolean freeUser) {
        this.freeUser = freeUser;
    }

    public boolean isFreeUser() {
        return freeUser;
    }
}
