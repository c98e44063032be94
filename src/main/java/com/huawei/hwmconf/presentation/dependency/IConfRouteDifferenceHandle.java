/*
 * Lets each variant decide where the in-meeting view goes after a call ends, or after a conference
 * ends or is left, given the notification id.
 */
package com.huawei.hwmconf.presentation.dependency;

import com.huawei.hwmconf.presentation.view.InMeetingView;

public interface IConfRouteDifferenceHandle {
    void goRouteAfterCallEnded(InMeetingView inMeetingView, int notifyId);

    void goRouteAfterConfEndedOrLeaveConf(InMeetingView inMeetingView, int notifyId);
}
