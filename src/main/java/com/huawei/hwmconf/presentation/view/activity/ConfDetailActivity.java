/*
 * Shows one conference's details and its attendee list as two components in a single layout, with
 * a presenter holding the logic and this activity acting only as its view. Setup goes through
 * bindLayout, initView, setPresenter and initData. setPresenter must follow initView because it
 * attaches the presenter only to components that were already found, and initData needs that
 * presenter to pass it the launch intent. Lifecycle events are forwarded to the presenter, which
 * calls back through the view methods to switch pages, fill content, show dialogs, toasts and
 * popups, and open other screens through cloudlink URLs.
 */
package com.huawei.hwmconf.presentation.view.activity;

import android.content.Intent;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.View;

import com.huawei.clpermission.CLPPermissionGrentListener;
import com.huawei.hwmbiz.Login;
import com.huawei.hwmcommonui.ui.dependency.IShareModel;
import com.huawei.hwmcommonui.ui.popup.dialog.base.BaseDialogBuilder;
import com.huawei.hwmcommonui.ui.popup.dialog.base.ButtonParams;
import com.huawei.hwmcommonui.ui.popup.loading.GlobalLoadingBuilder;
import com.huawei.hwmcommonui.ui.popup.popupwindows.PopWindowItem;
import com.huawei.hwmcommonui.ui.popup.popupwindows.PopupWindowBuilder;
import com.huawei.hwmcommonui.ui.popup.popupwindows.PopupWindowItemCallBack;
import com.huawei.hwmcommonui.ui.popup.share.SharePopupBuilder;
import com.huawei.hwmcommonui.ui.popup.toast.ToastBuilder;
import com.huawei.hwmconf.presentation.ConfUI;
import com.huawei.hwmconf.presentation.interactor.ConfDetailInteractorImpl;
import com.huawei.hwmconf.presentation.model.AttendeeModel;
import com.huawei.hwmconf.presentation.model.ConfDetailModel;
import com.huawei.hwmconf.presentation.model.PairConfDetailModel;
import com.huawei.hwmconf.presentation.presenter.ConfDetailPresenter;
import com.huawei.hwmconf.presentation.util.PermissionUtil;
import com.huawei.hwmconf.presentation.view.ConfDetailView;
import com.huawei.hwmconf.presentation.view.component.ConfAttendee;
import com.huawei.hwmconf.presentation.view.component.ConfDetail;
import com.huawei.hwmconf.sdk.util.Utils;
import com.huawei.hwmfoundation.utils.route.Router;
import com.huawei.hwmlogger.HCLog;
import com.huawei.hwmmobileconfui.R;

import java.util.List;

public class ConfDetailActivity extends ConfBaseActivity implements ConfDetailView {

    private static final String TAG = "ConfDetailActivity";

    /**
     * Passed as a parameter in the edit-conference URL and compared again in onActivityResult;
     * both places must use this same constant.
     */
    private static final int REQUESTCODE_EDITCONF = 2020;

    /**
     * Both components come from findViewById and can be null if the layout lacks their ids, which
     * is why every setter below checks for null first.
     */
    private ConfDetail mConfDetailPage;

    private ConfAttendee mConfAttendeePage;

    /**
     * Keeps the most recent loading dialog so hideLoadingDialog can dismiss it; each
     * showLoadingDialog call replaces it, so only the latest one is reachable from here.
     */
    private GlobalLoadingBuilder mGlobalLoadingBuilder;

    private ConfDetailPresenter mConfDetailPresenter;

    public ConfDetailActivity() {
    }

    @Override
    public void initView() {
        HCLog.i(TAG, " enter initView ");
        mConfDetailPage = (ConfDetail) findViewById(R.id.conf_detail_page);
        mConfAttendeePage = (ConfAttendee) findViewById(R.id.conf_attendee_page);
    }

    @Override
    public void setPresenter() {
        // One presenter is shared by both components, so clicks on the detail page and on the
        // attendee page reach the same object and its shared state.
        mConfDetailPresenter = new ConfDetailPresenter(this, new ConfDetailInteractorImpl());
        if (mConfDetailPage != null) {
            mConfDetailPage.setListener(mConfDetailPresenter);
        }
        if (mConfAttendeePage != null) {
            mConfAttendeePage.setListener(mConfDetailPresenter);
        }
    }

    @Override
    public int bindLayout() {
        return R.layout.conf_activity_confdetail_layout;
    }

    @Override
    public void initData() {
        if (mConfDetailPresenter != null) {
            // The presenter reads the launch intent itself; if setPresenter did not create it, the
            // intent is ignored.
            mConfDetailPresenter.initDataWithIntent(getIntent());
        }
        // Sets a flag inherited from ConfBaseActivity; this activity does not read it again.
        isPreventScreenShot = true;
    }

