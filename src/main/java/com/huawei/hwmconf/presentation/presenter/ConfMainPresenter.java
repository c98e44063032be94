/*
 * Backs the conference home page: it turns conference-list and pairing notifications from the SDK
 * into view updates, and it runs the steps for joining a meeting from the list. onCreate registers
 * both SDK listeners and the EventBus subscriber. onCreateView loads the current list, pushes the
 * user's name to the conference SDK and may trigger a one-time relogin. onDestroy removes the
 * listeners, ends QR pairing and drops the view and interactor, so later async callbacks check
 * both for null. A join click either joins on a paired device, or goes through network check,
 * permission request, SIP check and one-key join, then routes to the meeting screen.
 */
package com.huawei.hwmconf.presentation.presenter;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.huawei.conflogic.HwmConfListInfo;
import com.huawei.hwmbiz.HWMBizSdk;
import com.huawei.hwmbiz.contact.cache.MyInfoCache;
import com.huawei.hwmbiz.eventbus.CallState;
import com.huawei.hwmbiz.eventbus.IsFreeUserState;
import com.huawei.hwmbiz.eventbus.SignatureUploadState;
import com.huawei.hwmconf.presentation.ConfUI;
import com.huawei.hwmconf.presentation.eventbus.HomePageTabState;
import com.huawei.hwmconf.presentation.error.ErrorMessageFactory;
import com.huawei.hwmconf.presentation.interactor.ConfMainInteractor;
import com.huawei.hwmconf.presentation.mapper.ConfListItemModelMapper;
import com.huawei.hwmconf.presentation.model.ConfItemContentModel;
import com.huawei.hwmconf.presentation.model.JoinConfModel;
import com.huawei.hwmconf.presentation.model.PairConfDetailModel;
import com.huawei.hwmconf.presentation.router.ConfRouter;
import com.huawei.hwmconf.presentation.util.PermissionUtil;
import com.huawei.hwmconf.presentation.util.PreMeetingCheck;
import com.huawei.hwmconf.presentation.view.ConfMainView;
import com.huawei.hwmconf.presentation.view.component.ConfMain;
import com.huawei.hwmconf.sdk.PairConfListener;
import com.huawei.hwmconf.sdk.SimpleConfListener;
import com.huawei.hwmconf.sdk.constant.ConfConstants;
import com.huawei.hwmconf.sdk.model.pairconf.PairState;
import com.huawei.hwmconf.sdk.util.Utils;
import com.huawei.hwmconf.tup.TupConfSDKManager;
import com.huawei.hwmfoundation.callback.HwmCallback;
import com.huawei.hwmfoundation.utils.PreferenceUtils;
import com.huawei.hwmfoundation.utils.StringUtil;
import com.huawei.hwmlogger.HCLog;
import com.huawei.hwmmobileconfui.R;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the fragment's lifecycle presenter and as the listener for the ConfMain component's
 * clicks; sticky EventBus events keep the free-user and call-ended state current.
 */
public class ConfMainPresenter implements FragmentPresenter, ConfMain.Listener {

    static final String TAG = ConfMainPresenter.class.getSimpleName();

    /**
     * Set to null in onDestroy, so callbacks that arrive after destruction must check it before
     * use.
     */
    ConfMainView mConfMainView;

    private ConfMainInteractor mConfMainInteractor;

    /**
     * Stays false until a sticky IsFreeUserState is delivered; read when the view is created and
     * when the booking page is requested.
     */
    private boolean isFreeUser = false;

    /**
     * Guards the relogin so it runs at most once per presenter instance, even though onCreateView
     * can run again when the view is recreated.
     */
    private boolean hasDoReloginWhileLaunchInConfMain = false;

    /**
     * The SDK may call back on another thread, so the result is wrapped in an Observable and
     * observed on the Android main thread before the view is touched; the result value itself is
     * only logged.
     */
    private PairConfListener mPairConfListener = new PairConfListener() {
        @Override
        public void onPairCancelNotify(int result) {
            HCLog.i(TAG, " onPairCancelNotify result: " + result);
            Observable.just(result)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe((res) -> {
                        handlePairCancelNotify();
                    });
        }
    };

