// Stand-in for the native conference engine (conflogic): plain data holder.
package com.huawei.conflogic;

import java.util.List;

public class HwmAddAttendeeInfo {
    private List<HwmAttendeeInfo> attendeeInfo;
    private int numOfAttendee;

    public List<HwmAttendeeInfo> getAttendeeInfo() {
        return attendeeInfo;
    }

    public void setAttendeeInfo(List<HwmAttendeeInfo> attendeeInfo) {
        this.attendeeInfo = attendeeInfo;
    }

    public int getNumOfAttendee() {
        return numOfAttendee;
    }

    public void setNumOfAttendee(int numOfAttendee) {
        this.numOfAttendee = numOfAttendee;
    }
}