    @Override
    protected void onResume() {
        HCLog.i(TAG, " start onResume  task no: " + getTaskId());
        // The framework callback runs first, then the presenter is told, so the presenter always
        // acts on an already resumed activity.
        super.onResume();
        if (mConfDetailPresenter != null) {
            mConfDetailPresenter.onResume();
        }
    }

    @Override
    protected void onPause() {
        HCLog.i(TAG, " start onPause  task no: " + getTaskId());
        super.onPause();
        if (mConfDetailPresenter != null) {
            mConfDetailPresenter.onPause();
        }
    }

    @Override
    protected void onStop() {
        HCLog.i(TAG, " start onStop  task no: " + getTaskId());
        super.onStop();
        if (mConfDetailPresenter != null) {
            mConfDetailPresenter.onStop();
        }
    }

    @Override
    public void destroy() {
        // Only the presenter's cleanup runs here; ConfBaseActivity decides when this hook is
        // called.
        HCLog.i(TAG, " start onDestroy  task no: " + getTaskId());
        if (mConfDetailPresenter != null) {
            mConfDetailPresenter.onDestroy();
        }
    }

    @Override
    public void onBackPressed() {
        // While the attendee page is showing, back is handed to the presenter and the activity is
        // not closed here; otherwise normal back handling finishes it.
        if (isAttendeePageVisibility()) {
            mConfDetailPresenter.onClickBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void setDetailPageVisibility(int visibility) {
        if (mConfDetailPage != null) {
            mConfDetailPage.setVisibility(visibility);
        }
    }

    @Override
    public void setAttendeePageVisibility(int visibility) {
        if (mConfAttendeePage != null) {
            mConfAttendeePage.setVisibility(visibility);
        }
    }

    @Override
    public boolean isAttendeePageVisibility() {
        if (null != mConfAttendeePage) {
            // Only VISIBLE counts; INVISIBLE, GONE or a missing component all give false, so back
            // then closes the activity.
            return mConfAttendeePage.getVisibility() == View.VISIBLE;
        }
        return false;
    }

    @Override
    public void setAddAttendeeBtnVisibility(int visibility) {
        if (mConfAttendeePage != null) {
            mConfAttendeePage.setAddAttendeeBtnVisibility(visibility);
        }
    }

    @Override
    public void setDeleteAttendeeBtnVisibility(int visibility) {
        if (mConfAttendeePage != null) {
            mConfAttendeePage.setDeleteAttendeeBtnVisibility(visibility);
        }
    }

    @Override
    public void requestPermission(String permissions, int requestCode, CLPPermissionGrentListener listener) {
        PermissionUtil.requestPermission(this, permissions, requestCode, listener);
    }

    @Override
    public void setJoinConfBtnEnable(boolean isEnable) {
        if (mConfDetailPage != null) {
            mConfDetailPage.setJoinConfBtnEnable(isEnable);
        }
    }

    @Override
    public void setJoinConfBtnText(String text) {
        if (mConfDetailPage != null) {
            mConfDetailPage.setJoinConfBtnText(text);
        }
    }

    @Override
    public void setMoreBtnEnable(boolean isEnable) {
        if (mConfDetailPage != null) {
            mConfDetailPage.setMoreBtnEnable(isEnable);
        }
    }

    @Override
    public void updateAttendeePage(List<AttendeeModel> mData) {
        if (mConfAttendeePage != null) {
            mConfAttendeePage.updateAttendee(mData);
        }
    }

    @Override
    public void leaveConfDetailActivity() {
        finish();
    }

    @Override
    public void goRouteQRCodeActivity(String data) {
        // The data is URL-encoded so characters such as & or = cannot break the query; for example
        // "a&b" becomes "a%26b".
        Router.openUrl("cloudlink://hwmeeting/conf?" +
                "action=confqr&guesturi=" + Uri.encode(data));
        // The custom enter and exit animations replace the default transition for the screen just
        // opened.
        overridePendingTransition(R.anim.enter_anim, R.anim.exit_anim);
    }

    @Override
    public void updateConfDetail(ConfDetailModel mConfDetailModel) {
        if (mConfDetailPage != null) {
            mConfDetailPage.updateConfDetail(mConfDetailModel);
        }
    }

    @Override
    public void showLoadingDialog() {
        // A new builder is created on every call, and touching outside cannot dismiss it, so it
        // stays until hideLoadingDialog runs.
        mGlobalLoadingBuilder = new GlobalLoadingBuilder(this);
        mGlobalLoadingBuilder.setCanceledOnTouchOutside(false).show();
    }

    @Override
    public void showAlertDialog(String strMessage) {
        BaseDialogBuilder mBaseDialogBuilder = new BaseDialogBuilder(this);
        // Back and outside touch both cancel this dialog, and its single confirm button only
        // dismisses it.
        mBaseDialogBuilder.setMessage(strMessage)
                .setCancelable(true).setCanceledOnTouchOutside(true).setTitlePosition(Gravity.CENTER)
                .addAction(getString(R.string.conf_dialog_confirm_btn_str),
                        (dialog, button, which) -> dialog.dismiss()).show();
    }

    @Override
    public void hideLoadingDialog() {
        if (mGlobalLoadingBuilder != null) {
            // dismiss can throw IllegalArgumentException, for example once the window is gone; the
            // exception is logged and not rethrown, so hiding never crashes the page.
            try {
                mGlobalLoadingBuilder.dismiss();
            } catch (IllegalArgumentException e) {
                HCLog.i(TAG, " hideLoadingDialog " + e.toString());
            }
        }
    }

    @Override
    public void showConfirmDialog(String message, ButtonParams.OnDialogButtonClick onConfirmClick) {
        // The cancel button only dismisses; the confirm button runs the caller's handler, so
        // whether the dialog then closes is left to that handler.
        new BaseDialogBuilder(this)
                .setMessage(message)
                .addAction(getString(R.string.conf_dialog_cancle_btn_str),
                        (dialog, button, which) -> dialog.dismiss())
                .addAction(getString(R.string.conf_dialog_confirm_btn_str),
                        onConfirmClick)
                .show();
    }

    @Override
    public void showToast(String message, int duration, int gravity) {
        // The toast is built on the application context from Utils.getApp, not on this activity.
        ToastBuilder.getInstance().setmContextReference(Utils.getApp()).setmText(message).setmDuration(duration)
                .setmGravity(gravity).showToast();
    }

    @Override
    public void showSharePopWindow(ConfDetailModel confDetailModel) {
        // The share items come from the handler registered with ConfUI; a null or empty list shows
        // nothing.
        List<IShareModel> shareModels = ConfUI.getInstance().getShareHandle().buildShareItems(this, confDetailModel);
        if (shareModels != null && shareModels.size() > 0) {
            new SharePopupBuilder(this).addShareItems(shareModels).show();
        }
    }

    @Override
    public void goRouteJoinPairConfActivity(PairConfDetailModel pairConfDetailModel) {
        HCLog.i(TAG, " goRouteJoinPairConfActivity ");
        // The string starts with "&" and is then encoded as a whole, so its separators become %26
        // and %3D and are appended directly after "action=joinpairconf". For example, confId 123
        // gives "%26confId%3D123%26subject%3D...".
        String param = "&confId=" + pairConfDetailModel.getConfId() + "&subject="
                + pairConfDetailModel.getSubject() + "&chairman=" + pairConfDetailModel.getChairman()
                + "&startTime=" + pairConfDetailModel.getStartTime();

        // Logged before encoding, so the log shows the readable key=value pairs.
        HCLog.i(TAG, " goRouteJoinPairConfActivity param: " + param);

        Router.openUrl("cloudlink://hwmeeting/conf?" +
                "action=joinpairconf" + Uri.encode(param));
        overridePendingTransition(R.anim.enter_anim, R.anim.exit_anim);
    }

    @Override
    public void goRouteEditConfActivity(String confId) {
        HCLog.i(TAG, " goRouteEditConfActivity ");
        // confId is inserted without encoding, and requestCode carries 2020 so the result can be
        // matched in onActivityResult.
        Router.openUrl("cloudlink://hwmeeting/conf?" +
                "action=editconf&confid=" + confId + "&requestCode=" + REQUESTCODE_EDITCONF);
        overridePendingTransition(R.anim.enter_anim, R.anim.exit_anim);

    }

    @Override
    public void showMorePopupWindow(View anchorView, List<PopWindowItem> itemList,
                                    PopupWindowItemCallBack popupWindowItemCallBack) {
        // Posted to the UI thread so the presenter may call this from any thread. The popup has a
        // fixed width, closes on an outside touch, and opens as a drop-down from anchorView.
        runOnUiThread(() -> new PopupWindowBuilder(ConfDetailActivity.this)
                .setItemList(itemList)
                .setmWidth(getResources().getDimensionPixelSize(R.dimen.conf_dp_150))
                .setOutsideCancel(true)
                .setPopupWindowItemCallBack(popupWindowItemCallBack)
                .showAsDropDown(anchorView));
    }

    @Override
    public void setRecordAreaVisibility(int visibility) {
        if (mConfDetailPage != null) {
            mConfDetailPage.setRecordAreaVisibility(visibility);
        }
    }

    /**
     * Closes this page when returning from conference editing in the WeLink version.
     *
     * @param requestCode requestCode
     * @param resultCode  resultCode
     * @param data        data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // resultCode and data are not read. Any other request code, or a build where the WeLink
        // check fails, leaves the page open.
        if (Login.isIsWelinkcVersion() && REQUESTCODE_EDITCONF == requestCode) {
            finish();
        }
    }
}
