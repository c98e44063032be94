/*
 * Hosts the screen for joining a conference by ID. It finds the main join page and an
 * advanced-setting page and registers one JoinConfPresenter as listener of both. It forwards
 * lifecycle events, back presses and the launch intent to that presenter. The presenter then
 * drives the UI through the JoinConfView methods: button and switch states, which of the two pages
 * is visible, the history list, a numeric password prompt, permission requests, alerts and a
 * loading indicator. Once destroy has cleared the presenter, lifecycle and back events stop being
 * forwarded.
 */
package com.huawei.hwmconf.presentation.view.activity;

import android.text.InputType;
import android.view.Gravity;

import com.huawei.clpermission.CLPPermissionGrentListener;
import com.huawei.hwmcommonui.ui.popup.dialog.base.BaseDialogBuilder;
import com.huawei.hwmcommonui.ui.popup.dialog.base.ButtonParams;
import com.huawei.hwmcommonui.ui.popup.dialog.edit.EditDialogBuilder;
import com.huawei.hwmcommonui.ui.popup.loading.GlobalLoadingBuilder;
import com.huawei.hwmcommonui.ui.popup.toast.ToastBuilder;
import com.huawei.hwmconf.presentation.interactor.JoinConfInteractorImpl;
import com.huawei.hwmconf.presentation.presenter.JoinConfPresenter;
import com.huawei.hwmconf.presentation.util.PermissionUtil;
import com.huawei.hwmconf.presentation.view.JoinConfView;
import com.huawei.hwmconf.presentation.view.component.ConfAdvancedSetting;
import com.huawei.hwmconf.presentation.view.component.ConfJoin;
import com.huawei.hwmconf.sdk.dao.model.ConfInfoDaoModel;
import com.huawei.hwmconf.sdk.util.Utils;
import com.huawei.hwmlogger.HCLog;
import com.huawei.hwmmobileconfui.R;

import java.util.List;

/**
 * 会议中心加入会议页面
 *
 */
public class JoinConfActivity extends ConfBaseActivity implements JoinConfView {
    private static final String TAG = "JoinConfActivity";

    /**
     * Main join page holding the conference ID field, its clear and history buttons, the camera
     * and microphone switches and the join button.
     */
    private ConfJoin mConfJoinPage;

    /**
     * Advanced-setting page whose local and conference sections can be shown or hidden separately.
     */
    private ConfAdvancedSetting mAdvancedSettingPage;

    private JoinConfPresenter mJoinConfPresenter;

    /**
     * Latest loading dialog, replaced on every showLoadingDialog call.
     */
    private GlobalLoadingBuilder mGlobalLoadingBuilder;

    @Override
    public void initView() {
        HCLog.i(TAG, " enter initView ");
        mConfJoinPage = findViewById(R.id.conf_join_main_page);
        mAdvancedSettingPage = findViewById(R.id.conf_join_advanced_setting_page);
    }

    @Override
    public void setPresenter() {
        mJoinConfPresenter = new JoinConfPresenter(this, new JoinConfInteractorImpl());
        if (mConfJoinPage != null) {
            mConfJoinPage.setListener(mJoinConfPresenter);
        }

        if (mAdvancedSettingPage != null) {
            mAdvancedSettingPage.setListener(mJoinConfPresenter);
        }
    }

    @Override
    public int bindLayout() {
        return R.layout.conf_activity_join_conf_layout;
    }

    @Override
    public void initData() {
        // Skipped when setPresenter has not run, in which case the launch intent is never read.
        if (mJoinConfPresenter != null) {
            mJoinConfPresenter.initDataWithIntent(getIntent());
        }
    }

    @Override
    protected void onResume() {
        HCLog.i(TAG, " start onResume  task no: " + getTaskId());
        super.onResume();
        if (mJoinConfPresenter != null) {
            mJoinConfPresenter.onResume();
        }
    }

    @Override
    protected void onPause() {
        HCLog.i(TAG, " start onPause  task no: " + getTaskId());
        super.onPause();
        if (mJoinConfPresenter != null) {
            mJoinConfPresenter.onPause();
        }
    }

    @Override
    protected void onStop() {
        HCLog.i(TAG, " start onStop  task no: " + getTaskId());
        super.onStop();
        if (mJoinConfPresenter != null) {
            mJoinConfPresenter.onStop();
        }
    }