    /**
     * Tells the user the device pairing was cancelled and hides the whiteboard image.
     */
    private void handlePairCancelNotify() {
        if (mConfMainView != null) {
            mConfMainView.showToast(Utils.getApp().getString(R.string.conf_device_cancel_pair),
                    2000,-1);
            mConfMainView.updateWhiteBoardImg(View.GONE);
        }
    }

    /**
     * List notifications are moved to the main thread, and a shallow copy of the list is taken
     * there before it is mapped and shown.
     */
    private SimpleConfListener mSimpleConfListener = new SimpleConfListener() {
        @Override
        public void onGetConfListNotify(List<HwmConfListInfo> list) {
            Observable.just(list)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe((confList) -> {
                        ConfMainPresenter.this.handleConfList(new ArrayList<>(confList));
                    });
        }

        @Override
        public void onConfStatusChanged(int status) {
            HCLog.i(TAG, " onConfStatusChanged status: " + status);
            // Only CONF_IDLE enables the join button, and every other status disables it.
            if (status == ConfConstants.CONF_STATUS.CONF_IDLE) {
                mConfMainView.setJoinConfBtnEnable(true);
            } else {
                mConfMainView.setJoinConfBtnEnable(false);
            }
        }
    };


    /**
     * Only stores the collaborators; nothing is registered until onCreate.
     */
    public ConfMainPresenter(ConfMainView confMainView, ConfMainInteractor confMainInteractor) {
        HCLog.i(TAG, " ConfMainPresenter " + this);
        this.mConfMainView = confMainView;
        this.mConfMainInteractor = confMainInteractor;
    }

    /**
     * Registering with EventBus hands each sticky subscriber below the last posted event of its
     * type, so the free-user, signature and call state are applied right away.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (mConfMainInteractor != null) {
            mConfMainInteractor.getConfApi().addListener(mSimpleConfListener);
            mConfMainInteractor.getPairConfApi().addListener(mPairConfListener);
        }
        EventBus.getDefault().register(this);
    }

    /**
     * A non-empty list switches the view to page two and clears the first-use flag; the mapped
     * list is passed to the view even when it is empty.
     */
    final void handleConfList(List<HwmConfListInfo> confList) {
        ConfListItemModelMapper mapper = new ConfListItemModelMapper();
        if (confList.size() > 0) {
            // Defaults to true, so the flag is written only the first time a non-empty list
            // arrives and is never rewritten afterwards.
            boolean isFirst = PreferenceUtils.read("mjet_preferences", "conf_is_first_use", true,
                    Utils.getApp());
            if (isFirst) {
                PreferenceUtils.asyncSave("mjet_preferences", "conf_is_first_use", false,
                        Utils.getApp());
            }
            if (mConfMainView != null) {
                mConfMainView.setConfMainPageOneVisibility(View.GONE);
                mConfMainView.setConfMainPageTwoVisibility(View.VISIBLE);
            }
        }
        if (mConfMainView != null) {
            if (mConfMainInteractor != null) {
                // This can only disable the join button; enabling it is left to
                // setUserVisibleHint, the status listener, the CallState subscriber and the join
                // failure paths.
                if (mConfMainInteractor.isCallOrConfExist()) {
                    mConfMainView.setJoinConfBtnEnable(false);
                }
            }
            mConfMainView.updateConfList(mapper.transform(confList));
        }
    }

    /**
     * Forces page two visible and applies the current free-user state before loading the list
     * synchronously from the SDK, so a list notification that arrives later overwrites what is
     * shown here.
     */
    @Override
    public void onCreateView() {
        if (mConfMainView != null) {
            PreferenceUtils.read("mjet_preferences", "conf_is_first_use",
                    ConfUI.getInstance().getInMeetingDifferenceHandle().defaultFirstUse(), Utils.getApp());
            mConfMainView.setConfMainPageOneVisibility(View.GONE);
            mConfMainView.setConfMainPageTwoVisibility(View.VISIBLE);
            mConfMainView.setFreeUserTextViewVisibility(isFreeUser ? View.VISIBLE : View.GONE);
        }
        if (mConfMainInteractor != null) {
            this.handleConfList(mConfMainInteractor.getConfApi().getConfList());
        }
        initMyInfo();
        checkReLogin();
    }

