/*
 * Declares the calls that drive the in-call screen. The calls cover toolbar buttons and their
 * enabled states, a pager of gallery video pages, incoming and audio-call pages, call and
 * conference info, QoS statistics, dialogs, orientation, screenshot blocking and proximity
 * monitoring. Query methods such as getViewPageCurrentItem, getViewPageItemCount,
 * getCurrentFragment, isToolbarShow and isMorePopupWindowShow let the caller read screen state
 * before changing it.
 */
package com.huawei.hwmconf.presentation.view;

import android.app.Activity;
import android.graphics.Bitmap;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.FrameLayout;

import com.huawei.clpermission.CLPPermissionGrentListener;
import com.huawei.hwmcommonui.ui.popup.dialog.base.ButtonParams;
import com.huawei.hwmcommonui.ui.popup.popupwindows.PopWindowItem;
import com.huawei.hwmcommonui.ui.popup.popupwindows.PopupWindowItemCallBack;
import com.huawei.hwmconf.presentation.model.CallInfoModel;
import com.huawei.hwmconf.presentation.model.ConfAudioStreamInfoModel;
import com.huawei.hwmconf.presentation.model.ConfDataStreamInfoModel;
import com.huawei.hwmconf.presentation.model.ConfInfoModel;
import com.huawei.hwmconf.presentation.model.ConfVideoStreamInfoModel;
import com.huawei.hwmconf.presentation.model.GalleryVideoPagerEntity;
import com.huawei.hwmconf.presentation.view.fragment.BaseFragment;

import java.util.List;

public interface InMeetingView {
    void updateShareBtn(boolean enable);

    void updateMicBtn(boolean enable);

    void updateCameraBtn(boolean enable);

    /**
     * Carries both the on/off state and whether the button is usable, unlike the single-flag mic
     * and camera updates.
     */
    void updateSpeakerBtn(boolean isOn, boolean enable);

    void setToolbarVisibility(int visibility);

    void setConfToolbarEnable(boolean enable);

    void setLeaveBtnEnable(boolean leaveBtnEnable);

    void setMicBtnEnable(boolean micBtnEnable);

    void setCameraBtnEnable(boolean cameraBtnEnable);

    void setShareBtnEnable(boolean shareBtnEnable);

    void setParticipantBtnText(String text);

    /**
     * Sets visibility and checked state together so the two stay in step.
     */
    void setParticipantBtnVisibility(int visibility, boolean checked);

    void setCameraBtnVisibility(int visibility);

    void setTransVideoBtnVisibility(int visibility);

    void setShareBtnVisibility(int visibility);

    void setExitBtnVisibility(int visibility);

    void setPageIndexVisibility(int visibility);

    void setDetailPageVisibility(int visibility);

    void setAvatarBackground(Bitmap blur);

    void showPwdEditDialog(String title, String inputTips, ButtonParams.OnDialogButtonClick clickListener);

    void showBaseDialog(String title, String content, ButtonParams.OnDialogButtonClick clickListener);
    /**
     * Adds a cancel callback and a caller-chosen positive label to the single-callback form above.
     */
    void showBaseDialog(String textNeedJump, String content, ButtonParams.OnDialogButtonClick dialogCancelClickListener, String positiveBtnDes,
        ButtonParams.OnDialogButtonClick dialogConfirmClickListener);

    void showPwdEditDialog(String title, String inputTips,
        ButtonParams.OnDialogButtonClick dialogCancelClickListener,
        ButtonParams.OnDialogButtonClick dialogConfirmClickListener);

    /**
     * Same as the two-callback password dialog, with an extra alterInfo text passed along.
     */
    void showPwdEditDialogWithAlter(String title, String inputTips,String alterInfo,
        ButtonParams.OnDialogButtonClick dialogCancelClickListener,
        ButtonParams.OnDialogButtonClick dialogConfirmClickListener);

    void showEditDialog(final String title, final String inputTips,
        ButtonParams.OnDialogButtonClick confirmClickListener);

    void switchViewPage(int direction);

    FrameLayout getLocalVideoHideView();

    /**
     * initViewPager supplies the first page list, and refreshViewPager later swaps in a new list.
     * Both carry the showActionBar flag.
     */
    void initViewPager(List<GalleryVideoPagerEntity> data, boolean showActionBar);

    void refreshViewPager(List<GalleryVideoPagerEntity> data, boolean showActionBar);

