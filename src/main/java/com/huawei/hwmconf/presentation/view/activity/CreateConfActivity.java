/*
 * Hosts the conference-creation screen as a passive view for CreateConfPresenter. initView
 * inflates one layout holding five page components (type, create, advanced settings, password
 * settings, attendees). setPresenter builds the presenter and registers it as the listener of each
 * page. initData hands it the launch intent. From then on the presenter drives the screen through
 * the CreateConfView methods: most forward to a single page, and the presenter switches pages by
 * toggling their visibility. Lifecycle events and the back key are forwarded to the presenter as
 * well. The order initView, setPresenter, initData matters, because each step only acts on fields
 * the previous one filled.
 */
package com.huawei.hwmconf.presentation.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup.LayoutParams;

import com.huawei.clpermission.CLPPermissionGrentListener;
import com.huawei.hwmcommonui.ui.popup.dialog.base.BaseDialogBuilder;
import com.huawei.hwmcommonui.ui.popup.dialog.base.ButtonParams;
import com.huawei.hwmcommonui.ui.popup.dialog.checkbox.CheckboxDialogBuilder;
import com.huawei.hwmcommonui.ui.popup.loading.GlobalLoadingBuilder;
import com.huawei.hwmcommonui.ui.popup.popupwindows.PopWindowItem;
import com.huawei.hwmcommonui.ui.popup.popupwindows.PopupWindowBuilder;
import com.huawei.hwmcommonui.ui.popup.popupwindows.PopupWindowItemCallBack;
import com.huawei.hwmcommonui.ui.popup.toast.ToastBuilder;
import com.huawei.hwmconf.presentation.ConfUI;
import com.huawei.hwmconf.presentation.constant.Constants;
import com.huawei.hwmconf.presentation.interactor.CreateConfInteractorImpl;
import com.huawei.hwmconf.presentation.model.AttendeeModel;
import com.huawei.hwmconf.presentation.presenter.CreateConfPresenter;
import com.huawei.hwmconf.presentation.util.PermissionUtil;
import com.huawei.hwmconf.presentation.view.CreateConfView;
import com.huawei.hwmconf.presentation.view.component.ConfAdvancedSetting;
import com.huawei.hwmconf.presentation.view.component.ConfAttendee;
import com.huawei.hwmconf.presentation.view.component.ConfCreate;
import com.huawei.hwmconf.presentation.view.component.ConfPwdSetting;
import com.huawei.hwmconf.presentation.view.component.ConfTypeSetting;
import com.huawei.hwmconf.sdk.util.Utils;
import com.huawei.hwmfoundation.utils.LayoutUtil;
import com.huawei.hwmlogger.HCLog;
import com.huawei.hwmmobileconfui.R;

import java.util.List;

/**
 * 创建会议页面
 */
public class CreateConfActivity extends ConfBaseActivity implements CreateConfView {
    private static final String TAG = "CreateConfActivity";

    /**
     * The five page fields are null until initView finds them, so every method that uses one
     * checks it first and does nothing while it is missing.
     */
    private ConfTypeSetting mConfTypePage;
    private ConfCreate mConfCreatePage;
    private ConfAdvancedSetting mAdvancedSettingPage;
    private ConfPwdSetting mPwdSettingPage;
    private ConfAttendee mConfAttendeePage;
    /**
     * Shared listener for all five pages and the only receiver of lifecycle and back-key events.
     * It is created once in setPresenter.
     */
    private CreateConfPresenter mCreateConfPresenter;
    /**
     * Null until the first showLoadingDialog; after that it holds the most recently built loading
     * popup.
     */
    private GlobalLoadingBuilder mGlobalLoadingBuilder;

    @Override
    public void initView() {
        HCLog.i(TAG, " enter initView ");
        // Uses the same layout id that bindLayout returns, so the two must be changed together.
        setContentView(R.layout.conf_activity_create_conf_layout);

        mConfTypePage = findViewById(R.id.conf_type_setting_page);
        mConfCreatePage = findViewById(R.id.conf_create_page);
        mAdvancedSettingPage = findViewById(R.id.conf_advanced_setting_page);
        mPwdSettingPage = findViewById(R.id.conf_create_pwd_setting_page);
        mConfAttendeePage = findViewById(R.id.conf_create_attendee_page);
    }

