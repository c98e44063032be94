/*
 * Contract for plugging in attendee selection. doAddAttendees gets the current attendees and the
 * host flag and returns the new AttendeeModel list through the callback. The other two methods
 * take incoming intents and activity results.
 */
package com.huawei.hwmconf.presentation.dependency;

import android.app.Activity;
import android.content.Intent;

import com.huawei.hwmconf.presentation.model.AttendeeModel;
import com.huawei.hwmfoundation.callback.HwmCallback;

import java.util.List;

/**
 * Customization point: how attendees are picked and added to a conference.
 */
public interface IAddAttendeesHandle {
    void doAddAttendees(Activity activity, List<AttendeeModel> currentAttendees, String addAttendeesDialogTitle,
        boolean isHost, HwmCallback<List<AttendeeModel>> callback);

    void dealContactSelect(Intent intent);

    void onActivityResult(int requestCode, int resultCode, Intent data);
}
