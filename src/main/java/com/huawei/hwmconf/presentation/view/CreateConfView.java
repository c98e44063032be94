/*
 * Declares the calls that drive an instant-conference creation screen. The calls switch between
 * the create, conference-type, attendee and advanced-setting pages, and set the ID type, personal
 * ID, passwords, recording, and the local mic and camera switches. They also show bottom sheets,
 * dialogs and toasts. The open-password flag is stored by setIsOpenPwdState and read back by
 * getIsOpenPwdState, separately from the checked state of any switch.
 */
package com.huawei.hwmconf.presentation.view;

import android.app.Activity;

import com.huawei.clpermission.CLPPermissionGrentListener;
import com.huawei.hwmcommonui.ui.popup.dialog.base.ButtonParams;
import com.huawei.hwmcommonui.ui.popup.popupwindows.PopWindowItem;
import com.huawei.hwmcommonui.ui.popup.popupwindows.PopupWindowItemCallBack;
import com.huawei.hwmconf.presentation.model.AttendeeModel;

import java.util.List;

public interface CreateConfView {
    void showBottomSheet(List<PopWindowItem> items, String title, PopupWindowItemCallBack popupWindowItemCallBack);

    void setConfTypePageVisibility(int visibility);

    void setAttendeePageVisibility(int visibility);

    void setCreateConfPageVisibility(int visibility);

    void setCreateConfBtnEnable(boolean enable);

    /**
     * Takes five flags in a fixed order: mail reminder, SMS reminder, auto record, mute on entry
     * and lock after join.
     */
    void setConfSetting(boolean mailReminder, boolean smsReminder, boolean autoRecord, boolean muteOnEntry,
        boolean lockAfterJoin);

    void setPersonalConfId(String id);

    void setPersonalPwd(String pwd);

    void setSelectedConfIdType(String idType);

    void setConfPwdSettingVisibility(int visibility);

    void setConfIdTypeAreaVisibility(int visibility);

    void setPersonalConfIdAreaVisibility(int visibility);

    void setInputPwdAreaVisibility(int visibility);

    void setVmrPwd(String pwd);

    Activity getActivity();

    void leaveConfCreatePage();

    /**
     * Sets the starting mute and camera state in one call. setMicSwitchChecked and
     * setCameraSwitchChecked change the switches one at a time.
     */
    void setLocalSetting(boolean isMuted, boolean isCameraOn);

    void setLocalSettingVisibility(int visibility);

    void setConfTypePage(int visibility);

    void setConfSettingVisibility(int visibility);

    void setAdvancedSettingPageVisibility(int visibility);

    void setConfPwdSwitchAreaVisibility(int visibility);

    void setSelectedAllowIncomingUser(int type);

    void setRecordAreaVisibility(int visibility);

    void requestPermission(String permission, int permissionRequestCode,
        CLPPermissionGrentListener permissionGrentListener);

    void setScreenOrientation(int screenOrientation);

    void addAttendees(List<AttendeeModel> attendees);

    void updateAttendees(List<AttendeeModel> attendees);

    /**
     * The OnCreateConf variants take the same attendee list type as addAttendees and
     * updateAttendees, for the create page's own attendee display.
     */
    void addAttendeeOnCreateConf(List<AttendeeModel> attendees);

    void updateAttendeeOnCreateConf(List<AttendeeModel> attendees);

    void setIsOpenPwdState(boolean isOpenPwdState);

    boolean getIsOpenPwdState();

    void setOpenPwdSwitchChecked(boolean mChecked);

    void setConfPwdSwitchChecked(boolean mChecked);

    void setRecordSwitchChecked(boolean mChecked);

    void setPersonalConfIdSwitchChecked(boolean mChecked);

    void setMicSwitchChecked(boolean mChecked);

    void setCameraSwitchChecked(boolean mChecked);

    void showLoadingDialog();

    void hideLoadingDialog();

    void setConfSelected(int selectedTemp);

    void showParticipantBottomSheet(List<PopWindowItem> popWindowItems, String title,
                                    PopupWindowItemCallBack callBack);

    /**
     * The positive button's label is supplied by the caller, and cancel and confirm each have
     * their own callback.
     */
    void showCreateConfNoPassword(String des, ButtonParams.OnDialogButtonClick dialogCancelClickListener,
                                  String positiveBtnDes, ButtonParams.OnDialogButtonClick dialogConfirmClickListener);

    void showToast(String text, int duration, int gravity);

    void showAlertDialog(String info);

    void showBaseDialog(String title, String content,
                        ButtonParams.OnDialogButtonClick dialogClickListener);
}
