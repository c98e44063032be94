/*
 * Declares the calls that drive a screen for joining a conference anonymously. The calls cover the
 * conference ID and nickname inputs with their clear buttons and underline focus states, the mic
 * and camera switches, a conference history list, and loading, password and alert dialogs.
 * getActivity exposes the hosting Activity to the caller.
 */
package com.huawei.hwmconf.presentation.view;

import android.app.Activity;

import com.huawei.clpermission.CLPPermissionGrentListener;
import com.huawei.hwmcommonui.ui.popup.dialog.base.ButtonParams;
import com.huawei.hwmconf.sdk.dao.model.ConfInfoDaoModel;

import java.util.List;

public interface AnonymousJoinConfView {
    Activity getActivity();
    /**
     * The outcome arrives through the listener, not a return value, and the request code travels
     * with it.
     */
    void requestPermission(String permission, int permissionRequestCode,
        CLPPermissionGrentListener permissionGrentListener);
    void setClearConfIdBtnVisibility(int visibility);
    void clearConfIdText();
    void setConfIdUnderLineBackground(boolean isFocus);
    void setClearConfNickNameBtnVisibility(int visibility);
    void clearConfNickNameText();
    void setConfNickNameUnderLineBackground(boolean isFocus);
    void setScanBtnVisibility(int visibility);
    void setJoinConfBtnEnable(boolean enable);
    void setConfHistoryBtnVisibility(int visibility);

    void showHistoryConfList();

    void showLoadingDialog();

    void hideLoadingDialog();

    void setMicSwitchChecked(boolean isChecked);

    void setCameraSwitchChecked(boolean isChecked);

    void setConfHistoryBtnImageDrawable(int drawable);

    void setConfNickName(String name);

    void leaveAnonymousJoinConfActivity();

    /**
     * Separate confirm and cancel callbacks tell the caller which button closed the password
     * prompt.
     */
    void showPwdEditDialog(String title, String tips,
        ButtonParams.OnDialogButtonClick confirmClickListener,
        ButtonParams.OnDialogButtonClick cancelClickListener);

    void showAlertDialog(String tipInfo, ButtonParams.OnDialogButtonClick clickListener);
    /**
     * Supplies the saved conference records for the list that showHistoryConfList displays.
     */
    void updateHistoryConfList(List<ConfInfoDaoModel> list);
}
