/*
 * Declares the calls that drive a conference-booking screen. The calls switch between the main,
 * conference-type, attendee, time-zone and advanced-setting pages, and fill in subject, start
 * time, duration, time zone, ID type, passwords and reminder and recording switches. They also
 * open time and duration pickers, bottom sheets and dialogs. Only getConfSubject,
 * getIsOpenPwdState and getBookConfActivity return values; every other member pushes state into
 * the screen.
 */
package com.huawei.hwmconf.presentation.view;

import android.app.Activity;

import com.huawei.hwmcommonui.ui.popup.dialog.base.ButtonParams;
import com.huawei.hwmcommonui.ui.popup.picker.timePicker.durationPicker.DurationPicker;
import com.huawei.hwmcommonui.ui.popup.picker.timePicker.timePicker.TimePicker;
import com.huawei.hwmcommonui.ui.popup.popupwindows.PopWindowItem;
import com.huawei.hwmcommonui.ui.popup.popupwindows.PopupWindowItemCallBack;
import com.huawei.hwmconf.presentation.model.AttendeeModel;

import java.util.List;

public interface BookConfView {
    /**
     * The chosen entry comes back through the callback, so the caller reacts there instead of
     * reading a result.
     */
    void showBottomSheet(List<PopWindowItem> items, String title, PopupWindowItemCallBack popupWindowItemCallBack);

    void setConfType(int mode);

    void setConfTypePageVisibility(int visibility);

    void setAttendeePageVisibility(int visibility);

    void setBookConfPageVisibility(int visibility);

    void setBookConfBtnEnable(boolean enable);

    /**
     * Sets all five conference options in one call, in the order mail, SMS, auto-record, mute on
     * entry and lock after join.
     */
    void setConfSetting(boolean mailReminder, boolean smsReminder, boolean autoRecord, boolean muteOnEntry,
        boolean lockAfterJoin);

    void setPersonalConfId(String id);

    void setPersonalPwd(String pwd);

    void setSelectedTimeZone(String timeZone);

    void setSelectedConfIdType(String idType);

    void setConfPwdSettingVisibility(int visibility);

    void setConfIdTypeAreaVisibility(int visibility);

    void setPersonalConfIdAreaVisibility(int visibility);

    void setInputPwdAreaVisibility(int visibility);

    void setVmrPwd(String pwd);

    Activity getBookConfActivity();

    void leaveBookConfActivity();

    void setLocalSettingVisibility(int visibility);

    void setConfSettingVisibility(int visibility);

    void setAdvancedSettingPageVisibility(int visibility);

    void setConfPwdSwitchAreaVisibility(int visibility);

    void setSelectedAllowIncomingUser(int type);

    String getConfSubject();

    void setDefaultConfSubject(String defaultSubject);

    /**
     * addAttendees and updateAttendees act on the attendee page. The two ...ObBookConf variants
     * take the same list type for the booking page's own attendee display.
     */
    void addAttendees(List<AttendeeModel> attendees);

    void updateAttendees(List<AttendeeModel> attendees);

    void addAttendeeObBookConf(List<AttendeeModel> attendees);

    void updateAttendeeObBookConf(List<AttendeeModel> attendees);

    /**
     * Stores the open-password flag, which getIsOpenPwdState reads back. The checked state of the
     * switch is set separately through setOpenPwdSwitchChecked.
     */
    void setIsOpenPwdState(boolean isOpenPwdState);

    boolean getIsOpenPwdState();

    void setOpenPwdSwitchChecked(boolean mChecked);

    void setConfPwdSwitchChecked(boolean mChecked);

    void setMailSwitchChecked(boolean mChecked);

    void setSmsSwitchChecked(boolean mChecked);

    void setRecordSwitchChecked(boolean mChecked);

    void setPersonalConfIdSwitchChecked(boolean mChecked);

    void setFixedConfIdSwitchChecked(boolean mChecked);

    /**
     * The picker starts from startTime, and the picked value returns through the callback.
     */
    void showTimePicker(TimePicker.Callback callback, String startTime);

    /**
     * duration is the picker's starting value as an int, while setSelectedDuration shows the
     * chosen duration as text.
     */
    void showDurationPicker(final DurationPicker.Callback callback, int duration);

    void setScreenOrientation(int screenOrientation);

    void setTimeZonePageVisibility(int visibility);

    void showToast(String text, int duration, int gravity);

    void showLoadingDialog();

    void hideLoadingDialog();

    void setSelectedDuration(String duration);

    void setConfSelectedTime(String confStartTime);

    void setConfSelected(int selectedTemp);

    void showParticipantBottomSheet(List<PopWindowItem> popWindowItems, String title,
                                    PopupWindowItemCallBack callBack);

    /**
     * currentPos is the index of the time zone to mark as checked on the time-zone page.
     */
    void updateCheckedTimeZonePos(int currentPos);

    /**
     * The dialog has a caller-chosen label for the positive button and separate cancel and confirm
     * callbacks.
     */
    void showCreateConfNoPassword(String des, ButtonParams.OnDialogButtonClick dialogCancelClickListener,
                        String positiveBtnDes, ButtonParams.OnDialogButtonClick dialogConfirmClickListener);
    void showTipsDialog(String tips);
}
