/*
 * Runs the conference details screen. It reads a conference id and optional hard-terminal invite
 * data from the launching intent, then asks the interactor for the conference info. The mapped
 * result is kept in mConfDetailModel, and it feeds the view's detail page, attendee page, join
 * button and "more" menu. Joining takes the first matching path: paired-device join, inviting a
 * hard terminal, or a normal join. The normal join runs a network check, a permission request, a
 * SIP check and then a one-key join. Interactor callbacks are moved onto the Android main thread
 * before they touch the view.
 */
package com.huawei.hwmconf.presentation.presenter;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.text.TextUtils;
import android.view.View;

import com.huawei.conflogic.HwmGetConfInfoResult;
import com.huawei.hwmbiz.HWMBizSdk;
import com.huawei.hwmbiz.Login;
import com.huawei.hwmbiz.contact.cache.MyInfoCache;
import com.huawei.hwmbiz.eventbus.CallState;
import com.huawei.hwmcommonui.ui.popup.popupwindows.PopWindowItem;
import com.huawei.hwmconf.presentation.ConfUI;
import com.huawei.hwmconf.presentation.error.ErrorMessageFactory;
import com.huawei.hwmconf.presentation.interactor.ConfDetailInteractor;
import com.huawei.hwmconf.presentation.mapper.ConfDetailModelMapper;
import com.huawei.hwmconf.presentation.model.ConfDetailModel;
import com.huawei.hwmconf.presentation.model.InviteHardTerminalModel;
import com.huawei.hwmconf.presentation.model.JoinConfModel;
import com.huawei.hwmconf.presentation.model.PairConfDetailModel;
import com.huawei.hwmconf.presentation.router.ConfRouter;
import com.huawei.hwmconf.presentation.util.DateUtil;
import com.huawei.hwmconf.presentation.util.PermissionUtil;
import com.huawei.hwmconf.presentation.util.PreMeetingCheck;
import com.huawei.hwmconf.presentation.view.ConfDetailView;
import com.huawei.hwmconf.presentation.view.component.ConfAttendee;
import com.huawei.hwmconf.presentation.view.component.ConfDetail;
import com.huawei.hwmconf.sdk.model.pairconf.PairState;
import com.huawei.hwmconf.sdk.util.Utils;
import com.huawei.hwmfoundation.callback.HwmCallback;
import com.huawei.hwmfoundation.utils.LayoutUtil;
import com.huawei.hwmfoundation.utils.StringUtil;
import com.huawei.hwmfoundation.utils.route.Router;
import com.huawei.hwmlogger.HCLog;
import com.huawei.hwmmobileconfui.R;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Acts as the screen's lifecycle presenter and also receives click callbacks from the ConfDetail
 * and ConfAttendee view components. Most handlers check the view, interactor and model for null,
 * so they skip UI work once onDestroy has run or before the details have loaded.
 */
public class ConfDetailPresenter implements Presenter, ConfDetail.Listener, ConfAttendee.Listener {

    private static final String TAG = "ConfDetailPresenter";

    private ConfDetailView mConfDetailView;
    private ConfDetailInteractor mConfDetailInteractor;
    /**
     * Stays null until the conference info query succeeds and the mapper returns a model. The
     * join, QR code, share, edit and cancel actions all read from it.
     */
    private ConfDetailModel mConfDetailModel;
    /**
     * Set from the intent's "isInviteHardTerminal" flag. Together with a non-null
     * mInviteHardTerminalModel, it sends the join click to the hard-terminal invite path.
     */
    private boolean isInviteHardTerminal = false;
    private InviteHardTerminalModel mInviteHardTerminalModel;

    public ConfDetailPresenter(ConfDetailView confDetailView, ConfDetailInteractor confDetailInteractor) {
        mConfDetailView = confDetailView;
        mConfDetailInteractor = confDetailInteractor;
    }

