/*
 * Hosts the screen for editing a booked conference and acts as the view side of a presenter
 * pairing. It looks up three page components and wires each one to a single EditConfPresenter
 * built with an EditConfInteractorImpl. It then forwards lifecycle events, back presses and
 * activity results to that presenter. The presenter drives the screen back through the
 * EditConfView methods, which mostly pass values on to the main edit page, the conference type
 * page or the attendee page, and switch which page is visible. Each forwarding method first checks
 * its page field, so a page missing from the layout turns the call into a no-op (getConfSubject
 * then returns null).
 */
package com.huawei.hwmconf.presentation.view.activity;

import android.content.Intent;
import android.view.Gravity;

import com.huawei.hwmcommonui.ui.popup.dialog.base.BaseDialogBuilder;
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
import com.huawei.hwmconf.presentation.interactor.EditConfInteractorImpl;
import com.huawei.hwmconf.presentation.model.AttendeeModel;
import com.huawei.hwmconf.presentation.presenter.EditConfPresenter;
import com.huawei.hwmconf.presentation.view.EditConfView;
import com.huawei.hwmconf.presentation.view.component.ConfAttendee;
import com.huawei.hwmconf.presentation.view.component.ConfEdit;
import com.huawei.hwmconf.presentation.view.component.ConfTypeSetting;
import com.huawei.hwmconf.sdk.util.Utils;
import com.huawei.hwmfoundation.utils.LayoutUtil;
import com.huawei.hwmfoundation.utils.route.Router;
import com.huawei.hwmlogger.HCLog;
import com.huawei.hwmmobileconfui.R;

import java.util.List;

/**
 * 编辑预约会议页面
 *
 */
public class EditConfActivity extends ConfBaseActivity implements EditConfView {
    private static final String TAG = ConfBaseActivity.class.getSimpleName();

    /**
     * Main edit page; it receives most presenter updates and is the anchor for the participant
     * bottom sheet.
     */
    private ConfEdit mConfEditPage;

    /**
     * Page for choosing the conference type, shown or hidden through setConfTypePageVisibility.
     */
    private ConfTypeSetting mConfTypeSettingPage;

    /**
     * Page listing attendees, fed by updateAttendeeOnEditConf and addAttendeeOnEditConf rather
     * than by the main edit page's methods.
     */
    private ConfAttendee mConfAttendeePage;

    /**
     * Stays null until setPresenter runs, so every lifecycle forwarder checks it before use.
     */
    private EditConfPresenter mEditConfPresenter;

    /**
     * Holds the most recent loading dialog so hideLoadingDialog can dismiss it; each
     * showLoadingDialog call replaces it.
     */
    private GlobalLoadingBuilder mGlobalLoadingBuilder;


    @Override
    public void initView() {
        HCLog.i(TAG, " enter initView ");
        mConfEditPage = findViewById(R.id.edit_conf_main_page);
        mConfTypeSettingPage = findViewById(R.id.conf_book_conf_type_setting_page);
        mConfAttendeePage = findViewById(R.id.conf_edit_attendee_page);
    }

    @Override
    public void setPresenter() {
        mEditConfPresenter = new EditConfPresenter(this, new EditConfInteractorImpl());
        if (mConfEditPage != null) {
            mConfEditPage.setListener(mEditConfPresenter);
        }

        if (mConfTypeSettingPage != null) {
            mConfTypeSettingPage.setListener(mEditConfPresenter);
        }

        if (mConfAttendeePage != null) {
            mConfAttendeePage.setListener(mEditConfPresenter);
        }
    }

    @Override
    public int bindLayout() {
        return R.layout.conf_activity_edit_conf_layout_layout;
    }

    @Override
    public void initData() {
        if (mEditConfPresenter != null) {
            mEditConfPresenter.initDataWithIntent(getIntent());
        }

        // 开启防截图功能
        isPreventScreenShot = true;
    }

    @Override
    protected void onResume() {
        HCLog.i(TAG, " start onResume  task no: " + getTaskId());
        super.onResume();
        if (mEditConfPresenter != null) {
            mEditConfPresenter.onResume();
        }
    }

    @Override
    protected void onPause() {
        HCLog.i(TAG, " start onPause  task no: " + getTaskId());
        super.onPause();
        if (mEditConfPresenter != null) {
            mEditConfPresenter.onPause();
        }
    }

    @Override
    protected void onStop() {
        HCLog.i(TAG, " start onStop  task no: " + getTaskId());
        super.onStop();
        if (mEditConfPresenter != null) {
            mEditConfPresenter.onStop();
        }
    }

    @Override
    public void destroy() {
        HCLog.i(TAG, " start onDestroy  task no: " + getTaskId());
        if (mEditConfPresenter != null) {
            mEditConfPresenter.onDestroy();
        }
    }

    @Override
    public void onBackPressed() {
        if (mEditConfPresenter != null) {
            mEditConfPresenter.onBackPressed();
        }
    }

    @Override
    public void leaveEditConfActivity() {
        finish();
    }

    @Override
    public void setDefaultConfSubject(String subject) {
        if (mConfEditPage != null) {
            mConfEditPage.setDefaultConfSubject(subject);
        }
    }

    @Override
    public void setConfStartTime(String time) {
        if (mConfEditPage != null) {
            mConfEditPage.setConfStartTime(time);
        }
    }

    @Override
    public void setDefaultConfType(boolean isVideoConf) {
        if (mConfEditPage != null) {
            mConfEditPage.setDefaultConfType(isVideoConf);
        }
    }

