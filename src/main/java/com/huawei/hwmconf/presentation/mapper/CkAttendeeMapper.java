/*
 * Builds SDK attendee records from AttendeeModel, one at a time or over a list; role and
 * auto-invite follow the self flag, and the stored int type is mapped back to the HwmAttendeeType
 * enum.
 */
package com.huawei.hwmconf.presentation.mapper;

import com.huawei.conflogic.HwmAttendeeInfo;
import com.huawei.conflogic.HwmAttendeeType;
import com.huawei.conflogic.HwmConfRole;
import com.huawei.hwmconf.presentation.model.AttendeeModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns picked attendees into the SDK's attendees: this user is the chairman, the others are
 * attendees invited automatically.
 */
public class CkAttendeeMapper {
    public HwmAttendeeInfo transform(AttendeeModel model) {
        HwmAttendeeInfo info = new HwmAttendeeInfo();
        info.setName(model.getName());
        info.setNumber(model.getNumber());
        info.setAcountId(model.getAccountId());
        info.setEmail(model.getEmail());
        info.setSms(model.getSms() == null ? "" : model.getSms());
        info.setRole(model.isSelf() ? HwmConfRole.CONF_ROLE_CHAIRMAN : HwmConfRole.CONF_ROLE_ATTENDEE);
        HwmAttendeeType type = HwmAttendeeType.ATTENDEE_TYPE_NORMAL;
        // Scans every enum value; if none has the model's index the type stays normal, and if
        // several did the last would win.
        for (HwmAttendeeType candidate : HwmAttendeeType.values()) {
            if (candidate.getIndex() == model.getType()) {
                type = candidate;
            }
        }
        info.setType(type);
        // The self attendee is not auto-invited; everyone else is.
        info.setIsAutoInvite(model.isSelf() ? 0 : 1);
        info.setIsMute(0);
        return info;
    }

    public List<HwmAttendeeInfo> transformAttendeeModel(List<AttendeeModel> attendeeModels) {
        List<HwmAttendeeInfo> infos = new ArrayList<>();
        // Null gives an empty list; otherwise one record per model, in the same order.
        if (attendeeModels == null) {
            return infos;
        }
        for (AttendeeModel model : attendeeModels) {
            infos.add(transform(model));
        }
        return infos;
    }
}