    /**
     * Fetches the cached profile off the UI thread; only a non-empty name reaches
     * TupConfSDKManager.setSelfInfo, and failures are only logged.
     */
    private void initMyInfo() {
        MyInfoCache.getInstance(Utils.getApp()).getCacheDataAsyncBlock()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((myInfoModel) -> {
            if (myInfoModel != null && !TextUtils.isEmpty(myInfoModel.getName())) {
                HCLog.i(TAG, " setSelfInfo myInfoModel.getName(): " + StringUtil.formatName(myInfoModel.getName()));
                TupConfSDKManager.getInstance().setSelfInfo(myInfoModel.getName());
            }
        }, (throwable) -> {
            HCLog.e(TAG, "init my info " + throwable);
        });
    }

    /**
     * Relogs in only when the SDK asks for relogin on launch in this page and this presenter has
     * not done it yet; the flag is set before the call.
     */
    private void checkReLogin() {
        if (HWMBizSdk.isReloginWhileLaunchInConfMain() && !hasDoReloginWhileLaunchInConfMain) {
            hasDoReloginWhileLaunchInConfMain = true;
            HWMBizSdk.getApplication();
            HWMBizSdk.getLoginApi().relogin();
        }
    }


    /**
     * Each time the page becomes visible, the join button is recomputed from whether a call or
     * conference already exists; becoming hidden changes nothing.
     */
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (isVisibleToUser && mConfMainView != null && mConfMainInteractor != null) {
            if (mConfMainInteractor.isCallOrConfExist()) {
                mConfMainView.setJoinConfBtnEnable(false);
            } else {
                mConfMainView.setJoinConfBtnEnable(true);
            }
        }
    }

    /**
     * endQrCodePair needs the interactor, so it has to run before the interactor is set to null
     * below.
     */
    @Override
    public void onDestroy() {
        if (mConfMainInteractor != null) {
            mConfMainInteractor.getConfApi().removeListener(mSimpleConfListener);
            mConfMainInteractor.getPairConfApi().removeListener(mPairConfListener);
        }
        endQrCodePair();
        this.mConfMainView = null;
        this.mConfMainInteractor = null;
        EventBus.getDefault().unregister(this);
    }

    /**
     * Non-sticky, so only tab changes posted after registration arrive; leaving the conference tab
     * stops any QR-code pairing in progress.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void subscribeHomePageTabState(HomePageTabState homePageTabState) {
        if (!homePageTabState.isConfTab()) {
            endQrCodePair();
        }
    }

    /**
     * Fire-and-forget: both outcomes of ending the pairing are ignored, and nothing happens once
     * the interactor is gone.
     */
    private void endQrCodePair() {
        if (mConfMainInteractor != null) {
            mConfMainInteractor.getPairConfApi().endQrCodePair(new HwmCallback<Integer>() {
                @Override
                public void onSuccess(Integer result) {

                }

                @Override
                public void onFailed(int errorCode, String description) {
                }
            });
        }
    }

    /**
     * Remembers the flag even when the view is gone, so onCreateView can apply it when the view is
     * created.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void subscriberIsFreeUserState(IsFreeUserState isFreeUserState) {
        isFreeUser = isFreeUserState.isFreeUser();
        if (mConfMainView != null) {
            mConfMainView.setFreeUserTextViewVisibility(isFreeUser ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * After a successful signature upload the profile is read again so the SDK receives the
     * current name.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void subscriberSignatureUpload(SignatureUploadState signatureUploadState) {
        HCLog.i(TAG, " subscriberSignatureUpload ");
        if (signatureUploadState.signatureUpload()) {
            initMyInfo();
        }
    }

    /**
     * The join failure path posts CallState(true), which reaches this method and re-enables the
     * join button.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void subscriberCallState(CallState callState) {
        HCLog.i(TAG, " subscriberCallState ");
        if (mConfMainInteractor != null) {
            if (callState.isCallEnd()) {
                mConfMainView.setJoinConfBtnEnable(true);
            }
        }
    }

    /**
     * Navigation is done only while a view is attached; clicks after onDestroy are ignored.
     */
    @Override
    public void enterCreateConfPage() {
        if (mConfMainView != null) {
            mConfMainView.goRouteCreateConfActivity();
        }
    }

    @Override
    public void enterJoinConfPage() {
        if (mConfMainView != null) {
            mConfMainView.goRouteJoinConfActivity();
        }
    }

    @Override
    public void enterCloudMeetingPage() {

    }

    /**
     * Free accounts get a toast explaining that booking is unavailable, and no navigation happens.
     */
    @Override
    public void enterBookConfPage() {
        if (mConfMainView != null) {
            if (isFreeUser) {
                mConfMainView.showToast(Utils.getApp().getString(R.string.conf_free_account_book_conf_tips), 2000, -1);
            } else {
                mConfMainView.goRouteBookConfActivity();
            }
        }
    }

    @Override
    public void enterConfDetailPage(ConfItemContentModel confItemContentModel) {
        if (mConfMainView != null) {
            // The detail page is opened by conference id alone.
            mConfMainView.goRouteConfDetailActivity(confItemContentModel.getConfId());
        }
    }

    @Override
    public void showOrHideToolbar() {

    }

    @Override
    public void onClickJoinConfBtn(ConfItemContentModel confItemContentModel) {
        HCLog.i(TAG, " userClick join conf btn in conf list confId: "
                + StringUtil.formatString(confItemContentModel.getConfId()));
        // When a device is paired, the meeting is joined on that device and the local network,
        // permission and SIP checks are skipped.
        if (mConfMainInteractor != null
                && mConfMainInteractor.getPairConfApi().getPairState() == PairState.STATE_PAIRED) {
            mConfMainInteractor.joinPairConf(confItemContentModel.getConfId(), new HwmCallback<Integer>() {
                @Override
                public void onSuccess(Integer result) {
                    HCLog.i(TAG, " onClickJoinConfBtn onSuccess ");
                    // On success, the list item's chairman, id, subject and start time are copied
                    // into the model for the paired-meeting screen, on the main thread.
                    Observable.just(result)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe((res) -> {
                                if (mConfMainView != null) {
                                    PairConfDetailModel pairConfDetailModel = new PairConfDetailModel();
                                    pairConfDetailModel.setChairman(confItemContentModel.getScheduserName());
                                    pairConfDetailModel.setConfId(confItemContentModel.getConfId());
                                    pairConfDetailModel.setSubject(confItemContentModel.getConfSubject());
                                    pairConfDetailModel.setStartTime(confItemContentModel.getStartTime());
                                    mConfMainView.goRouteJoinPairConfActivity(pairConfDetailModel);
                                }
                            });
                }

                @Override
                public void onFailed(int errorCode, String description) {
                    HCLog.i(TAG, " joinPairConf onFailed retCode: " + errorCode + " desc: " + description);
                    Observable.just(errorCode)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe((code) -> {
                                // When ErrorMessageFactory has no text for the code, the generic
                                // join-failure message is shown instead.
                                String ret = ErrorMessageFactory.create(Utils.getApp(), code);
                                if (TextUtils.isEmpty(ret)) {
                                    ret = Utils.getApp().getString(R.string.conf_join_fail_tip);
                                }
                                if (mConfMainView != null) {
                                    mConfMainView.showToast(ret, 2000, -1);
                                }
                            });
                }
            });
        } else {
            // Local join: only an emitted true continues to preCheck; false or null stops without
            // feedback, and errors are only logged.
            PreMeetingCheck.getInstance().checkNetworkType(mConfMainView.getActivity())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe((isTrue) -> {
                if (isTrue != null && isTrue) {
                    preCheck(confItemContentModel);
                }
            }, (throwable) -> HCLog.e(TAG, "join conf in conf main failed: " + throwable.toString()));
        }
    }

    /**
     * Picks the permission set from the item's video flag, for example audio only for a voice
     * meeting. When it is missing, the SIP check runs from the permission callback, and nothing
     * proceeds if no view is attached.
     */
    private void preCheck(ConfItemContentModel confItemContentModel) {
        String perm = "AUDIO_PERMISSION";
        if (confItemContentModel.isVideo()) {
            perm = "AUDIO_AND_CAMERA_PERMISSION";
        }
        if (!PermissionUtil.hasPermission(perm)) {
            if (mConfMainView != null) {
                mConfMainView.requestPermission(perm, 0, () ->
                        checkSip(confItemContentModel));
            }

            return;
        }
        checkSip(confItemContentModel);
    }

    /**
     * Shows loading and disables the join button before the asynchronous SIP check, so the user
     * can't start a second join; on failure both are undone and a network error is shown.
     */
    private void checkSip(ConfItemContentModel confItemContentModel) {
        if (mConfMainView != null) {
            mConfMainView.showLoadingDialog();
            mConfMainView.setJoinConfBtnEnable(false);
        }
        PreMeetingCheck.getInstance().checkSip(HWMBizSdk.getApplication(), new HwmCallback<Integer>() {
            @Override
            public void onSuccess(Integer result) {
                // On success the loading dialog stays up until joinConfInConfList finishes.
                joinConfInConfList(confItemContentModel);
            }

            @Override
            public void onFailed(int errorCode, String description) {
                if (mConfMainView != null) {
                    mConfMainView.setJoinConfBtnEnable(true);
                    mConfMainView.hideLoadingDialog();
                    mConfMainView.showToast(Utils.getApp()
                                    .getString(R.string.conf_network_is_abnormal),
                            2000, -1);
                }
            }
        });
    }

    /**
     * Returns early when the presenter has been destroyed while the permission or SIP checks were
     * pending.
     */
    private void joinConfInConfList(ConfItemContentModel confItemContentModel) {
        if (mConfMainInteractor == null || mConfMainView == null) {
            return;
        }
        JoinConfModel joinConfModel = new JoinConfModel();
        String chairmanPwd = confItemContentModel.getChairmanPwd();
        String generalPwd = confItemContentModel.getGeneralPwd();
        // Uses the chairman password when one exists; for example, chairman "" and general "123"
        // gives "123".
        joinConfModel.setConfPwd(TextUtils.isEmpty(chairmanPwd) ? generalPwd : chairmanPwd);
        // Microphone and camera are both requested on; the video flag is set separately from the
        // list item.
        joinConfModel.setOpenMic(true);
        joinConfModel.setOpenCamera(true);
        joinConfModel.setAccessCode(confItemContentModel.getAccessNumber());
        joinConfModel.setConfId(confItemContentModel.getConfId());
        joinConfModel.setVideo(confItemContentModel.isVideo());
        mConfMainInteractor.joinConfOneKey(joinConfModel, new HwmCallback<Integer>() {
            @Override
            public void onSuccess(Integer result) {
                HCLog.i(TAG, " joinConfOneKey onSuccess ");
                // On success, the meeting screen is opened with the VMR conference id when it is
                // non-empty and the plain conference id otherwise, using the item's subject and
                // video flag.
                Observable.just(result)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe((res) -> {
                                    if (mConfMainView != null) {
                                        mConfMainView.hideLoadingDialog();
                                    }
                                    ConfRouter.actionJoinConfOneKey(TextUtils.isEmpty(
                                            confItemContentModel.getVmrConferenceId()) ?
                                                    confItemContentModel.getConfId() : confItemContentModel.getVmrConferenceId(),
                                            confItemContentModel.getConfSubject(), confItemContentModel.isVideo(),false);
                                }
                        );
            }

            @Override
            public void onFailed(int errorCode, String description) {
                HCLog.i(TAG, " joinConfOneKey onFailed retCode: " + errorCode + " desc: " + description);
                // A sticky CallState(true) marks the call as ended, so subscriberCallState
                // re-enables the join button and a newly registered subscriber also sees it.
                EventBus.getDefault().postSticky(new CallState(true));
                // Same message lookup and fallback as the paired-join failure path.
                String ret = ErrorMessageFactory.create(Utils.getApp(), errorCode);
                if (TextUtils.isEmpty(ret)) {
                    ret = Utils.getApp().getString(R.string.conf_join_fail_tip);
                }
                if (mConfMainView != null) {
                    mConfMainView.hideLoadingDialog();
                    mConfMainView.setJoinConfBtnEnable(true);
                    mConfMainView.showToast(ret, 2000, -1);
                }
            }
        });
    }

}