    @Override
    public void initParamsFromIntent(Bundle savedInstanceState) {
        ConfUI.getInstance().getInMeetingDifferenceHandle()
                .prepareForConf(savedInstanceState, getIntent());
    }

    @Override
    public void setPresenter() {
        // If initView has not run yet, every page field is still null and none of the null checks
        // below attaches the listener, so user actions on the pages would never reach the
        // presenter.
        mCreateConfPresenter = new CreateConfPresenter(this, new CreateConfInteractorImpl());
        if (mConfTypePage != null) {
            mConfTypePage.setListener(mCreateConfPresenter);
        }

        if (mConfCreatePage != null) {
            mConfCreatePage.setListener(mCreateConfPresenter);
        }

        if (mAdvancedSettingPage != null) {
            mAdvancedSettingPage.setListener(mCreateConfPresenter);
        }

        if (mPwdSettingPage != null) {
            mPwdSettingPage.setListener(mCreateConfPresenter);
        }

        if (mConfAttendeePage != null) {
            mConfAttendeePage.setListener(mCreateConfPresenter);
        }
    }

    @Override
    public int bindLayout() {
        return R.layout.conf_activity_create_conf_layout;
    }

    @Override
    public void initData() {
        // If setPresenter has not run, the launch intent is silently ignored and the presenter
        // starts with no intent data.
        if (mCreateConfPresenter != null) {
            mCreateConfPresenter.initDataWithIntent(getIntent());
        }
        // Sets the inherited flag only after the presenter has read the intent.
        isPreventScreenShot = true;
    }

    @Override
    protected void onResume() {
        HCLog.i(TAG, " start onResume  task no: " + getTaskId());
        super.onResume();
        // Each lifecycle event reaches the presenter after the framework's own handling in super.
        if (mCreateConfPresenter != null) {
            mCreateConfPresenter.onResume();
        }
    }

    @Override
    protected void onPause() {
        HCLog.i(TAG, " start onPause  task no: " + getTaskId());
        super.onPause();
        if (mCreateConfPresenter != null) {
            mCreateConfPresenter.onPause();
        }
    }

    @Override
    protected void onStop() {
        HCLog.i(TAG, " start onStop  task no: " + getTaskId());
        super.onStop();
        if (mCreateConfPresenter != null) {
            mCreateConfPresenter.onStop();
        }
    }

    /**
     * super.onBackPressed is not called, so the back key does not close the activity here; the
     * presenter decides, and may call leaveConfCreatePage to finish it.
     */
    @Override
    public void onBackPressed() {
        if (mCreateConfPresenter != null) {
            mCreateConfPresenter.onBackPressed();
        }
    }

    @Override
    public void destroy() {
        HCLog.i(TAG, " start onDestroy  task no: " + getTaskId());
        // Nothing is released when the presenter was never created.
        if (mCreateConfPresenter != null) {
            mCreateConfPresenter.onDestroy();
        }
    }

    @Override
    public void setConfTypePageVisibility(int visibility) {
        if (mConfTypePage != null) {
            mConfTypePage.setVisibility(visibility);
        }
    }

    @Override
    public void setAdvancedSettingPageVisibility(int visibility) {
        if (mAdvancedSettingPage != null) {
            mAdvancedSettingPage.setVisibility(visibility);
        }
    }

    @Override
    public void setCreateConfPageVisibility(int visibility) {
        if (mConfCreatePage != null) {
            mConfCreatePage.setVisibility(visibility);
        }
    }

    /**
     * The record area lives inside the advanced settings page, so it is toggled there rather than
     * as a separate page.
     */
    @Override
    public void setRecordAreaVisibility(int visibility) {
        if (mAdvancedSettingPage != null) {
            mAdvancedSettingPage.setRecordAreaVisibility(visibility);
        }
    }

