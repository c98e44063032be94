/*
 * Declares the calls that drive the conference home screen. The calls swap between two main pages,
 * fill the conference list with ConfItemBaseModel items, and route to the join, create, book,
 * detail and paired-join screens. They also show loading, alert, base dialogs and toasts.
 * requestPermission reports its outcome through the listener.
 */
package com.huawei.hwmconf.presentation.view;

import android.app.Activity;

import com.huawei.clpermission.CLPPermissionGrentListener;
import com.huawei.hwmcommonui.ui.popup.dialog.base.ButtonParams;
import com.huawei.hwmconf.presentation.model.ConfItemBaseModel;
import com.huawei.hwmconf.presentation.model.PairConfDetailModel;

import java.util.List;

public interface ConfMainView {
    Activity getActivity();
    void requestPermission(String permission, int permissionRequestCode,
        CLPPermissionGrentListener permissionGrentListener);

    void updateWhiteBoardImg(int drawable);

    void setFreeUserTextViewVisibility(int visibility);

    void setConfMainPageOneVisibility(int visibility);

    void setConfMainPageTwoVisibility(int visibility);

    void updateConfList(List<ConfItemBaseModel> confItems);

    void goRouteJoinConfActivity();

    void goRouteCreateConfActivity();

    void goRouteBookConfActivity();

    /**
     * Detail routing carries only an identifier string, while paired-join routing carries a whole
     * PairConfDetailModel.
     */
    void goRouteConfDetailActivity(String id);

    void goRouteJoinPairConfActivity(PairConfDetailModel pairConfDetail);

    void setJoinConfBtnEnable(boolean enable);

    void showLoadingDialog();

    void hideLoadingDialog();

    void showAlertDialog(String info);

    void showBaseDialog(String title, String content,
                        ButtonParams.OnDialogButtonClick dialogClickListener);

    void showToast(String text, int duration, int gravity);
}