    /**
     * Must run before any click handling, because it builds the invite model and starts the query
     * whose result enables the buttons. With a null intent, the local defaults are kept and the
     * invite flag stays false.
     */
    public void initDataWithIntent(Intent intent) {
        String confId = "";
        String inviteHardTerminalBtnName = "";
        String inviteHardTerminalOrgId = "";
        String inviteHardTerminalNumber = "";
        int inviteHardTerminalNumberType = 0;
        if (intent != null) {
            confId = intent.getStringExtra("confid");
            inviteHardTerminalBtnName = intent.getStringExtra("inviteHardTerminal");
            inviteHardTerminalOrgId = intent.getStringExtra("orgId");
            inviteHardTerminalNumber = intent.getStringExtra("number");
            inviteHardTerminalNumberType = intent.getIntExtra("numberType", 0);
            isInviteHardTerminal = intent.getBooleanExtra("isInviteHardTerminal", false);
        }
        mInviteHardTerminalModel = new InviteHardTerminalModel();
        // getStringExtra returns null for a missing key, so absent org id or number extras leave
        // those invite model fields unset instead of writing null.
        if (inviteHardTerminalOrgId != null) {
            mInviteHardTerminalModel.setOrg_id(inviteHardTerminalOrgId);
        }
        if (inviteHardTerminalNumber != null) {
            mInviteHardTerminalModel.setNumber(inviteHardTerminalNumber);
        }
        mInviteHardTerminalModel.setNumber_type(inviteHardTerminalNumberType);
        if (mConfDetailView != null) {
            // Only a non-empty button name from the intent replaces the join button's label;
            // otherwise the view keeps its own text.
            if (inviteHardTerminalBtnName != null && !inviteHardTerminalBtnName.equals("")) {
                mConfDetailView.setJoinConfBtnText(inviteHardTerminalBtnName);
            }
            // Both buttons start disabled and are enabled only in handleConfDetailResult, so the
            // user cannot join or open the menu before the model exists.
            mConfDetailView.setMoreBtnEnable(false);
            mConfDetailView.setJoinConfBtnEnable(false);
            // On tablets the screen follows the sensor orientation; phones keep whatever
            // orientation the view sets.
            if (LayoutUtil.isTablet(Utils.getApp())) {
                mConfDetailView.setScreenOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
            }
        }
        // The record area's visibility depends on this asynchronous permission query. An error is
        // only logged, so the area keeps its current visibility.
        HWMBizSdk.getPrivateConfigApi().hasRecordPermission()
            .subscribe(this::setRecordAreaVisibility, error -> HCLog.e(TAG, "getRecordPermission error = " + error.toString()));
        if (mConfDetailInteractor != null) {
            // If the query fails, nothing happens, so the join and more buttons stay disabled for
            // the rest of the screen's life.
            mConfDetailInteractor.getConfDetailByConfId(confId, new HwmCallback<HwmGetConfInfoResult>() {
                @Override
                public void onSuccess(HwmGetConfInfoResult hwmGetConfInfoResult) {
                    // The callback thread is not assumed to be the main thread. The result is
                    // re-emitted on the main thread because handleConfDetailResult updates views.
                    Observable.just(hwmGetConfInfoResult)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe((result) -> {
                            handleConfDetailResult(result);
                        });
                }

                @Override
                public void onFailed(int retCode, String desc) {
                }
            });
        }
    }

    /**
     * Re-checks the join button when the screen returns, since a conference or call may have
     * started or ended meanwhile. The button is enabled only when neither exists and the details
     * have loaded.
     */
    public void onResume() {
        if (mConfDetailInteractor != null && mConfDetailView != null) {
            if (!mConfDetailInteractor.getConfApi().isConfExist() && !mConfDetailInteractor.getCallApi().isCallExist() && mConfDetailModel != null) {
                mConfDetailView.setJoinConfBtnEnable(true);
            } else {
                mConfDetailView.setJoinConfBtnEnable(false);
            }
        }
    }