    @Override
    public void setConfTypePage(int type) {
        if (mConfTypePage != null) {
            mConfTypePage.setSelectedType(type);
        }
    }

    /**
     * The only place in this class that closes the screen, since the back key goes to the
     * presenter.
     */
    @Override
    public void leaveConfCreatePage() {
        finish();
    }

    @Override
    public void setCameraSwitchChecked(boolean isChecked) {
        if (mAdvancedSettingPage != null) {
            mAdvancedSettingPage.setCameraSwitchChecked(isChecked);
        }
    }

    @Override
    public void setMicSwitchChecked(boolean isChecked) {
        if (mAdvancedSettingPage != null) {
            mAdvancedSettingPage.setMicSwitchChecked(isChecked);
        }
    }

    @Override
    public void setRecordSwitchChecked(boolean isChecked) {
        if (mAdvancedSettingPage != null) {
            mAdvancedSettingPage.setRecordSwitchChecked(isChecked);
        }
    }

    @Override
    public void setLocalSettingVisibility(int visibility) {
        if (mAdvancedSettingPage != null) {
            mAdvancedSettingPage.setLocalSettingVisibility(visibility);
        }
    }

    @Override
    public void setConfSettingVisibility(int visibility) {
        if (mAdvancedSettingPage != null) {
            mAdvancedSettingPage.setConfSettingVisibility(visibility);
        }
    }

    @Override
    public void setConfSelected(int remindType) {
        if (mConfCreatePage != null) {
            mConfCreatePage.setConfSelected(remindType);
        }
    }

    @Override
    public void setLocalSetting(boolean cameraOpen, boolean micOpen) {
        if (mAdvancedSettingPage != null) {
            mAdvancedSettingPage.setLocalSetting(cameraOpen, micOpen);
        }
    }

    @Override
    public void setConfSetting(boolean waitingRoom, boolean allowIncomingCall, boolean isMuteAllMic,
                               boolean micControled, boolean cameraControled) {
        if (mAdvancedSettingPage != null) {
            mAdvancedSettingPage.setConfSetting(waitingRoom, allowIncomingCall, isMuteAllMic,micControled, cameraControled);
        }
    }

    @Override
    public void showLoadingDialog() {
        // Each call builds a new popup and replaces the field, so hideLoadingDialog dismisses only
        // the most recently shown one. Touching outside the popup does not close it.
        mGlobalLoadingBuilder = new GlobalLoadingBuilder(this);
        mGlobalLoadingBuilder.setCanceledOnTouchOutside(false).show();
    }

    @Override
    public void hideLoadingDialog() {
        if (mGlobalLoadingBuilder != null) {
            mGlobalLoadingBuilder.dismiss();
        }
    }

    @Override
    public void setCreateConfBtnEnable(boolean isEnable) {
        if (mConfCreatePage != null) {
            mConfCreatePage.setCreateConfBtnEnable(isEnable);
        }
    }

    /**
     * The presenter's personal conference id switch maps onto the create page's fixed conference
     * id switch.
     */
    @Override
    public void setPersonalConfIdSwitchChecked(boolean isChecked) {
        if (mConfCreatePage != null) {
            mConfCreatePage.setFixedConfIdSwitchChecked(isChecked);
        }
    }

    @Override
    public void setConfPwdSwitchChecked(boolean isChecked) {
        if (mConfCreatePage != null) {
            mConfCreatePage.setConfPwdSwitchChecked(isChecked);
        }
    }

    @Override
    public void requestPermission(String permission, int permissionID, CLPPermissionGrentListener listener) {
        // The grant or denial outcome is delivered to the listener passed in by the presenter, not
        // to this activity.
        PermissionUtil.requestPermission(this, permission, permissionID, listener);
    }

    @Override
    public void setSelectedConfIdType(String confIDType) {
        if (mConfCreatePage != null) {
            mConfCreatePage.setSelectedConfIdType(confIDType);
        }
    }

