package com.huawei.cloudlink.openapi.api.param;

import com.huawei.conflogic.HwmAttendeeInfo;
import com.huawei.conflogic.HwmAttendeeType;
import com.huawei.conflogic.HwmConfRole;

/**
 * Builds the attendee entries of a conference: a meeting account by its SIP number, or an outside
 * phone.
 */
public class AttendeeFactory {
    public static HwmAttendeeInfo buildAttendeeBySipNumber(String sipNumber, String name) {
        return build(sipNumber, name, HwmAttendeeType.ATTENDEE_TYPE_NORMAL);
    }

    public static HwmAttendeeInfo buildAttendeeByPhone(String phone, String name) {
        return build(phone, name, HwmAttendeeType.ATTENDEE_TYPE_OUTSIDE);
    }

    private static HwmAttendeeInfo build(String number, String name, HwmAttendeeType type) {
        HwmAttendeeInfo attendeeInfo = new HwmAttendeeInfo();
        attendeeInfo.setNumber(number);
        attendeeInfo.setName(name);
        attendeeInfo.setIsAutoInvite(1);
        attendeeInfo.setIsMute(0);
        attendeeInfo.setRole(HwmConfRole.CONF_ROLE_ATTENDEE);
        attendeeInfo.setType(type);
        return attendeeInfo;
    }
}
