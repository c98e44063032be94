/*
 * Hosts the meeting booking screen as a passive view driven by BookConfPresenter. One layout holds
 * six sub-pages: the main booking form, meeting type, advanced settings, attendees, time zone and
 * password settings. Each sub-page gets the presenter as its listener, so user actions go to the
 * presenter, and the presenter calls back into the BookConfView methods here. Those methods mostly
 * forward a value to one sub-page, switch a page's visibility, or build dialogs, pickers, toasts
 * and bottom sheets on demand. setPresenter wires only the pages initView has found, and initData
 * does nothing unless setPresenter has created the presenter.
 */
package com.huawei.hwmconf.presentation.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.Gravity;
import android.view.ViewGroup;

import com.huawei.hwmcommonui.ui.popup.dialog.base.BaseDialogBuilder;
import com.huawei.hwmcommonui.ui.popup.dialog.base.ButtonParams;
import com.huawei.hwmcommonui.ui.popup.dialog.checkbox.CheckboxDialogBuilder;
import com.huawei.hwmcommonui.ui.popup.loading.GlobalLoadingBuilder;
import com.huawei.hwmcommonui.ui.popup.picker.timePicker.durationPicker.DurationPicker;
import com.huawei.hwmcommonui.ui.popup.picker.timePicker.durationPicker.DurationPickerBuilder;
import com.huawei.hwmcommonui.ui.popup.picker.timePicker.timePicker.TimePicker;
import com.huawei.hwmcommonui.ui.popup.picker.timePicker.timePicker.TimePickerBuilder;
import com.huawei.hwmcommonui.ui.popup.popupwindows.PopWindowItem;
import com.huawei.hwmcommonui.ui.popup.popupwindows.PopupWindowBuilder;
import com.huawei.hwmcommonui.ui.popup.popupwindows.PopupWindowItemCallBack;
import com.huawei.hwmcommonui.ui.popup.toast.ToastBuilder;
import com.huawei.hwmconf.presentation.constant.Constants;
import com.huawei.hwmconf.presentation.interactor.BookConfInteractorImpl;
import com.huawei.hwmconf.presentation.model.AttendeeModel;
import com.huawei.hwmconf.presentation.presenter.BookConfPresenter;
import com.huawei.hwmconf.presentation.view.BookConfView;
import com.huawei.hwmconf.presentation.view.component.ConfAdvancedSetting;
import com.huawei.hwmconf.presentation.view.component.ConfAttendee;
import com.huawei.hwmconf.presentation.view.component.ConfBook;
import com.huawei.hwmconf.presentation.view.component.ConfPwdSetting;
import com.huawei.hwmconf.presentation.view.component.ConfTimeZone;
import com.huawei.hwmconf.presentation.view.component.ConfTypeSetting;
import com.huawei.hwmconf.sdk.util.Utils;
import com.huawei.hwmfoundation.utils.AndroidBug5497Workaround;
import com.huawei.hwmfoundation.utils.LayoutUtil;
import com.huawei.hwmlogger.HCLog;
import com.huawei.hwmmobileconfui.R;

import java.util.List;

/**
 * desc   : 会议预约界面
 */
public class BookConfActivity extends ConfBaseActivity implements BookConfView {

    private static final String TAG = BookConfActivity.class.getSimpleName();

    /**
     * Created in setPresenter and shared by all six sub-pages as their listener; it also receives
     * the lifecycle callbacks and back presses of this activity.
     */
    private BookConfPresenter mBookConfPresenter;

    /**
     * Main booking form; besides its own setters it receives activity results, anchors both bottom
     * sheets, and supplies the subject and the open-password state.
     */
    private ConfBook mConfBookPage;

    private ConfTypeSetting mConfTypeSettingPage;

    private ConfAdvancedSetting mAdvancedSettingPage;

    private ConfAttendee mConfAttendeePage;

    private ConfTimeZone mTimeZonePage;

    private ConfPwdSetting mPwdSettingPage;

    /**
     * Holds the loading dialog from the latest showLoadingDialog call so hideLoadingDialog can
     * dismiss it; each show call replaces it with a new builder.
     */
    private GlobalLoadingBuilder mGlobalLoadingBuilder;

    @Override
    public void initView() {
        HCLog.i(TAG, " enter initView ");
        AndroidBug5497Workaround.assistActivity(this);
        //找到从属组件
        mConfBookPage = findViewById(R.id.conf_book_main_page);
        // Each lookup yields null if the id is not in the layout; the null checks in the
        // forwarding methods below tolerate that.
        mConfTypeSettingPage = findViewById(R.id.conf_book_conf_type_setting_page);
        mAdvancedSettingPage = findViewById(R.id.conf_book_advanced_setting_page);
        mConfAttendeePage = findViewById(R.id.conf_book_attendee_page);
        mTimeZonePage = findViewById(R.id.conf_book_time_zone_page);
        mPwdSettingPage = findViewById(R.id.conf_book_pwd_setting_page);
    }