    public void onPause() {

    }

    public void onStop() {

    }

    /**
     * Drops the view and interactor, so pending callbacks that check for null stop updating the
     * UI. mConfDetailModel is not cleared here.
     */
    public void onDestroy() {
        mConfDetailView = null;
        mConfDetailInteractor = null;
        mInviteHardTerminalModel = null;
    }

    @Override
    public void onClickConfAttendeeBack() {
        if (mConfDetailView != null) {
            mConfDetailView.setAttendeePageVisibility(View.GONE);
            mConfDetailView.setDetailPageVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClickConfDetailPageBack() {
        if (mConfDetailView != null) {
            mConfDetailView.leaveConfDetailActivity();
        }
    }

    /**
     * Hides the add and delete attendee buttons before showing the attendee page, so that page
     * opens read-only.
     */
    @Override
    public void onClickEnterAttendeePage() {
        if (mConfDetailView != null) {
            mConfDetailView.setAddAttendeeBtnVisibility(View.GONE);
            mConfDetailView.setDeleteAttendeeBtnVisibility(View.GONE);
            mConfDetailView.setDetailPageVisibility(View.GONE);
            mConfDetailView.setAttendeePageVisibility(View.VISIBLE);
        }
    }

    /**
     * Does the same page swap as onClickConfAttendeeBack: it leaves the attendee list and shows
     * the detail page again.
     */
    @Override
    public void onClickBack() {
        if (mConfDetailView != null) {
            mConfDetailView.setAttendeePageVisibility(View.GONE);
            mConfDetailView.setDetailPageVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClickEnterQRCodePage() {
        if (mConfDetailView != null && mConfDetailModel != null) {
            mConfDetailView.goRouteQRCodeActivity(mConfDetailModel.getGuestJoinUri());
        }
    }

    /**
     * The order sets priority: when the device is paired, the pair join wins even if the
     * hard-terminal invite flag is set. Each branch returns so only one join path runs.
     */
    @Override
    public void onClickJoinConf() {
        HCLog.i(TAG, " join conf in conf detail ");
        if (isJoinPairConf()) {
            joinPairConf();
            return;
        }
        if (isInviteHardTerminal()) {
            inviteHardTerminalJoinConf();
            return;
        }
        joinNormalConf();
    }

    private void joinNormalConf() {
        HCLog.i(TAG, " joinNormalConf ");
        // The network-type check may ask the user something. Only an emitted true moves on to
        // preCheck; false or null stops silently, and an error is just logged.
        PreMeetingCheck.getInstance().checkNetworkType(mConfDetailView.getActivity())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aBoolean -> {
                    if (aBoolean != null && aBoolean) {
                        preCheck();
                    }
                }, throwable -> {
                    HCLog.e(TAG, "join conf in detail failed: " + throwable.toString());
                });
    }

    /**
     * True only when the pair API reports STATE_PAIRED; a null interactor counts as not paired.
     */
    private boolean isJoinPairConf() {
        return mConfDetailInteractor != null
                && mConfDetailInteractor.getPairConfApi().getPairState() == PairState.STATE_PAIRED;
    }

    private void joinPairConf() {
        HCLog.i(TAG, " joinPairConf ");
        if (mConfDetailModel != null && mConfDetailInteractor != null) {
            // The join request uses only the loaded conference id. On success, the pair join
            // screen is opened from the main thread.
            mConfDetailInteractor.joinPairConf(mConfDetailModel.getConfId(), new HwmCallback<Integer>() {
                @Override
                public void onSuccess(final Integer result) {
                    Observable.just(result)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe((joinResult) -> {
                                handleJoinPairConfSuccess();
                            });
                }

                @Override
                public void onFailed(int errorCode, String errorReason) {
                    Observable.just(errorCode)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe((joinResult) -> {
                                if (mConfDetailView != null) {
                                    // The error code is turned into a message. An empty message
                                    // falls back to the generic join-failure tip, shown as a 2000
                                    // ms toast.
                                    String errorMsg = ErrorMessageFactory.create(Utils.getApp(), joinResult);
                                    mConfDetailView.showToast(TextUtils.isEmpty(errorMsg) ? Utils.getApp().getString(R.string.conf_join_fail_tip) : errorMsg, 2000, -1);
                                }
                            });

                }
            });
        }
    }

    /**
     * Copies chairman name, id, subject and start time from the loaded model into a separate
     * summary model for the pair join screen.
     */
    final void handleJoinPairConfSuccess() {
        HCLog.i(TAG, " handleJoinPairConfSuccess ");
        if (mConfDetailView != null) {
            PairConfDetailModel pairConfDetailModel = new PairConfDetailModel();
            pairConfDetailModel.setChairman(mConfDetailModel.getScheduserName());
            pairConfDetailModel.setConfId(mConfDetailModel.getConfId());
            pairConfDetailModel.setSubject(mConfDetailModel.getConfSubject());
            pairConfDetailModel.setStartTime(mConfDetailModel.getStartTime());
            mConfDetailView.goRouteJoinPairConfActivity(pairConfDetailModel);
        }
    }

    private boolean isInviteHardTerminal() {
        return (mInviteHardTerminalModel != null) && isInviteHardTerminal;
    }

    private void inviteHardTerminalJoinConf() {
        HCLog.i(TAG, " inviteHardTerminalJoinConf ");
        // The conference id and general password are copied onto the invite model just before the
        // request, because the intent only carried the terminal's org id, number and number type.
        mInviteHardTerminalModel.setConfId(mConfDetailModel.getConfId());
        mInviteHardTerminalModel.setConfPwd(mConfDetailModel.getGeneralPwd());
        if (mConfDetailInteractor != null) {
            mConfDetailInteractor.inviteHardTerminalJoinConf(mInviteHardTerminalModel, new HwmCallback<Integer>() {
                @Override
                public void onSuccess(Integer result) {
                    Observable.just(result)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe((joinResult) -> {
                                handleInviteHardTerminalJoinConfSuccess();
                            });
                }

                @Override
                public void onFailed(int retCode, String desc) {
                    Observable.just(retCode)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe((result) -> {
                                handleInviteHardTerminalJoinConfFailed(result);
                            });
                }
            });
        }
    }

    final void handleInviteHardTerminalJoinConfSuccess() {
        HCLog.i(TAG, " handleInviteHardTerminalJoinConfSuccess ");
        // A successful invite goes back to the home page through a clear-top route, instead of
        // staying on or leaving only this screen.
        Router.openUrlClearTop("cloudlink://hwmeeting/homePage?flag=clearTop");
    }

    final void handleInviteHardTerminalJoinConfFailed(int result) {
        HCLog.i(TAG, " handleInviteHardTerminalJoinConfFailed result: " + result);
        if (mConfDetailView != null) {
            // Fills the failure tip with the invited terminal's number; the result code is only
            // logged.
            mConfDetailView.showToast(String.format(Utils.getApp().getString(R.string.conf_invite_hard_terminal_failed),
                    mInviteHardTerminalModel.getNumber()), 2000, -1);
        }
    }

    /**
     * Picks the permission set from the conference type. For example, isVideo() false means only
     * AUDIO_PERMISSION is needed; a video conference needs audio and camera. If the permission is
     * missing, the request callback continues to checkSip, and this method returns so checkSip is
     * not called twice.
     */
    private void preCheck() {
        if (mConfDetailView != null && mConfDetailModel != null) {
            String permission = "AUDIO_AND_CAMERA_PERMISSION";
            if (!mConfDetailModel.isVideo()) {
                permission = "AUDIO_PERMISSION";
            }
            if (!PermissionUtil.hasPermission(permission)) {
                if (mConfDetailView != null) {
                    mConfDetailView.requestPermission(permission, 0, () -> {
                        checkSip();
                    });
                }
                return;
            }
            checkSip();
        }
    }

    /**
     * Shows the loading dialog and disables the join button before the asynchronous SIP check to
     * block repeated taps. Only the failure path re-enables the button; the success path relies on
     * the join handlers to clear the loading state.
     */
    private void checkSip() {
        if (mConfDetailView != null) {
            mConfDetailView.showLoadingDialog();
            mConfDetailView.setJoinConfBtnEnable(false);
        }
        PreMeetingCheck.getInstance().checkSip(HWMBizSdk.getApplication(), new HwmCallback<Integer>() {
            @Override
            public void onSuccess(Integer integer) {
                joinConfOneKey();
            }

            @Override
            public void onFailed(int retCode, String desc) {
                if (mConfDetailView != null) {
                    mConfDetailView.setJoinConfBtnEnable(true);
                    mConfDetailView.hideLoadingDialog();
                    mConfDetailView.showToast(Utils.getApp().getString(R.string.conf_network_is_abnormal), 2000, -1);
                }
            }
        });
    }

    private void joinConfOneKey() {
        if (mConfDetailInteractor != null && mConfDetailView != null && mConfDetailModel != null) {
            // The chairman password is preferred when non-empty, which joins with chairman rights.
            // For example, chairman "" and general "1234" gives confPwd "1234".
            String confPwd = TextUtils.isEmpty(mConfDetailModel.getChairmanPwd()) ? mConfDetailModel.getGeneralPwd() : mConfDetailModel.getChairmanPwd();
            JoinConfModel joinConfModel = new JoinConfModel();
            joinConfModel.setVideo(mConfDetailModel.isVideo());
            joinConfModel.setConfId(mConfDetailModel.getConfId());
            joinConfModel.setAccessCode(mConfDetailModel.getAccessCode());
            // A one-key join always starts with camera and microphone on. The video flag itself
            // comes from the conference type.
            joinConfModel.setOpenCamera(true);
            joinConfModel.setOpenMic(true);
            joinConfModel.setConfPwd(confPwd);
            mConfDetailInteractor.joinConfOneKey(joinConfModel, new HwmCallback<Integer>() {
                @Override
                public void onSuccess(Integer result) {
                    Observable.just(result)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe((joinResult) -> {
                                handleJoinConfSuccess();
                            });
                }

                @Override
                public void onFailed(int result, String s) {
                    Observable.just(result)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe((joinResult) -> {
                                handleJoinConfFailed(joinResult);
                            });
                }
            });
        }
    }

    /**
     * Hides the loading dialog, routes into the conference and then closes the details screen.
     */
    final void handleJoinConfSuccess() {
        HCLog.i(TAG, " handleJoinConfSuccess ");
        if (mConfDetailView != null) {
            mConfDetailView.hideLoadingDialog();
        }
        // The VMR conference id is used when non-empty, otherwise the regular conference id.
        ConfRouter.actionJoinConfOneKey(TextUtils.isEmpty(mConfDetailModel.getVmrConferenceId()) ? mConfDetailModel.getConfId() : mConfDetailModel.getVmrConferenceId(),
                mConfDetailModel.getConfSubject(), mConfDetailModel.isVideo(), false);
        if (mConfDetailView != null) {
            mConfDetailView.leaveConfDetailActivity();
        }
    }

    final void handleJoinConfFailed(int result) {
        HCLog.i(TAG, " handleJoinConfFailed result: " + ErrorMessageFactory.createErrorLog(result));
        // Posts a sticky CallState(true) event on the default EventBus, so subscribers that
        // register later still receive it.
        EventBus.getDefault().postSticky(new CallState(true));
        String errorMsg = ErrorMessageFactory.create(Utils.getApp(), result);
        if (TextUtils.isEmpty(errorMsg)) {
            errorMsg = Utils.getApp().getString(R.string.conf_join_fail_tip);
        }
        // Restores the screen after a failed join: the dialog is hidden, the button enabled again
        // and the mapped or fallback message shown.
        if (mConfDetailView != null) {
            mConfDetailView.hideLoadingDialog();
            mConfDetailView.setJoinConfBtnEnable(true);
            mConfDetailView.showToast(errorMsg, 2000, -1);
        }
    }

    @Override
    public void onmAddAttendeeBtnClicked() {

    }

    @Override
    public void onItemDeleteClicked(int position) {

    }

    /**
     * The conference is cancelled only after the user confirms in the dialog; the dialog is
     * dismissed once the cancel request has been sent.
     */
    private void onClickCancelConf() {
        HCLog.i(TAG, " cancel conf in conf detail page ");
        if (mConfDetailView != null && mConfDetailInteractor != null) {
            mConfDetailView.showConfirmDialog(Utils.getApp().getString(R.string.conf_cancel_tips),
                    (dialog, view, which) -> {
                        cancelConf();
                        dialog.dismiss();
                    });
        }
    }

    private void onClickShareBtn() {
        HCLog.i(TAG, " userClick share btn ");
        if (mConfDetailModel != null && mConfDetailView != null) {
            mConfDetailView.showSharePopWindow(mConfDetailModel);
        }
    }

    @Override
    public void onClickMoreBtn(View clickView) {
        HCLog.i(TAG, " userClick more btn ");
        clickMoreInConfDetail(clickView);
    }

    private void onClickEditConf() {
        HCLog.i(TAG, " userClick edit btn ");
        if (mConfDetailModel != null && mConfDetailView != null) {
            String confId = mConfDetailModel.getConfId();
            mConfDetailView.goRouteEditConfActivity(confId);
        }
    }

    /**
     * Sends the cancel request through the conference API for the loaded id. Both outcomes come
     * back on the main thread.
     */
    private void cancelConf() {
        if (mConfDetailInteractor != null && mConfDetailModel != null) {
            mConfDetailInteractor.getConfApi().cancelConf(mConfDetailModel.getConfId(), new HwmCallback<Integer>() {
                @Override
                public void onSuccess(Integer result) {
                    Observable.just(result)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe((cancelResult) -> {
                                handleCancelConfSuccess();
                            });
                }

                @Override
                public void onFailed(int result, String s) {
                    Observable.just(result)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe((cancelResult) -> {
                                handleCancelConfFailed(cancelResult);
                            });

                }
            });
        }
    }

    /**
     * Shows the success toast before leaving, so the toast is queued while the activity still
     * exists.
     */
    final void handleCancelConfSuccess() {
        HCLog.i(TAG, " handleCancelConfSuccess ");
        if (mConfDetailView != null) {
            mConfDetailView.showToast(Utils.getApp().getString(R.string.conf_cancel_success_tip), 2000, -1);
            mConfDetailView.leaveConfDetailActivity();
        }
    }

    /**
     * Shows the mapped error message when there is one, otherwise the generic cancel-failure tip.
     */
    final void handleCancelConfFailed(int result) {
        HCLog.i(TAG, " handleCancelConfFailed result: " + ErrorMessageFactory.createErrorLog(result));
        if (mConfDetailView != null) {
            String msg = ErrorMessageFactory.create(Utils.getApp(), result);
            if (!TextUtils.isEmpty(msg)) {
                mConfDetailView.showToast(msg, 2000, -1);
            } else {
                mConfDetailView.showToast(Utils.getApp().getString(R.string.conf_cancel_fail_tip), 2000, -1);
            }
        }
    }


    /**
     * The mapped model is stored even if the view is already gone, so a later onResume can use it.
     * A null mapping result stops here with the buttons still disabled.
     */
    final void handleConfDetailResult(HwmGetConfInfoResult confInfo) {
        ConfDetailModelMapper confDetailModelMapper = new ConfDetailModelMapper();
        mConfDetailModel = confDetailModelMapper.transform(confInfo);
        if (mConfDetailView == null || mConfDetailModel == null) {
            return;
        }
        HCLog.i(TAG, " onGetConfDetailResult onSuccess confId: " + StringUtil.formatString(mConfDetailModel.getConfId()));
        mConfDetailView.updateConfDetail(mConfDetailModel);
        mConfDetailView.updateAttendeePage(mConfDetailModel.getAttendeeModels());
        // The join button stays disabled while any conference or call is active, the same rule
        // onResume applies.
        if (mConfDetailInteractor.getConfApi().isConfExist() || mConfDetailInteractor.getCallApi().isCallExist()) {
            mConfDetailView.setJoinConfBtnEnable(false);
        } else {
            mConfDetailView.setJoinConfBtnEnable(true);
        }
        mConfDetailView.setMoreBtnEnable(true);
        MyInfoCache.getInstance(Utils.getApp()).getCacheDataAsyncBlock()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe((myInfoModel) -> {
                confInfo.getAttendee();
            });
    }

    /**
     * Builds the "more" menu from the model's current state. Share appears only when a share
     * handle is registered. Edit and cancel appear only when the chairman password is non-empty
     * and the start time, parsed as "yyyy-MM-dd HH:mm", is later than now. For example, a start
     * time of tomorrow 10:00 with a chairman password gives up to three items. An unparseable
     * start time yields null and hides edit and cancel.
     */
    private void clickMoreInConfDetail(View clickView) {
        List<PopWindowItem> confDetailMoreActivityList = new ArrayList<>();
        Date startDate = DateUtil.convertStringToDate(mConfDetailModel.getStartTime(), "yyyy-MM-dd HH:mm");
        if (ConfUI.getShareHandle() != null) {
            PopWindowItem shareConf = new PopWindowItem(Utils.getApp().getString(R.string.conf_share_conf));
            shareConf.setPopWindowItemType("SHARE_CONF");
            confDetailMoreActivityList.add(shareConf);
        }
        if (!TextUtils.isEmpty(mConfDetailModel.getChairmanPwd()) && startDate != null && startDate.getTime() > new Date().getTime()) {
            PopWindowItem editConf = new PopWindowItem(Utils.getApp().getString(R.string.conf_edit_conf));
            editConf.setPopWindowItemType("EDIT_CONF");
            confDetailMoreActivityList.add(editConf);
            PopWindowItem deleteConf = new PopWindowItem(Utils.getApp().getString(R.string.conf_cancel_meeting));
            deleteConf.setPopWindowItemType("CANCEL_CONF");
            confDetailMoreActivityList.add(deleteConf);
        }
        // Menu clicks are routed by the item's type string, so these type values must match the
        // ones set when the items are built.
        mConfDetailView.showMorePopupWindow(clickView, confDetailMoreActivityList, (item, position) -> {
            if (item.getPopWindowItemType().equals("SHARE_CONF")) {
                onClickShareBtn();
            } else if (item.getPopWindowItemType().equals("EDIT_CONF")) {
                onClickEditConf();
            } else if (item.getPopWindowItemType().equals("CANCEL_CONF")) {
                onClickCancelConf();
            }
        });
    }

    /**
     * Shows the record area only when permission is true and Login.isIsWelinkcVersion() is false;
     * otherwise it is hidden. Nothing happens once the view has been released.
     */
    private void setRecordAreaVisibility(Boolean hasRecordPermission) {
        if (mConfDetailView == null) {
            return;
        }
        if (hasRecordPermission && !Login.isIsWelinkcVersion()) {
            mConfDetailView.setRecordAreaVisibility(View.VISIBLE);
        } else {
            mConfDetailView.setRecordAreaVisibility(View.GONE);
        }
    }
}
