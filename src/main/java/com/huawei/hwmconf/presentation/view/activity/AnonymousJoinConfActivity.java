/*
 * Hosts the anonymous meeting-join screen as a thin view layer. It inflates a layout, looks up a
 * ConfAnonymousJoin page component and builds an AnonymousJoinConfPresenter, which becomes the
 * page's listener so that user input on the page reaches the presenter. The presenter drives the
 * screen back through the AnonymousJoinConfView methods, most of which forward to the page or
 * build dialogs. Lifecycle callbacks are passed on to the presenter, and initData hands it the
 * launching intent. Setup depends on order: the page must be looked up before the presenter is
 * created for the listener to be attached, and the presenter must exist before initData runs.
 */
package com.huawei.hwmconf.presentation.view.activity;

import android.text.InputType;
import android.view.Gravity;

import com.huawei.clpermission.CLPPermissionGrentListener;
import com.huawei.hwmcommonui.ui.popup.dialog.base.BaseDialogBuilder;
import com.huawei.hwmcommonui.ui.popup.dialog.base.ButtonParams.OnDialogButtonClick;
import com.huawei.hwmcommonui.ui.popup.dialog.edit.EditDialogBuilder;
import com.huawei.hwmcommonui.ui.popup.loading.GlobalLoadingBuilder;
import com.huawei.hwmconf.presentation.interactor.AnonymousJoinConfInteractorImpl;
import com.huawei.hwmconf.presentation.presenter.AnonymousJoinConfPresenter;
import com.huawei.hwmconf.presentation.util.PermissionUtil;
import com.huawei.hwmconf.presentation.view.AnonymousJoinConfView;
import com.huawei.hwmconf.presentation.view.component.ConfAnonymousJoin;
import com.huawei.hwmconf.sdk.dao.model.ConfInfoDaoModel;
import com.huawei.hwmlogger.HCLog;
import com.huawei.hwmmobileconfui.R;

import java.util.List;

public class AnonymousJoinConfActivity extends ConfBaseActivity implements AnonymousJoinConfView {
    private static final String TAG = "AnonymousJoinConfActivity";
    /**
     * Created in setPresenter and cleared in destroy; each forwarding method checks it for null
     * first.
     */
    private AnonymousJoinConfPresenter mAnonymousJoinConfPresenter;
    /**
     * Set by initView and null before that or if the lookup finds nothing; every page setter below
     * checks it and does nothing while it is null.
     */
    private ConfAnonymousJoin mConfAnonymousJoinPage;
    /**
     * Holds the loading dialog from the latest showLoadingDialog call and is null until the first
     * call.
     */
    private GlobalLoadingBuilder mGlobalLoadingBuilder;

    @Override
    public void initView() {
        HCLog.i(TAG, " enter initView ");
        mConfAnonymousJoinPage = findViewById(R.id.conf_anonymous_join_page);
    }

    @Override
    public void setPresenter() {
        // The activity is passed as the view, so the presenter answers through the view methods of
        // this class.
        mAnonymousJoinConfPresenter = new AnonymousJoinConfPresenter(this, new AnonymousJoinConfInteractorImpl());
        // If initView has not found the page yet, no listener is attached and input on the page
        // never reaches the presenter.
        if (mConfAnonymousJoinPage != null) {
            mConfAnonymousJoinPage.setListener(mAnonymousJoinConfPresenter);
        }
    }

    @Override
    public int bindLayout() {
        return R.layout.conf_activity_anonymous_join_conf_layout;
    }

    @Override
    public void initData() {
        if (mAnonymousJoinConfPresenter != null) {
            // Passes the intent that started this activity, so the presenter can set itself up
            // from it.
            mAnonymousJoinConfPresenter.initDataWithIntent(getIntent());
        }
    }

    @Override
    protected void onResume() {
        HCLog.i(TAG, " start onResume  task no: " + getTaskId());
        super.onResume();
        if (mAnonymousJoinConfPresenter != null) {
            mAnonymousJoinConfPresenter.onResume();
        }
    }

    @Override
    protected void onPause() {
        HCLog.i(TAG, " start onPause  task no: " + getTaskId());
        super.onPause();
        if (mAnonymousJoinConfPresenter != null) {
            mAnonymousJoinConfPresenter.onPause();
        }
    }

    @Override
    protected void onStop() {
        HCLog.i(TAG, " start onStop  task no: " + getTaskId());
        super.onStop();
        if (mAnonymousJoinConfPresenter != null) {
            mAnonymousJoinConfPresenter.onStop();
        }
    }

    @Override
    public void destroy() {
        HCLog.i(TAG, " start onDestroy  task no: " + getTaskId());
        if (mAnonymousJoinConfPresenter != null) {
            mAnonymousJoinConfPresenter.onDestroy();
            // Clearing the reference turns any later forwarded call into a no-op instead of
            // reaching a presenter that has already been destroyed.
            mAnonymousJoinConfPresenter = null;
        }
    }

    @Override
    public void setConfIdUnderLineBackground(boolean bFocused) {
        if (mConfAnonymousJoinPage != null) {
            mConfAnonymousJoinPage.setConfIdUnderLineBackground(bFocused);
        }
    }