    @Override
    public void destroy() {
        HCLog.i(TAG, " start onDestroy  task no: " + getTaskId());
        if (mJoinConfPresenter != null) {
            mJoinConfPresenter.onDestroy();
            mJoinConfPresenter = null;
        }
    }

    @Override
    public void onBackPressed() {
        if (mJoinConfPresenter != null) {
            mJoinConfPresenter.onBackPressed();
        }
    }

    @Override
    public void setConfIdUnderLineBackground(boolean isFocus) {
        if (mConfJoinPage != null) {
            mConfJoinPage.setConfIdUnderLineBackgroud(isFocus);
        }
    }

    @Override
    public void setJoinConfBtnEnable(boolean enable) {
        if (mConfJoinPage != null) {
            mConfJoinPage.setJoinConfBtnEnable(enable);
        }
    }

    @Override
    public void setConfHistoryBtnVisibility(int visibility) {
        if (mConfJoinPage != null) {
            mConfJoinPage.setConfHistoryBtnVisibility(visibility);
        }
    }

    @Override
    public void setClearConfIdBtnVisibility(int visibility) {
        if (mConfJoinPage != null) {
            mConfJoinPage.setClearConfIdBtnVisibility(visibility);
        }
    }

    @Override
    public void clearConfIdText() {
        if (mConfJoinPage != null) {
            mConfJoinPage.clearConfIdText();
        }
    }

    @Override
    public void setAdvancedSettingPageVisibility(int visibility) {
        if (mAdvancedSettingPage != null) {
            mAdvancedSettingPage.setVisibility(visibility);
        }
    }

    @Override
    public void setJoinConfPageVisibility(int visibility) {
        if (mConfJoinPage != null) {
            mConfJoinPage.setVisibility(visibility);
        }
    }

    @Override
    public void setCameraSwitchChecked(boolean isChecked) {
        if (mConfJoinPage != null) {
            mConfJoinPage.setCameraSwitchChecked(isChecked);
        }
    }

    @Override
    public void setMicSwitchChecked(boolean isChecked) {
        if (mConfJoinPage != null) {
            mConfJoinPage.setMicSwitchChecked(isChecked);
        }
    }

    @Override
    public void showLoadingDialog() {
        // Outside touches do not cancel the dialog; the builder is kept so hideLoadingDialog can
        // reach it.
        mGlobalLoadingBuilder = new GlobalLoadingBuilder(this);
        mGlobalLoadingBuilder.setCanceledOnTouchOutside(false).show();
    }

    @Override
    public void hideLoadingDialog() {
        if (mGlobalLoadingBuilder != null) {
            try {
                mGlobalLoadingBuilder.dismiss();
            } catch (IllegalArgumentException e) {
                HCLog.e(TAG, "dissmiss exception error.");
            }
        }
    }

    @Override
    public void showPwdEditDialog(String title, String hint,
                                  ButtonParams.OnDialogButtonClick cancelListener,
                                  ButtonParams.OnDialogButtonClick confirmListener) {
        new EditDialogBuilder(this)
                .setTitle(title)
                .setHint(hint)
                .setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD)
                .addAction(getString(R.string.conf_dialog_cancle_btn_str), cancelListener)
                .addAction(getString(R.string.conf_dialog_confirm_btn_str), confirmListener)
                .show();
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
    public void leaveJoinConfActivity() {
        finish();
    }

    @Override
    public void requestPermission(final String permission, final int requestCode, CLPPermissionGrentListener listener) {
        PermissionUtil.requestPermission(this, permission, requestCode, listener);
    }

    @Override
    public void showAlertDialog(String text) {
        new BaseDialogBuilder(this)
                .setMessage(text)
                .setCancelable(true)
                .setCanceledOnTouchOutside(true)
                .setTitlePosition(Gravity.CENTER)
                .addAction(getString(R.string.conf_dialog_confirm_btn_str),
                        (dialog, button, index) -> {
                            dialog.dismiss();
                        })
                .show();
    }

    @Override
    public void showHistoryConfList() {
        if (mConfJoinPage != null) {
            mConfJoinPage.showHistoryConfList();
        }
    }

    @Override
    public void updateHistoryConfList(List<ConfInfoDaoModel> confInfoList) {
        if (mConfJoinPage != null) {
            mConfJoinPage.updateHistoryConfList(confInfoList);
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
}
