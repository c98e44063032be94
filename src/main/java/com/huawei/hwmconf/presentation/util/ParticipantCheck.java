/*
 * Forwards attendee checks to the add-attendees handler held by ConfUI, but only when that handler
 * is an AddOtherServerAttendeesHandle; with any other handler, or with none, both methods do
 * nothing.
 */
package com.huawei.hwmconf.presentation.util;

import com.huawei.hwmconf.presentation.ConfUI;
import com.huawei.hwmconf.presentation.dependency.AddOtherServerAttendeesHandle;
import com.huawei.hwmconf.presentation.model.AttendeeModel;

public class ParticipantCheck {

    public static void checkInvalidParticipant() {
        if (ConfUI.getAddAttendees() instanceof AddOtherServerAttendeesHandle) {
            AddOtherServerAttendeesHandle addOtherServerAttendeesHandle =
                    (AddOtherServerAttendeesHandle) (ConfUI.getAddAttendees());
            addOtherServerAttendeesHandle.checkAttendees();
        }

    }

    public static void checkRemove(AttendeeModel attendeeModel) {
        if (ConfUI.getAddAttendees() instanceof AddOtherServerAttendeesHandle) {
            AddOtherServerAttendeesHandle addOtherServerAttendeesHandle =
                    (AddOtherServerAttendeesHandle) (ConfUI.getAddAttendees());
            // The model is passed on unchanged for the handler's removal check.
            addOtherServerAttendeesHandle.checkRemoveAttendees(attendeeModel);
        }
    }

}
