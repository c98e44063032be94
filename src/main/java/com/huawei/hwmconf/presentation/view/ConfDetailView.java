/*
 * Declares the calls that drive a conference-detail screen. The calls fill the detail and attendee
 * pages from ConfDetailModel and AttendeeModel lists, show or hide attendee add and delete
 * buttons, enable the join and more buttons, and open share, more-option, alert, confirm and base
 * dialogs. The goRoute methods move to the edit, paired-join and QR-code screens with the data
 * they need.
 */
package com.huawei.hwmconf.presentation.view;

import android.app.Activity;
import android.view.View;

import com.huawei.clpermission.CLPPermissionGrentListener;
import com.huawei.hwmcommonui.ui.popup.dialog.base.ButtonParams;
import com.huawei.hwmcommonui.ui.popup.popupwindows.PopWindowItem;
import com.huawei.hwmcommonui.ui.popup.popupwindows.PopupWindowItemCallBack;
import com.huawei.hwmconf.presentation.model.AttendeeModel;
import com.huawei.hwmconf.presentation.model.ConfDetailModel;
import com.huawei.hwmconf.presentation.model.PairConfDetailModel;

import java.util.List;

public interface ConfDetailView {
    void requestPermission(String permission, int permissionRequestCode,
        CLPPermissionGrentListener permissionGrentListener);

    void updateAttendeePage(List<AttendeeModel> attendeeModelList);

    void updateConfDetail(ConfDetailModel confDetail);

    void setAttendeePageVisibility(int visibility);

    /**
     * Lets the caller check which page is showing before toggling attendee or detail visibility.
     */
    boolean isAttendeePageVisibility();

    void setDetailPageVisibility(int visibility);

    void setDeleteAttendeeBtnVisibility(int visibility);

    void setAddAttendeeBtnVisibility(int visibility);

    void setScreenOrientation(int screenOrientation);

    void showSharePopWindow(ConfDetailModel model);

    Activity getActivity();

    void showLoadingDialog();

    void hideLoadingDialog();

    void leaveConfDetailActivity();

    /**
     * parentView anchors the popup, and the tapped item returns through the callback.
     */
    void showMorePopupWindow(View parentView, List<PopWindowItem> popWindowItems, PopupWindowItemCallBack popupWindowItemCallbackDao);

    void setMoreBtnEnable(boolean enabled);

    void showAlertDialog(String info);

    void showConfirmDialog(String tips, ButtonParams.OnDialogButtonClick dialogClickListener);

    void showToast(String text, int duration, int gravity);

    void setJoinConfBtnText(String name);

    void setJoinConfBtnEnable(boolean enabled);

    /**
     * Only a String is handed to the edit screen, whereas the paired-join route takes a full
     * PairConfDetailModel.
     */
    void goRouteEditConfActivity(String info);

    void goRouteJoinPairConfActivity(PairConfDetailModel confDetail);

    void goRouteQRCodeActivity(String info);

    void setRecordAreaVisibility(int visibility);

    void showBaseDialog(String title, String content,
                        ButtonParams.OnDialogButtonClick dialogClickListener);
}
