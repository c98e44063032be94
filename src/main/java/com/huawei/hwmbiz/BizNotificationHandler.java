package com.huawei.hwmbiz;

import com.huawei.conflogic.HwmConfListInfo;
import com.huawei.conflogic.HwmParticipantInfo;

import java.util.List;

/**
 * @Description BIZ notify interface
 */

public interface BizNotificationHandler {

    /**
     * callback of GetConfList
     * @param conferences conference info
     */
    void onConfListUpdateNotify(List<HwmConfListInfo> conferences);

    /**
     * callback of GetAttendeeList
     * @param attendees list of attendee
     */
    void onAttendeelistUpdate(List<HwmParticipantInfo> attendees);

    /**
     * recording attendee callback
     * @param recordPermission recordPermission
     */
    void onRecordPermissionNotify(boolean recordPermission);

    /**
     * AIconf call back
     * @param recordState recordState
     */
    void onAIConfRecordStateNotify(int recordState);
}
