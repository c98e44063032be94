/*
 * Immutable pair of a long l and a String s, both set once by the constructor.
 */
package com.huawei.hwmbiz.eventbus;

public class LogoutResult {
    private final long l;
    private final String s;

    public LogoutResult(long l, String s) {
        this.l = l;
        this.s = s;
    }

    public long getL() {
        return l;
    }

    public String getS() {
        return s;
    }
}
