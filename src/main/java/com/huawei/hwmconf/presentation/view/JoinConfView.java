/*
 * Declares the calls that drive the join-by-ID screen. The calls cover the conference ID input and
 * its clear button, a history list of saved conferences, mic and camera switches, and the local
 * and advanced setting areas. They also show loading, base, alert and password dialogs and toasts.
 * requestPermission reports its outcome through the listener, and leaveJoinConfActivity closes the
 * screen.
 */
package com.huawei.hwmconf.presentation.view;

import android.app.Activity;

import com.huawei.clpermission.CLPPermissionGrentListener;
import com.huawei.hwmcommonui.ui.popup.dialog.base.ButtonParams;
import com.huawei.hwmconf.sdk.dao.model.ConfInfoDaoModel;

import java.util.List;

public interface JoinConfView {
    Activity getActivity();

    void requestPermission(String permission, int permissionRequestCode,
        CLPPermissionGrentListener permissionGrentListener);

    void leaveJoinConfActivity();

    void setJoinConfPageVisibility(int pageVisibility);

    void clearConfIdText();

    void setClearConfIdBtnVisibility(int visibility);

    /**
     * hasFocus picks the underline style shown under the ID input.
     */
    void setConfIdUnderLineBackground(boolean hasFocus);

    void setJoinConfBtnEnable(boolean enable);

    void setConfHistoryBtnVisibility(int visibility);

    void setLocalSettingVisibility(int visibility);

    void setMicSwitchChecked(boolean isChecked);

    void setCameraSwitchChecked(boolean isChecked);

    void showHistoryConfList();

    /**
     * Supplies saved ConfInfoDaoModel records to the list that showHistoryConfList opens.
     */
    void updateHistoryConfList(List<ConfInfoDaoModel> list);

    void setScreenOrientation(int screenOrientation);

    void showBaseDialog(String title, String content, ButtonParams.OnDialogButtonClick clickListener);

    void showAlertDialog(String tipInfo);

    void setConfSettingVisibility(int visibility);

    void setAdvancedSettingPageVisibility(int visibility);

    void showToast(String text, int duration, int gravity);

    void showLoadingDialog();

    void hideLoadingDialog();

    /**
     * Separate cancel and confirm callbacks tell the caller how the password prompt ended.
     */
    void showPwdEditDialog(String title, String tips,
        ButtonParams.OnDialogButtonClick dialogCancelClickListener,
        ButtonParams.OnDialogButtonClick dialogConfirmClickListener);
}
