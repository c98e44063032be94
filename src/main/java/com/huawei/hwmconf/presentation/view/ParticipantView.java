package com.huawei.hwmconf.presentation.view;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.huawei.conflogic.HwmSpeakerInfo;
import com.huawei.hwmcommonui.ui.popup.dialog.base.ButtonParams.OnDialogButtonClick;
import com.huawei.hwmcommonui.ui.popup.popupwindows.PopWindowItem;
import com.huawei.hwmcommonui.ui.popup.popupwindows.PopupWindowItemCallBack;
import com.huawei.hwmconf.presentation.model.ConfDetailModel;
import com.huawei.hwmconf.presentation.model.ParticipantModel;

import java.util.List;

/**
 * Calls the participant screen's logic makes on its view: the participant and speaker lists,
 * visibility of the bottom area and each action button, and the edit, checkbox, base and share
 * dialogs and popups. Choices the user makes in a dialog or popup come back only through the
 * listener or callback passed in.
 */
public interface ParticipantView {
    /**
     * 结束与会者界面
     */
    void finishParticipantActivity();

    /**
     * 离开与会者界面
     * @param isConfExist 会议是否存在
     * @param failCauseDes 错误描述文本
     */
    void leaveParticipantActivity(boolean isConfExist, String failCauseDes);

    /**
     * 显示分享弹框
     * @param confDetailModel 会议详情数据
     */
    void showSharePopWindow(ConfDetailModel confDetailModel);

    /**
     * showChangeNickNameDialog
     * @param buttonClick button listener
     * @param isMySelf isMySelf
     */
    void showChangeNickNameDialog(OnDialogButtonClick buttonClick, boolean isMySelf);

    /**
     * showCheckboxDialog
     * @param title title
     * @param checkBoxText checkBoxText
     * @param isHardTerminal isHardTerminal
     * @param buttonClick buttonClick
     */
    void showCheckboxDialog(String title, String checkBoxText, boolean isHardTerminal, OnDialogButtonClick buttonClick);

    /**
     * getCurrentParticipantList
     * @return ParticipantModel list
     */
    List<ParticipantModel> getCurrentParticipantList();

    /**
     * setBottomAreaVisibility
     * @param visibility visibility int
     */
    void setBottomAreaVisibility(int visibility);

    /**
     * setSpeakerAreaVisibility
     * @param visibility visibility int
     */
    void setSpeakerAreaVisibility(int visibility);

    /**
     * updateParticipantSpeaker
     * @param infoList infoList
     */
    void updateParticipantSpeaker(List<HwmSpeakerInfo> infoList);

    /**
     * setAddBtnVisibility
     * @param visibility visibility int
     */
    void setAddBtnVisibility(int visibility);

    /**
     * setMessageBtnVisibility
     * @param visibility visibility int
     */
    void setMessageBtnVisibility(int visibility);

    /**
     * setParticipantOperAreaVisibility
     * @param visibility visibility int
     */
    void setParticipantOperAreaVisibility(int visibility);

    /**
     * setRequestChairmanBtnVisibility
     * @param visibility visibility int
     */
    void setRequestChairmanBtnVisibility(int visibility);

    /**
     * setHandsUpBtnVisibility
     * @param visibility visibility int
     */
    void setHandsUpBtnVisibility(int visibility);

    /**
     * setHandsDownBtnVisibility
     * @param visibility handsDownBtn visibility
     */
    void setHandsDownBtnVisibility(int visibility);

    /**
     * showParticipantBottomSheet
     * @param model the items of the sheet
     */
    void showParticipantBottomSheet(List<PopWindowItem> model, String title, PopupWindowItemCallBack callBack);

    /**
     * setAllMuteBtnVisibility
     * @param visibility allmute btn visibility
     */
    void setAllMuteBtnVisibility(int visibility);

    /**
     * setCancelMuteBtnVisibility
     * @param visibility cancelmute btn visibility
     */
    void setCancelMuteBtnVisibility(int visibility);

    /**
     * setMoreBtnVisibility
     * @param visibility moreBtn visibility
     */
    void setMoreBtnVisibility(int visibility);

    /**
     * updateParticipant
     * @param models the list of model
     */
    void updateParticipant(List<ParticipantModel> models);

    /**
     * getLocalVideoHideView
     * @return local video container
     */
    FrameLayout getLocalVideoHideView();

    /**
     * Returns the Activity behind this view, for calls that need an Activity or Context.
     */
    Activity getParticipantActivity();

    /**
     * Shows a short message with the given display duration and screen gravity.
     */
    void showToast(String message, int duation, int gravity);

    /**
     * Opens the QR code screen and passes it the given code text.
     */
    void goRouteQRCodeActivity(String qrcode);

    /**
     * showPwdEditDialog
     * @param title title
     * @param hint hint
     * @param confirmButtonClick confirmButtonClick
     */
    void showPwdEditDialog(String title, String hint, OnDialogButtonClick confirmButtonClick);

    /**
     * showEditDialog
     * @param title title
     * @param hint hint
     * @param confirmButtonClick confirmButtonClick
     */
    void showEditDialog(String title, String hint, OnDialogButtonClick confirmButtonClick);

    /**
     * show BaseDialog
     * @param title show title
     * @param content show content
     * @param clickListener clickListener
     */
    void showBaseDialog(String title, String content, OnDialogButtonClick clickListener);
    /**
     * Shows the more-actions popup anchored to the given view. Taps on items are reported through
     * callBack.
     */
    void showMorePopupWindow(View view, List<PopWindowItem> model, PopupWindowItemCallBack callBack);
}
