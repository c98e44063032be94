/*
 * Immutable holder for one action code. The constants name codes 0 to 3, but the constructor
 * accepts any int.
 */
package com.huawei.hwmbiz.eventbus;

public class ExternalContactUpdateState {
    public static final int ACTION_DEFAULT = 0;
    public static final int ACTION_ADD = 1;
    public static final int ACTION_MODIFY = 2;
    public static final int ACTION_DELETE = 3;

    private final int action;

    public ExternalContactUpdateState(int action) {
        this.action = action;
    }

    public int getAction() {
        return action;
    }
}