    int getViewPageCurrentItem();

    /**
     * Takes a page index. Checking it against getViewPageItemCount keeps it within the pager.
     */
    void setViewPageCurrentItem(int currentItem);

    void switchOnlyLargeVideo();

    Activity getActivity();

    void showLoadingDialog();

    void hideLoadingDialog();

    void setCurrentScreenOrientation();

    void setScreenOrientation(int screenOrientation);

    void goRouteConfJoinActivity();

    void goRouteLoginActivity();

    void refreshPageIndex(int currentPosition);

    void setConfHangUpBtnVisibility(int visibility);

    void removeLocalVideoHideView();

    /**
     * Returns the current page as a BaseFragment, while getFragmentItem returns any position as a
     * plain Fragment.
     */
    BaseFragment getCurrentFragment();

    int getViewPageItemCount();

    void seConfCtdHintVisibility(int visibility);

    void goRouteParticipantActivity();

    /**
     * The tapped item returns through the callback. isMorePopupWindowShow reports whether the
     * popup is still up before closePopWindow is called.
     */
    void showMorePopupWindow(View parentView, List<PopWindowItem> popWindowItems, PopupWindowItemCallBack popupWindowItemCallbackDao);
    void closePopWindow();
    boolean isMorePopupWindowShow();

    void showAlertDialog(String info, ButtonParams.OnDialogButtonClick clickListener);

    /**
     * One click callback serves the whole checkbox dialog. disableCheckTitle and is_register are
     * passed through as given.
     */
    void showCheckBoxDialog(String title, String disableCheckTitle, boolean is_register,
                            ButtonParams.OnDialogButtonClick click);
    void showEncryptCallInfo(String info);
    void setRecordingTipVisibility(int visibility);

    void updateCallInfo(CallInfoModel model);

    void updateConfInfo(ConfInfoModel model);

    void updateBottomTipsLayout(boolean needShow);

    void setBottomTipsText(String path);

    void setBottomTipsParams(String text, int id);

    void moveTaskToBack();

    void goRouteMainActivity();

    /**
     * Takes a list with one entry per video stream, but a single audio statistics object.
     */
    void updateQosView(List<ConfVideoStreamInfoModel> videoStatistics, ConfAudioStreamInfoModel audioStatistics);

    void showToast(String text, int duration, int gravity);

    void requestScreenSharePermission();

    void enableOrientationListener(boolean enable);

    void goRouteFeedbackActivity();

    void justFinish();

    void setStatusBarVisibility(boolean visible);

    /**
     * unRegisterProximityMonitoring is the counterpart that removes this setup.
     */
    void configProximityMonitoring();
    void unRegisterProximityMonitoring();
    void endCtd();
    /**
     * isToolbarShow reports the state this call toggles.
     */
    void showOrHideToolbar();
    boolean isToolbarShow();

    void requestPermission(String permission, int permissionRequestCode,
        CLPPermissionGrentListener permissionGrentListener);

    void setIncomingPageVisibility(int visibility);

    void setAudioCallPageVisibility(int visibility);

    void setIncomingPage(String name, String number, boolean showAnimation);

    void setAudioCallDescVisibility(int visibility);

    void setAudioCallDesc(String audioCallDes);

    /**
     * Overload taking an int cycleTime instead of ready-made text.
     */
    void setAudioCallDesc(int cycleTime);

    void setAudioCallTitle(String callInTitle);

    void setAudioCallId(String number);

    /**
     * Shows how long the conference has been running, as "HH:mm:ss".
     */
    void updateCallTime(String time);

    /**
     * enableScreenShot and preventScreenShot are opposite switches for screen capture.
     */
    void enableScreenShot();

    void preventScreenShot();

    /**
     * The request code travels with the scan request so its result can be matched.
     */
    void startMultiStreamScanRequest(int startRequestCode);

    int getCurrDisplayRotation();

    void setConfCtdNumberHint(String ctdNumberHint);

    void setConfAudioCallToolBarVisibility(int visibility);

    /**
     * Looks up a pager page by position rather than taking the current one.
     */
    Fragment getFragmentItem(int position);

    void updateLockImageVisibility(int visibility);

    void updateSignalImg(int signalImgId);

    void setQosVisibility(int visibility);

    void updateDataCodecInfo(ConfDataStreamInfoModel confDataStreamInfoModel);

    void setQosImgVisibility(int visibility);

    void clearVideoPage();
}
