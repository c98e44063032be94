// Stand-in for the native conference engine (conflogic): an engine enum and its index.
package com.huawei.conflogic;

public enum HwmAttendeeType {
    ATTENDEE_TYPE_NORMAL(0),
    ATTENDEE_TYPE_TELEPRESENCE(1),
    ATTENDEE_TYPE_TERMINAL(2),
    ATTENDEE_TYPE_OUTSIDE(3),
    ATTENDEE_TYPE_WELINKC(4),
    ;

    private final int index;

    HwmAttendeeType(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }
}