    @Override
    public void setPersonalConfId(String personalConfId) {
        if (mConfCreatePage != null) {
            mConfCreatePage.setPersonalConfId(personalConfId);
        }
    }

    @Override
    public void setPersonalConfIdAreaVisibility(int visibility) {
        if (mConfCreatePage != null) {
            mConfCreatePage.setPersonalConfIdAreaVisibility(visibility);
        }
    }

    @Override
    public void setConfIdTypeAreaVisibility(int visibility) {
        if (mConfCreatePage != null) {
            mConfCreatePage.setConfIdTypeAreaVisibility(visibility);
        }
    }

    @Override
    public void setInputPwdAreaVisibility(int visibility) {
        if (mConfCreatePage != null) {
            mConfCreatePage.setInputPwdAreaVisibility(visibility);
        }
    }

    @Override
    public void setConfPwdSwitchAreaVisibility(int visibility) {
        if (mConfCreatePage != null) {
            mConfCreatePage.setConfPwdSwitchAreaVisibility(visibility);
        }
    }

    @Override
    public void showBottomSheet(List<PopWindowItem> data, String cancelStr, PopupWindowItemCallBack callBack) {
        // Anchored to the create page and pinned to the bottom with no offset; it spans the full
        // width, shows cancelStr in its header, and leaves the rest of the screen undimmed.
        new PopupWindowBuilder(this)
                .setItemList(data)
                .setPopupWindowItemCallBack(callBack)
                .setmWidth(LayoutParams.MATCH_PARENT)
                .setHasHeadLayout(true)
                .setHeadStr(cancelStr)
                .setHasRootLayout(true)
                .setOutsideDark(false)
                .showAtLocation(mConfCreatePage, Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void showAlertDialog(String alertTitle) {
        // Single-button alert: the confirm action only dismisses the dialog, and tapping outside
        // or pressing back also closes it.
        new BaseDialogBuilder(this)
                .setMessage(alertTitle)
                .setCancelable(true)
                .setCanceledOnTouchOutside(true)
                .setTitlePosition(Gravity.CENTER)
                .addAction(getString(R.string.conf_dialog_confirm_btn_str), (dialog, type, which) -> dialog.dismiss())
                .show();
    }

    @Override
    public void showCreateConfNoPassword(String openStr, ButtonParams.OnDialogButtonClick openPassword, String createStr,
                                         ButtonParams.OnDialogButtonClick createNoPassword) {
        // Offers exactly two actions, open a password or create without one, and each callback
        // comes from the presenter. Cancelling is disabled, so the user must choose one of them.
        new CheckboxDialogBuilder(this, false)
                .setTitle(getString(R.string.conf_secure_title))
                .setTitleColor(R.color.popupwindow_item_dark_bg_normal)
                .setTitlePosition(Gravity.CENTER)
                .setMessage(getString(R.string.conf_secure_message))
                .setCheckboxMessageColor(R.color.btn_style_color_gray_normal)
                .setCheckboxText(getString(R.string.conf_secure_checkbos_message))
                .setCheckboxTextColor(R.color.btn_style_color_gray_normal)
                .addAction(openStr, openPassword)
                .addAction(createStr, createNoPassword)
                .setCancelable(false)
                .show();
    }

    @Override
    public void setVmrPwd(String pwd) {
        // The conference password shown on the create page; setPersonalPwd writes to the password
        // settings page instead.
        if (mConfCreatePage !=null) {
            mConfCreatePage.setConfVmrPwd(pwd);
        }
    }

    @Override
    public void showToast(String text, int durationInMillis, int gravity) {
        // The toast is built with the application context from Utils.getApp() rather than this
        // activity.
        ToastBuilder.getInstance()
            .setmContextReference(Utils.getApp())
            .setmText(text)
            .setmDuration(durationInMillis)
            .setmGravity(gravity)
            .showToast();
    }

    @Override
    public void setConfPwdSettingVisibility(int visibility) {
        if (mPwdSettingPage != null) {
            mPwdSettingPage.setVisibility(visibility);
        }
    }

    @Override
    public void showParticipantBottomSheet(List<PopWindowItem> data, String titleStr,
        PopupWindowItemCallBack callBack) {
        // Unlike showBottomSheet, this sheet is as tall as the real window height and dims the
        // area outside it.
        new PopupWindowBuilder(this)
            .setItemList(data)
            .setPopupWindowItemCallBack(callBack)
            .setmWidth(LayoutParams.MATCH_PARENT)
            .setmHeight(LayoutUtil.getRealWindowHeight(this))
            .setHasHeadLayout(true)
            .setHeadStr(titleStr)
            .setHasRootLayout(true)
            .setOutsideDark(true)
            .showAtLocation(mConfCreatePage, Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void setSelectedAllowIncomingUser(int allowIncomingUserIndex) {
        if (mAdvancedSettingPage != null) {
            mAdvancedSettingPage.setSelectedAllowIncomingUser(allowIncomingUserIndex);
        }
    }

    @Override
    public void setPersonalPwd(String userPwd) {
        if (mPwdSettingPage != null) {
            mPwdSettingPage.setConfVmrPwd(userPwd);
        }
    }

    @Override
    public void setOpenPwdSwitchChecked(boolean openSwitch) {
        if (mPwdSettingPage != null) {
            mPwdSettingPage.setOpenPwdSwitchChecked(openSwitch);
        }
    }

    @Override
    public void setIsOpenPwdState(boolean openSwitch) {
        if (mPwdSettingPage != null) {
            mPwdSettingPage.setIsOpenPwdState(openSwitch);
        }
    }

    /**
     * Reads the state from the create page, while setIsOpenPwdState writes to the password
     * settings page. Returns false when the create page is missing.
     */
    @Override
    public boolean getIsOpenPwdState() {
        if (mConfCreatePage != null) {
            return mConfCreatePage.getIsOpenPwdState();
        }
        return false;
    }

    @Override
    public void setAttendeePageVisibility(int visibility) {
        if (mConfAttendeePage != null) {
            mConfAttendeePage.setVisibility(visibility);
        }
    }

    /**
     * Refreshes the attendee list shown on the create page. updateAttendeeOnCreateConf instead
     * targets the separate attendee page.
     */
    @Override
    public void updateAttendees(List<AttendeeModel> attendees) {
        if (mConfCreatePage != null) {
            mConfCreatePage.updateAttendees(attendees);
        }
    }
    
    @Override
    public void updateAttendeeOnCreateConf(List<AttendeeModel> attendees) {
        if (mConfAttendeePage != null) {
            mConfAttendeePage.updateAttendee(attendees);
        }
    }

    /**
     * Appends to the attendee page; addAttendees appends to the create page instead.
     */
    @Override
    public void addAttendeeOnCreateConf(List<AttendeeModel> attendees) {
        if (mConfAttendeePage != null) {
            mConfAttendeePage.addAttendee(attendees);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // data may be null here: only the returnContactsData call below is guarded against it, and
        // the create page receives the raw result either way.
        super.onActivityResult(requestCode, resultCode, data);
        // Every result reaches the create page here, including request REQUEST_WELINK_CONTACT,
        // which then also goes through returnContactsData below.
        if (mConfCreatePage != null) {
            mConfCreatePage.onActivityResult(requestCode, resultCode, data);
        }

        // request code REQUEST_WELINK_CONTACT returns the contacts picked for the conference
        if (requestCode == Constants.REQUEST_WELINK_CONTACT && data != null && mConfCreatePage != null) {
            mConfCreatePage.returnContactsData(data);
        }
    }

    /**
     * Appends to the create page's list, whereas addAttendeeOnCreateConf appends to the attendee
     * page.
     */
    @Override
    public void addAttendees(List<AttendeeModel> attendees) {
        if (mConfCreatePage != null) {
            mConfCreatePage.addAttendees(attendees);
        }
    }
}
