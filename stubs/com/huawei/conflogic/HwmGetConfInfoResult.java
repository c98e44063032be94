// Stand-in for the native conference engine (conflogic): plain data holder.
package com.huawei.conflogic;

import java.util.List;

public class HwmGetConfInfoResult {
    private List<HwmAttendeeInfo> attendee;
    private HwmConfListInfo confListInfo;

    public List<HwmAttendeeInfo> getAttendee() {
        return attendee;
    }

    public void setAttendee(List<HwmAttendeeInfo> attendee) {
        this.attendee = attendee;
    }

    public HwmConfListInfo getConfListInfo() {
        return confListInfo;
    }

    public void setConfListInfo(HwmConfListInfo confListInfo) {
        this.confListInfo = confListInfo;
    }
}