    @Override
    public void setConfType(int confType) {
        if (mConfTypeSettingPage != null) {
            mConfTypeSettingPage.setSelectedType(confType);
        }
    }

    @Override
    public void showTimePicker(TimePicker.Callback callback, String selectDate) {
        new TimePickerBuilder(this, callback, selectDate).show();
    }

    @Override
    public void setSelectedDuration(String duration) {
        if (mConfEditPage != null) {
            mConfEditPage.setSelectedDuration(duration);
        }
    }

    @Override
    public String getConfSubject() {
        String confSubject = null;
        if (mConfEditPage != null) {
            confSubject = mConfEditPage.getConfSubject();
        }
        return confSubject;
    }

    @Override
    public void setConfSelectedTime(String time) {
        if (mConfEditPage != null) {
            mConfEditPage.setSelectedStartTime(time);
        }
    }

    @Override
    public void showDurationPicker(DurationPicker.Callback callback, int interval) {
        new DurationPickerBuilder(this, callback, interval)
                .setTitle(Utils.getApp().getString(R.string.conf_select_start_time_title))
                .show();
    }

    @Override
    public void setEditConfPageVisibility(int visibility) {
        if (mConfEditPage != null) {
            mConfEditPage.setVisibility(visibility);
        }
    }

    @Override
    public void setConfTypePageVisibility(int visibility) {
        if (mConfTypeSettingPage != null) {
            mConfTypeSettingPage.setVisibility(visibility);
        }
    }

    @Override
    public void setConfSelected(int numType) {
        if (mConfEditPage != null) {
            mConfEditPage.setConfSelected(numType);
        }
    }

    @Override
    public void setConfSetting(boolean password, boolean chairmanPassword, boolean random, boolean mute) {
        if (mConfEditPage != null) {
            mConfEditPage.setConfSetting(password, chairmanPassword, random, mute);
        }
    }

    @Override
    public void setAllowParticipants(int num) {
        if (mConfEditPage != null) {
            mConfEditPage.setAllowParticipants(num);
        }
    }

    @Override
    public void setAttendeePageVisibility(int visibility) {
        if (mConfAttendeePage != null) {
            mConfAttendeePage.setVisibility(visibility);
        }
    }

    @Override
    public void updateAttendees(List<AttendeeModel> attendeeList) {
        if (mConfEditPage != null) {
            mConfEditPage.updateAttendees(attendeeList);
        }
    }

    @Override
    public void updateAttendeeOnEditConf(List<AttendeeModel> attendeeList) {
        if (mConfAttendeePage != null) {
            mConfAttendeePage.updateAttendee(attendeeList);
        }
    }

    @Override
    public void addAttendees(List<AttendeeModel> attendeeList) {
        if (mConfEditPage != null) {
            mConfEditPage.addAttendees(attendeeList);
        }
    }

    @Override
    public void addAttendeeOnEditConf(List<AttendeeModel> attendeeList) {
        if (mConfAttendeePage != null) {
            mConfAttendeePage.addAttendee(attendeeList);
        }
    }

    @Override
    public void showParticipantBottomSheet(List<PopWindowItem> items, String headStr,
                                           PopupWindowItemCallBack callBack) {
        new PopupWindowBuilder(this)
                .setItemList(items)
                .setPopupWindowItemCallBack(callBack)
                .setmWidth(-1)
                .setmHeight(LayoutUtil.getRealWindowHeight(this))
                .setHasHeadLayout(true)
                .setHeadStr(headStr)
                .setHasRootLayout(true)
                .setOutsideDark(true)
                .showAtLocation(mConfEditPage, Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void setRecordType(int type) {
        if (mConfEditPage != null) {
            mConfEditPage.setRecordType(type);
        }
    }

    @Override
    public void showTipsDialog(String content) {
        new BaseDialogBuilder(this)
                .setMessage(content)
                .setCancelable(true)
                .setCanceledOnTouchOutside(true)
                .setTitlePosition(Gravity.CENTER)
                .addAction(getString(R.string.conf_dialog_confirm_btn_str),
                        (dialog, button, index) -> dialog.dismiss())
                .show();
    }

    @Override
    public void showLoadingDialog() {
        mGlobalLoadingBuilder = new GlobalLoadingBuilder(this);
        mGlobalLoadingBuilder.setCanceledOnTouchOutside(false).show();
        mGlobalLoadingBuilder.show();
    }

    @Override
    public void hideLoadingDialog() {
        if (mGlobalLoadingBuilder != null) {
            mGlobalLoadingBuilder.dismiss();
        }
    }

    @Override
    public void showToast(String text, int duration, int gravity) {
        ToastBuilder.getInstance()
                .setmContextReference(Utils.getApp())
                .setmText(text)
                .setmDuration(duration)
                .setmGravity(gravity)
                .showToast();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mConfEditPage != null) {
            mConfEditPage.onActivityResult(requestCode, resultCode, data);
        }

        // REQUEST_WELINK_CONTACT: result of the contact selection page
        if (requestCode == Constants.REQUEST_WELINK_CONTACT
                && data != null && mConfEditPage != null) {
            mConfEditPage.returnContactsData(data);
        }
    }

    @Override
    public void goRouteMainActivity() {
        runOnUiThread(() -> {
            finish();
            Router.openUrlClearTop("cloudlink://hwmeeting/homePage?flag=clearTop");
        });
    }

    @Override
    public void setSaveConfBtnEnable(boolean enable) {
        if (mConfEditPage != null) {
            mConfEditPage.setSaveConfBtnEnable(enable);
        }
    }
}