    @Override
    public void setPresenter() {
        // 关联事件回调和实现
        mBookConfPresenter = new BookConfPresenter(this, new BookConfInteractorImpl());

        // Every page receives the same presenter instance, so events from all sub-pages arrive in
        // one place; a page that initView did not find is skipped instead of failing.
        if (mConfBookPage != null) {
            mConfBookPage.setListener(mBookConfPresenter);
        }

        if (mConfTypeSettingPage != null) {
            mConfTypeSettingPage.setListener(mBookConfPresenter);
        }

        if (mAdvancedSettingPage != null) {
            mAdvancedSettingPage.setListener(mBookConfPresenter);
        }

        if (mConfAttendeePage != null) {
            mConfAttendeePage.setListener(mBookConfPresenter);
        }

        if (mTimeZonePage != null) {
            mTimeZonePage.setListener(mBookConfPresenter);
        }

        if (mPwdSettingPage != null) {
            mPwdSettingPage.setListener(mBookConfPresenter);
        }
    }

    @Override
    public int bindLayout() {
        return R.layout.conf_activity_book_conf_layout;
    }

    @Override
    public void initData() {
        // Without a presenter, the launching intent is never read, so the form keeps whatever
        // defaults its pages have.
        if (mBookConfPresenter != null) {
            mBookConfPresenter.initDataWithIntent(getIntent());
        }

        isPreventScreenShot = true;
    }

    @Override
    protected void onResume() {
        HCLog.i(TAG, " start onResume " + " task no: " + getTaskId());
        // The base lifecycle step runs before the presenter is told, and the same order is kept in
        // onPause and onStop.
        super.onResume();
        if (mBookConfPresenter != null) {
            mBookConfPresenter.onResume();
        }
    }

    @Override
    protected void onPause() {
        HCLog.i(TAG, " start onPause " + " task no: " + getTaskId());
        super.onPause();
        if (mBookConfPresenter != null) {
            mBookConfPresenter.onPause();
        }
    }

    @Override
    protected void onStop() {
        HCLog.i(TAG, " start onStop " + " task no: " + getTaskId());
        super.onStop();
        if (mBookConfPresenter != null) {
            mBookConfPresenter.onStop();
        }
    }

    @Override
    public void destroy() {
        HCLog.i(TAG, " start onDestroy " + " task no: " + getTaskId());
        if (mBookConfPresenter != null) {
            mBookConfPresenter.onDestroy();
        }
    }

    @Override
    public void onBackPressed() {
        if (mBookConfPresenter != null) {
            mBookConfPresenter.onBackPressed();
        }
    }

    @Override
    public void setConfType(int confType) {
        if (mConfTypeSettingPage != null) {
            mConfTypeSettingPage.setSelectedType(confType);
        }
    }

    @Override
    public void setConfTypePageVisibility(int visibility) {
        if (mConfTypeSettingPage != null) {
            mConfTypeSettingPage.setVisibility(visibility);
        }
    }

    @Override
    public void setBookConfPageVisibility(int visibility) {
        if (mConfBookPage != null) {
            mConfBookPage.setVisibility(visibility);
        }
    }

    @Override
    public void setAdvancedSettingPageVisibility(int visibility) {
        if (mAdvancedSettingPage != null) {
            mAdvancedSettingPage.setVisibility(visibility);
        }
    }

    @Override
    public void setAttendeePageVisibility(int visibility) {
        if (mConfAttendeePage != null) {
            mConfAttendeePage.setVisibility(visibility);
        }
    }

