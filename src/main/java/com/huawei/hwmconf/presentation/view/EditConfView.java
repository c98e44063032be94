/*
 * Declares the calls that drive the screen for editing a booked conference. The calls fill in
 * subject, start time, duration, conference type, allowed participants, record type, and four
 * reminder and recording flags, and open time and duration pickers. They manage the attendee page
 * and show toasts, loading and tip dialogs. getConfSubject reads the edited subject back, and
 * leaveEditConfActivity and goRouteMainActivity exit the screen.
 */
package com.huawei.hwmconf.presentation.view;

import android.app.Activity;

import com.huawei.hwmcommonui.ui.popup.picker.timePicker.durationPicker.DurationPicker;
import com.huawei.hwmcommonui.ui.popup.picker.timePicker.timePicker.TimePicker;
import com.huawei.hwmcommonui.ui.popup.popupwindows.PopWindowItem;
import com.huawei.hwmcommonui.ui.popup.popupwindows.PopupWindowItemCallBack;
import com.huawei.hwmconf.presentation.model.AttendeeModel;

import java.util.List;

public interface EditConfView {
    void setEditConfPageVisibility(int visibility);

    void setSaveConfBtnEnable(boolean enable);

    /**
     * Takes four flags, without the lock-after-join flag that the booking and creation screens'
     * versions include.
     */
    void setConfSetting(boolean mailReminder, boolean smsReminder, boolean autoRecord, boolean muteOnEntry);

    void setConfTypePageVisibility(int visibility);

    void setAttendeePageVisibility(int visibility);

    void setScreenOrientation(int screenOrientation);

    void setAllowParticipants(int type);

    void setRecordType(int type);

    void addAttendees(List<AttendeeModel> attendees);

    void updateAttendees(List<AttendeeModel> attendees);

    void addAttendeeOnEditConf(List<AttendeeModel> attendees);

    void updateAttendeeOnEditConf(List<AttendeeModel> attendees);

    void setDefaultConfSubject(String subject);

    void setDefaultConfType(boolean isHost);

    void setConfStartTime(String time);

    void setConfType(int mode);

    void setSelectedDuration(String duration);

    /**
     * The picker opens at startTime, and the new time returns through the callback.
     */
    void showTimePicker(TimePicker.Callback callback, String startTime);

    void showDurationPicker(DurationPicker.Callback callback, int duration);

    void leaveEditConfActivity();

    String getConfSubject();

    Activity getActivity();

    void setConfSelectedTime(String confStartTime);

    void setConfSelected(int selectedTemp);

    void showToast(String text, int duration, int gravity);

    void showLoadingDialog();

    void hideLoadingDialog();

    /**
     * The tapped participant option comes back through the callback.
     */
    void showParticipantBottomSheet(List<PopWindowItem> popWindowItems, String title, PopupWindowItemCallBack callBack);

    void goRouteMainActivity();

    void showTipsDialog(String tips);
}