    @Override
    public void setConfNickNameUnderLineBackground(boolean bFocused) {
        if (mConfAnonymousJoinPage != null) {
            mConfAnonymousJoinPage.setConfNickNameUnderLineBackground(bFocused);
        }
    }

    @Override
    public void setJoinConfBtnEnable(boolean bEnable) {
        if (mConfAnonymousJoinPage != null) {
            mConfAnonymousJoinPage.setJoinConfBtnEnable(bEnable);
        }
    }

    @Override
    public void setConfHistoryBtnVisibility(int visibility) {
        if (mConfAnonymousJoinPage != null) {
            mConfAnonymousJoinPage.setConfHistoryBtnVisibility(visibility);
        }
    }

    @Override
    public void setClearConfIdBtnVisibility(int visibility) {
        if (mConfAnonymousJoinPage != null) {
            mConfAnonymousJoinPage.setClearConfIdBtnVisibility(visibility);
        }
    }

    @Override
    public void setClearConfNickNameBtnVisibility(int visibility) {
        if (mConfAnonymousJoinPage != null) {
            mConfAnonymousJoinPage.setClearConfNickNameBtnVisibility(visibility);
        }
    }

    @Override
    public void setConfHistoryBtnImageDrawable(int resId) {
        if (mConfAnonymousJoinPage != null) {
            mConfAnonymousJoinPage.setConfHistoryBtnImageDrawable(resId);
        }
    }

    @Override
    public void clearConfIdText() {
        if (mConfAnonymousJoinPage != null) {
            mConfAnonymousJoinPage.clearConfIdText();
        }
    }

    @Override
    public void clearConfNickNameText() {
        if (mConfAnonymousJoinPage != null) {
            mConfAnonymousJoinPage.clearConfNickNameText();
        }
    }

    @Override
    public void setCameraSwitchChecked(boolean bChecked) {
        if (mConfAnonymousJoinPage != null) {
            mConfAnonymousJoinPage.setCameraSwitchChecked(bChecked);
        }
    }

    @Override
    public void setMicSwitchChecked(boolean bChecked) {
        if (mConfAnonymousJoinPage != null) {
            mConfAnonymousJoinPage.setMicSwitchChecked(bChecked);
        }
    }

    @Override
    public void showLoadingDialog() {
        // Each call makes a new builder and replaces the stored one, so hideLoadingDialog acts
        // only on the dialog from the latest call.
        mGlobalLoadingBuilder = new GlobalLoadingBuilder(this);
        // Outside touches do not close this dialog; it stays up until hideLoadingDialog dismisses
        // it.
        mGlobalLoadingBuilder.setCanceledOnTouchOutside(false).show();
    }

    @Override
    public void hideLoadingDialog() {
        // Does nothing when showLoadingDialog has never been called.
        if (mGlobalLoadingBuilder != null) {
            mGlobalLoadingBuilder.dismiss();
        }
    }

    @Override
    public void showPwdEditDialog(String title, String hint, OnDialogButtonClick cancelBtnListener, OnDialogButtonClick confirmBtnListener) {
        // Builds a masked numeric entry dialog with a cancel action followed by a confirm action,
        // each wired to its own listener; both button labels come from string resources.
        new EditDialogBuilder(this)
                .setTitle(title)
                .setHint(hint)
                .setInputTypePassword()
                .setInputType(InputType.TYPE_CLASS_NUMBER)
                .addAction(getString(R.string.conf_dialog_cancle_btn_str), cancelBtnListener)
                .addAction(getString(R.string.conf_dialog_confirm_btn_str), confirmBtnListener)
                .show();
    }

    @Override
    public void leaveAnonymousJoinConfActivity() {
        finish();
    }

    @Override
    public void requestPermission(String permission, int requestCode, CLPPermissionGrentListener listener) {
        // Delegates to PermissionUtil with this activity as the host and passes requestCode and
        // listener through unchanged.
        PermissionUtil.requestPermission(this, permission, requestCode, listener);
    }

    @Override
    public void setConfNickName(String confNickName) {
        if (mConfAnonymousJoinPage != null) {
            mConfAnonymousJoinPage.setConfNickName(confNickName);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void showAlertDialog(String content, OnDialogButtonClick clickListener) {
        // Only a confirm action is added, and the dialog can be cancelled by back or by an outside
        // touch, so clickListener may never be called.
        new BaseDialogBuilder(this)
                .setMessage(content)
                .setCancelable(true)
                .setCanceledOnTouchOutside(true)
                .setTitlePosition(Gravity.CENTER)
                .addAction(getString(R.string.conf_dialog_confirm_btn_str), clickListener)
                .show();
    }

    @Override
    public void showHistoryConfList() {
        if (mConfAnonymousJoinPage != null) {
            mConfAnonymousJoinPage.showHistoryConfList();
        }
    }

    @Override
    public void setScanBtnVisibility(int visibility) {
        if (mConfAnonymousJoinPage != null) {
            mConfAnonymousJoinPage.setScanBtnVisibility(visibility);
        }
    }

    @Override
    public void updateHistoryConfList(List<ConfInfoDaoModel> confInfoDaoModels) {
        if (mConfAnonymousJoinPage != null) {
            mConfAnonymousJoinPage.updateHistoryConfList(confInfoDaoModels);
        }
    }
}