    @Override
    public void setTimeZonePageVisibility(int visibility) {
        if (mTimeZonePage != null) {
            mTimeZonePage.setVisibility(visibility);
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
    public void setConfSelected(int ConfMode) {
        if (mConfBookPage != null) {
            mConfBookPage.setConfSelected(ConfMode);
        }
    }

    @Override
    public void setConfSetting(boolean isChecked, boolean userMode, boolean isDataConf, boolean isCreator, boolean isNeedForbidAnonymous) {
        if (mAdvancedSettingPage != null) {
            mAdvancedSettingPage.setConfSetting(isChecked, userMode, isDataConf, isCreator, isNeedForbidAnonymous);
        }
    }

    @Override
    public void setSmsSwitchChecked(boolean isChecked) {
        if (mAdvancedSettingPage != null) {
            mAdvancedSettingPage.setSmsSwitchChecked(isChecked);
        }
    }

    @Override
    public void setMailSwitchChecked(boolean isChecked) {
        if (mAdvancedSettingPage != null) {
            mAdvancedSettingPage.setMailSwitchChecked(isChecked);
        }
    }

    @Override
    public void setDefaultConfSubject(String confSubject) {
        if (mConfBookPage != null) {
            mConfBookPage.setDefaultConfSubject(confSubject);
        }
    }

    @Override
    public void setConfSelectedTime(String selectedTime) {
        if (mConfBookPage != null) {
            mConfBookPage.setSelectedStartTime(selectedTime);
        }
    }

    @Override
    public void setSelectedDuration(String duration) {
        if (mConfBookPage != null) {
            mConfBookPage.setSelectedDuration(duration);
        }
    }

    @Override
    public void setSelectedTimeZone(String timeZone) {
        if (mAdvancedSettingPage != null) {
            mAdvancedSettingPage.setSelectedTimeZone(timeZone);
        }
    }

    @Override
    public void updateCheckedTimeZonePos(int zonePos) {
        if (mTimeZonePage != null) {
            mTimeZonePage.updateCheckedTimeZonePos(zonePos);
        }
    }

    @Override
    public void setFixedConfIdSwitchChecked(boolean isChecked) {
        if (mConfBookPage != null) {
            mConfBookPage.setFixedConfIdSwitchChecked(isChecked);
        }
    }

    @Override
    public void setConfPwdSwitchChecked(boolean isChecked) {
        if (mConfBookPage != null) {
            mConfBookPage.setConfPwdSwitchChecked(isChecked);
        }
    }

    @Override
    public void showLoadingDialog() {
        mGlobalLoadingBuilder = new GlobalLoadingBuilder(this);
        mGlobalLoadingBuilder.setCanceledOnTouchOutside(false)
            .show();
        mGlobalLoadingBuilder.show();
    }

    @Override
    public void hideLoadingDialog() {
        // Does nothing if no loading dialog has been shown yet.
        if (mGlobalLoadingBuilder != null) {
            mGlobalLoadingBuilder.dismiss();
        }
    }

    @Override
    public void showTipsDialog(String tips) {
        new BaseDialogBuilder(this).setMessage(tips)
            .setCancelable(true)
            .setCanceledOnTouchOutside(true)
            .setTitlePosition(Gravity.CENTER)
            .addAction(getString(R.string.conf_dialog_confirm_btn_str), (dialog, which, tag) -> {
                dialog.dismiss();
            })
            .show();
    }

    @Override
    public void leaveBookConfActivity() {
        finish();
    }

    @Override
    public void showTimePicker(TimePicker.Callback callback, String initDate) {
        new TimePickerBuilder(this, callback, initDate).show();
    }

    @Override
    public void showDurationPicker(DurationPicker.Callback callback, int initDurationHours) {
        new DurationPickerBuilder(this, callback, initDurationHours).setTitle(
            Utils.getApp().getString(R.string.conf_select_start_time_title))
            .show();
    }

    @Override
    public String getConfSubject() {
        return mConfBookPage != null ? mConfBookPage.getConfSubject() : null;
    }

    @Override
    public void showToast(String toast, int duration, int gravity) {
        ToastBuilder.getInstance()
            .setmContextReference(Utils.getApp())
            .setmText(toast)
            .setmDuration(duration)
            .setmGravity(-1)
            .showToast();
    }

    @Override
    public void setSelectedConfIdType(String selectedConfIdType) {
        if (mConfBookPage != null) {
            mConfBookPage.setSelectedConfIdType(selectedConfIdType);
        }
    }

    @Override
    public void setPersonalConfId(String personalConfId) {
        if (mConfBookPage != null) {
            mConfBookPage.setPersonalConfId(personalConfId);
        }
    }

    @Override
    public void setPersonalConfIdAreaVisibility(int visibility) {
        if (mConfBookPage != null) {
            mConfBookPage.setPersonalConfIdAreaVisibility(visibility);
        }
    }

    @Override
    public void setConfIdTypeAreaVisibility(int visibility) {
        if (mConfBookPage != null) {
            mConfBookPage.setConfIdTypeAreaVisibility(visibility);
        }
    }

    @Override
    public void setInputPwdAreaVisibility(int visibility) {
        if (mConfBookPage != null) {
            mConfBookPage.setInputPwdAreaVisibility(visibility);
        }
    }

    @Override
    public void setConfPwdSwitchAreaVisibility(int visibility) {
        if (mConfBookPage != null) {
            mConfBookPage.setConfPwdSwitchAreaVisibility(visibility);
        }
    }

    @Override
    public void setPersonalConfIdSwitchChecked(boolean isChecked) {
        if (mConfBookPage != null) {
            mConfBookPage.setFixedConfIdSwitchChecked(isChecked);
        }
    }

    @Override
    public void showBottomSheet(List<PopWindowItem> itemList, String title, PopupWindowItemCallBack callBack) {
        new PopupWindowBuilder(this).setItemList(itemList)
            .setPopupWindowItemCallBack(callBack)
            .setmWidth(ViewGroup.LayoutParams.MATCH_PARENT)
            .setHasHeadLayout(true)
            .setHeadStr(title)
            .setHasRootLayout(true)
            .setOutsideDark(false)
            .showAtLocation(mConfBookPage, Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void setVmrPwd(String confVmrPwd) {
        mConfBookPage.setConfVmrPwd(confVmrPwd);
    }

    @Override
    public void setPersonalPwd(String confVmrPwd) {
        if (mPwdSettingPage != null) {
            mPwdSettingPage.setConfVmrPwd(confVmrPwd);
        }
    }

    @Override
    public void updateAttendees(List<AttendeeModel> attendeeList) {
        if (mConfBookPage != null) {
            mConfBookPage.updateAttendees(attendeeList);
        }
    }

    @Override
    public void updateAttendeeObBookConf(List<AttendeeModel> attendeeList) {
        if (mConfAttendeePage != null) {
            mConfAttendeePage.updateAttendee(attendeeList);
        }
    }

    @Override
    public void addAttendees(List<AttendeeModel> attendeeList) {
        if (mConfBookPage != null) {
            mConfBookPage.addAttendees(attendeeList);
        }
    }

    @Override
    public void addAttendeeObBookConf(List<AttendeeModel> attendeeList) {
        if (mConfAttendeePage != null) {
            mConfAttendeePage.addAttendee(attendeeList);
        }
    }

    @Override
    public void setConfPwdSettingVisibility(int visibility) {
        if (mPwdSettingPage != null) {
            mPwdSettingPage.setVisibility(visibility);
        }
    }

    @Override
    public void showParticipantBottomSheet(List<PopWindowItem> itemList, String title, PopupWindowItemCallBack callBack) {
        new PopupWindowBuilder(this).setItemList(itemList)
            .setPopupWindowItemCallBack(callBack)
            .setmWidth(ViewGroup.LayoutParams.MATCH_PARENT)
            .setmHeight(LayoutUtil.getRealWindowHeight(this))
            .setHasHeadLayout(true)
            .setHeadStr(title)
            .setHasRootLayout(true)
            .setOutsideDark(true)
            .showAtLocation(mConfBookPage, Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void setSelectedAllowIncomingUser(int type) {
        if (mConfBookPage != null) {
            mConfBookPage.setSelectedAllowIncomingUser(type);
        }
    }

    @Override
    public void setIsOpenPwdState(boolean isOpenState) {
        if (mPwdSettingPage != null) {
            mPwdSettingPage.setIsOpenPwdState(isOpenState);
        }
    }

    @Override
    public boolean getIsOpenPwdState() {
        return mConfBookPage != null ? mConfBookPage.getIsOpenPwdState() : false;
    }

    @Override
    public void setOpenPwdSwitchChecked(boolean manageGreetUser) {
        if (mPwdSettingPage != null) {
            mPwdSettingPage.setOpenPwdSwitchChecked(manageGreetUser);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The superclass handles the result first and the main page sees every result next.
        // Contacts data is passed on only for request code REQUEST_WELINK_CONTACT when data is
        // present.
        super.onActivityResult(requestCode, resultCode, data);
        if (mConfBookPage != null) {
            mConfBookPage.onActivityResult(requestCode, resultCode, data);
        }
        // For a contacts result the main page is reached twice: first through its own
        // onActivityResult, then through returnContactsData.
        if (requestCode == Constants.REQUEST_WELINK_CONTACT && data != null && mConfBookPage != null) {
            mConfBookPage.returnContactsData(data);
        }
    }

    @Override
    public void showCreateConfNoPassword(String noPasswordButton, ButtonParams.OnDialogButtonClick noPasswordOnClick, String useButton, ButtonParams.OnDialogButtonClick useOnClick) {
        new CheckboxDialogBuilder(this, false).setTitle(getString(R.string.conf_secure_title))
            .setTitleColor(R.color.popupwindow_item_dark_bg_normal)
            .setTitlePosition(Gravity.CENTER)
            .setMessage(getString(R.string.conf_secure_message))
            .setCheckboxMessageColor(R.color.btn_style_color_gray_normal)
            .setCheckboxText(getString(R.string.conf_secure_checkbos_message))
            .setCheckboxTextColor(R.color.btn_style_color_gray_normal)
            .addAction(noPasswordButton, noPasswordOnClick)
            .addAction(useButton, useOnClick)
            .setCancelable(false)
            .show();
    }

    @Override
    public void setBookConfBtnEnable(boolean isEnable) {
        if (mConfBookPage != null) {
            mConfBookPage.setBookConfBtnEnable(isEnable);
        }
    }

    @Override
    public Activity getBookConfActivity() {
        return this;
    }
}
