/*
 * Connects the conference SDK to one in-meeting screen. SDK callbacks arrive through
 * mSimpleConfListener, watch-mode changes through the ConfMsgHandler observer, and app
 * background/foreground and join-failure events through EventBus. Each is turned into
 * InMeetingView updates, page-routing calls or float-window changes. The gallery page list, the
 * call timer, the two float-window flags and the ConfUIConfig singleton are shared between these
 * paths, and several handlers read each other's flags. The expected order is: construct with the
 * view, call addListener, run one of the *InitData entry methods, and finish with removeListener
 * and destroy. After destroy the view is null, so every later callback has to tolerate that.
 */
package com.huawei.hwmconf.presentation.interactor;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.SurfaceView;
import android.view.View;

import com.huawei.conflogic.HwmAnonymousConfInfo;
import com.huawei.conflogic.HwmParticipantInfo;
import com.huawei.conflogic.HwmSpeakerInfo;
import com.huawei.conflogic.HwmSvcWatchInd;
import com.huawei.hwmbiz.HWMBizSdk;
import com.huawei.hwmbiz.eventbus.CallState;
import com.huawei.hwmbiz.login.cache.LoginSettingCache;
import com.huawei.hwmcommonui.ui.popup.dialog.checkbox.CheckboxDialog;
import com.huawei.hwmcommonui.ui.popup.dialog.edit.EditDialog;
import com.huawei.hwmcommonui.ui.popup.popupwindows.PopWindowItem;
import com.huawei.hwmconf.presentation.ConfUI;
import com.huawei.hwmconf.presentation.ConfUIConfig;
import com.huawei.hwmconf.presentation.constant.Constants;
import com.huawei.hwmconf.presentation.constant.ObserverConstants;
import com.huawei.hwmconf.presentation.dependency.menu.IConfMenu;
import com.huawei.hwmconf.presentation.error.ErrorMessageFactory;
import com.huawei.hwmconf.presentation.eventbus.HideVideoState;
import com.huawei.hwmconf.presentation.eventbus.JoinConfFailedState;
import com.huawei.hwmconf.presentation.eventbus.ShareNameState;
import com.huawei.hwmconf.presentation.mapper.ConfInfoMapper;
import com.huawei.hwmconf.presentation.mapper.GalleryVideoPagerEntityMapper;
import com.huawei.hwmconf.presentation.mapper.ParticipantModelMapper;
import com.huawei.hwmconf.presentation.model.ConfInfoModel;
import com.huawei.hwmconf.presentation.model.GalleryVideoPagerEntity;
import com.huawei.hwmconf.presentation.model.ParticipantModel;
import com.huawei.hwmconf.presentation.model.WatchInfoModel;
import com.huawei.hwmconf.presentation.router.ConfRouter;
import com.huawei.hwmconf.presentation.util.ForegroundServiceUtil;
import com.huawei.hwmconf.presentation.util.MediaUtil;
import com.huawei.hwmconf.presentation.util.PermissionUtil;
import com.huawei.hwmconf.presentation.util.PreMeetingCheck;
import com.huawei.hwmconf.presentation.view.InMeetingView;
import com.huawei.hwmconf.presentation.view.floatwindow.FloatWindowsManager;
import com.huawei.hwmconf.presentation.view.fragment.BFCPFragment;
import com.huawei.hwmconf.presentation.view.fragment.BaseFragment;
import com.huawei.hwmconf.presentation.view.fragment.DataFragment;
import com.huawei.hwmconf.presentation.view.fragment.GalleryVideoFragment;
import com.huawei.hwmconf.presentation.view.fragment.LargeVideoFragment;
import com.huawei.hwmconf.sdk.ConfApi;
import com.huawei.hwmconf.sdk.DataConfApi;
import com.huawei.hwmconf.sdk.DeviceApi;
import com.huawei.hwmconf.sdk.HWMConf;
import com.huawei.hwmconf.sdk.RenderApi;
import com.huawei.hwmconf.sdk.ScreenShareApi;
import com.huawei.hwmconf.sdk.SimpleConfListener;
import com.huawei.hwmconf.sdk.common.IViewDataObserver;
import com.huawei.hwmconf.sdk.dao.impl.ConfSysDaoImpl;
import com.huawei.hwmconf.sdk.dao.impl.ConfUserDaoImpl;
import com.huawei.hwmconf.sdk.dao.model.ConfInfoDaoModel;
import com.huawei.hwmconf.sdk.dao.model.ConfListDaoModel;
import com.huawei.hwmconf.sdk.model.conf.entity.ConfInfo;
import com.huawei.hwmconf.sdk.model.conf.entity.ReCallInfo;
import com.huawei.hwmconf.sdk.util.ConfMsgHandler;
import com.huawei.hwmconf.sdk.util.Utils;
import com.huawei.hwmfoundation.Foundation;
import com.huawei.hwmfoundation.callback.HwmCallback;
import com.huawei.hwmfoundation.utils.LayoutUtil;
import com.huawei.hwmfoundation.utils.StringUtil;
import com.huawei.hwmfoundation.utils.network.NetworkUtils;
import com.huawei.hwmfoundation.utils.route.Router;
import com.huawei.hwmlogger.HCLog;
import com.huawei.hwmmobileconfui.R;
import com.huawei.hwrouter.audiorouter.HWAudioManager;
import com.mapp.hcmobileframework.eventbus.ApplicationState;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements ConfHelper so the screen can call it, and IViewDataObserver so ConfMsgHandler can
 * deliver watch events to viewDataChanged once registerListenerService has run.
 */
public class ConfHelperImpl implements ConfHelper, IViewDataObserver {
    private static final String TAG = "ConfHelperImpl";

    /**
     * 全体视频大视图数据
     */
    private List<GalleryVideoPagerEntity> mGalleryVideoPagerList = new ArrayList<>();

    /**
     * 记录当前Attendee个数， 便于获取集与会成员视频
     */
    private int currentAttendeeSize = 0;

    /**
     * Single-thread scheduler that drives the call-duration display. startCallTimer creates it on
     * first use, and stopCallTime shuts it down and sets it back to null so a later start creates
     * a fresh one.
     */
    private ScheduledExecutorService service;

    /**
     * Set by handleEnterBackground when it creates a float window. handleEnterForeground reads it
     * and clears it, so the video view is restored only after this helper itself moved the
     * conference into a float window.
     */
    private boolean isNeedRestoreView = false;
    /**
     * Set when the user leaves the screen through exit or exitAndGoMessage. destroy checks it,
     * creates the matching float window and clears it, so the window appears only after the
     * activity is gone.
     */
    private boolean isNeedCreateFloat = false;

    /**
     * Holds the conference id and subject that the join entry methods already know before the SDK
     * reports full info. destroy sets it to null, so the join init methods must run before
     * destroy.
     */
    private ConfInfoModel mConfInfoModel = new ConfInfoModel();

    /**
     * Built by anonymousJoinConfInitData and reused by the password dialog to retry the join.
     * handleAnonyJoinConfNeedPwdNotify reads it directly, so that notify is only expected after
     * the anonymous init has run.
     */
    private HwmAnonymousConfInfo mHwmAnonymousConfInfo;

    /**
     * The screen this helper drives. destroy sets it to null, which is why nearly every callback
     * and async result checks it before use.
     */
    InMeetingView mInMeetingView;

    /**
     * Cached SDK handles, each filled lazily from HWMConf by its get...Api accessor. destroy
     * resets the conf, screen-share, data-conf and device handles, so a call after destroy fetches
     * them again.
     */
    private ConfApi mConfApi;
    private DataConfApi mDataConfApi;
    private DeviceApi mDeviceApi;
    private ScreenShareApi mScreenShareApi;
    private RenderApi mRenderApi;

    /**
     * Only binds the view. No listener is registered until addListener runs.
     */
    public ConfHelperImpl(InMeetingView inMeetingView) {
        this.mInMeetingView = inMeetingView;
    }

    /**
     * SDK event sink. Each override mostly forwards to a package-visible handle method so the
     * logic can be called directly. It is added in addListener and removed in removeListener.
     */
    private SimpleConfListener mSimpleConfListener = new SimpleConfListener() {

        /**
         * 预约会议匿名入会拒绝回调
         * @param result 错误码
         */
        @Override
        public void onAnonymousJoinConfFailNotify(int result) {
            handleAnonymousJoinConfFailNotify(result);
        }

        /**
         * 预约会议匿名入会需要密码
         */
        @Override
        public void onAnonymousJoinConfNeedPwdNotify() {
            handleAnonyJoinConfNeedPwdNotify();
        }

        /**
         * 取消入会
         * 匿名入会，主动调用接口取消入会，有这个回调
         */
        @Override
        public void onAnonymousJoinConfLogoutNotify(int isloginout) {
            handleAnonymousJoinConfLogoutNotify();
        }

        @Override
        public void onRecallNotify(ReCallInfo reCallInfo, int type) {
            handleRecallNotify(type);
        }

        /**
         * 会议被服务器结束，结果返回
         * @param result         错误码
         */
        @Override
        public void onConfEnded(int result) {
            // The end notice is ignored when the SDK no longer reports a conference or a
            // whiteboard share is active. In those cases the foreground service keeps running and
            // no route change happens.
            if (!getConfApi().isConfExist() || getDataConfApi().isWbSharing()) {
                return;
            }
            handleConfEnded(result);
        }

        @Override
        public void onConfConnected() {
            handleConfConnected();
        }

        @Override
        public void onSelfConfMuteStatusChanged(boolean isMute) {
            handleSelfMuteChanged(isMute);

        }

        @Override
        public void onAttendeeListUpdate(List<HwmParticipantInfo> hwmParticipantInfoList) {
            processAllAttendee(hwmParticipantInfoList);
        }

        @Override
        public void onVideoAttendeeListUpdate(List<HwmParticipantInfo> hwmParticipantInfoList) {
            processOnlineAttendee(hwmParticipantInfoList);
        }

        @Override
        public void onSpeakersListNotify(List<HwmSpeakerInfo> mList) {
            handleSpeakersListNotify(mList);
        }

        @Override
        public void onSelfRoleChanged(boolean isHost, boolean hasHost) {
            HCLog.i(TAG, " onSelfRoleChanged ishost"+isHost+" hasHost"+hasHost);
            handleSelfRoleChanged(isHost, hasHost);
            // The camera button is refreshed only when self is host or nobody is host. Otherwise
            // only the hands-up tip is updated.
            if (isHost || !hasHost) {
                initCameraBtn();
            }
        }

        public void onLoudspeakerStatusChanged(boolean isOpenLoudspeaker) {
            // The bluetooth flag comes from ConfUIConfig rather than the callback, so the speaker
            // button shows the last cached bluetooth state.
            if (mInMeetingView != null) {
                mInMeetingView.updateSpeakerBtn(isOpenLoudspeaker, ConfUIConfig.getInstance().isBluetoothConnected());
            }
        }

        @Override
        public void onConfInfoNotify(ConfInfo confInfo) {
            handleConfInfoNotify(confInfo);
        }

        @Override
        public void onBroadcastChangeNotify(boolean isBroadcast, int broadcastUserId, String broadcastName) {
            handleBroadcastChangeNotify(isBroadcast, broadcastUserId, broadcastName);
        }

        @Override
        public void onConfDetailNotify(ConfInfo confInfo) {
            handleConfDetailNotify(confInfo);
        }

        @Override
        public void onHandsUpChangeNotify(int count, String name) {
            handleHandsUpChanged(count, name);
        }

        public void onInviteMsgResult(int result) {
            HCLog.i(TAG, "onInviteMsgResult result: " + result);
            // A result of 0 is the only success value here. Any other code is turned into an error
            // toast through ErrorMessageFactory using that code.
            if (result == 0) {
                if (mInMeetingView != null) {
                    mInMeetingView.showToast(mInMeetingView.getActivity().getString(R.string.conf_invite_sms_succuess), 2000, -1);
                }
            } else {
                if (mInMeetingView != null) {
                    ErrorMessageFactory.showErrorToast(mInMeetingView.getActivity(), ErrorMessageFactory.create(Utils.getApp(), result), 2000);
                }
            }
        }

        @Override
        public void onRecordStatusChangeNotify(boolean isRecording) {
            handleRecordStatusChangeNotify(isRecording);
        }

        @Override
        public void onWatchNotify(List<HwmSvcWatchInd> confInfos) {
            handleSvcWatchNotify(confInfos);
        }
    };

    /**
     * 预约会议匿名入会拒绝的处理分支
     */
    final void handleAnonymousJoinConfFailNotify(int result){
        // Posts a sticky CallState(true) before anything else, so subscribers registered later
        // still see that the call is over. If ErrorMessageFactory yields an empty text, the
        // generic join-failure string is used. Closing the dialog routes away with the same result
        // code. With no view, no dialog is shown and no routing happens.
        HCLog.i(TAG,
                " handleAnonymousJoinConfFailNotify result: " + ErrorMessageFactory.anonyconfErrorLog(result));
        EventBus.getDefault().postSticky(new CallState(true));
        String errorMsg = ErrorMessageFactory.create(Utils.getApp(), result);
        if (TextUtils.isEmpty(errorMsg)) {
            errorMsg = Utils.getApp().getString(R.string.conf_join_fail_tip);
        }

        if (mInMeetingView != null) {
            mInMeetingView.showAlertDialog(errorMsg,
                    (dialog, which, what) -> goRouteOtherActivity(result));
        }
    }

    /**
     * 提示会议正在呼叫的处理分支
     */
    final void handleRecallNotify(int type){
        HCLog.i(TAG, " handleRecallNotify  type: " + type);

        // Toolbar, share button state and share enablement are all switched off for the recall
        // period. handleConfConnected re-enables the toolbar for video conferences.
        if(mInMeetingView != null){
            mInMeetingView.setConfToolbarEnable(false);
            mInMeetingView.updateShareBtn(false);
            mInMeetingView.setShareBtnEnable(false);
        }

        // Only type 0 shows the recall tip. handleConfConnected later clears it by setting an
        // empty text at the same RECALL_LEVEL.
        if (mInMeetingView != null && type == 0) {
            mInMeetingView.setBottomTipsParams(Utils.getApp().getString(R.string.conf_start_recall),
                    Constants.CONF_BOTTOM_TIPS_LEVEL.RECALL_LEVEL);
        }
    }

    /**
     * 预约会议匿名入会状态下，选择会议入会的情况下，输入不存在的密码
     */
    final void handleAnonyJoinConfNeedPwdNotify(){
        HCLog.i(TAG, " handleAnonyJoinConfNeedPwdNotify ");

        if (mInMeetingView != null) {
            String title = Utils.getApp().getString(R.string.conf_join_input_pwd_title);
            String hint = Utils.getApp().getString(R.string.conf_join_input_pwd_hint);
            // The stored password decides which dialog is shown. If it is empty, the user is being
            // asked for the first time. If it is not empty, a password was already tried and
            // rejected, so the variant with the wrong-password alter text is shown.
            if (StringUtil.isEmpty(mHwmAnonymousConfInfo.getConfPwd())) {
                mInMeetingView.showPwdEditDialog(title, hint,
                        (dialog, which, data) -> {
                            dialog.dismiss();
                            EventBus.getDefault().postSticky(new CallState(true));
                            goRouteOtherActivity(0);
                        },
                        (dialog, which, data) -> {
                            // Saving the input into the shared info means that, if the server asks
                            // again, the password is no longer empty and the wrong-password
                            // variant is chosen.
                            mHwmAnonymousConfInfo.setConfPwd(((EditDialog) dialog).getInput());
                            // The retry reuses every other field set in anonymousJoinConfInitData.
                            // On success the exit button is hidden and CallState(false) is posted;
                            // a failure is only logged.
                            getConfApi().anonymousJoinConf(mHwmAnonymousConfInfo, new HwmCallback<Integer>(){
                                @Override
                                public void onSuccess(Integer result) {
                                    if (mInMeetingView != null) {
                                        mInMeetingView.setExitBtnVisibility(View.GONE);
                                    }
                                    EventBus.getDefault().postSticky(new CallState(false));
                                    HCLog.i(TAG, " onSuccess");
                                }

                                @Override
                                public void onFailed(int code, String reason) {
                                    HCLog.e(TAG,
                                            " anonyConf onFailed: " + ErrorMessageFactory.anonyconfErrorLog(code));
                                }
                            });
                            // The dialog is dismissed as soon as the request is issued, not when
                            // the result arrives. Another need-password notify can therefore open
                            // a fresh dialog.
                            dialog.dismiss();
                        });
            } else {
                String alter = Utils.getApp().getString(R.string.conf_join_input_wrong_pwd_alter);
                mInMeetingView.showPwdEditDialogWithAlter(title, hint, alter,
                        (dialog, which, data) -> {
                            ((EditDialog) dialog).dismiss();
                            // Cancelling the wrong-password dialog routes away with code 0, just
                            // like the first prompt's cancel.
                            goRouteOtherActivity(0);
                        },
                        (dialog, which, data) -> {
                            mHwmAnonymousConfInfo.setConfPwd(((EditDialog) dialog).getInput());
                            getConfApi().anonymousJoinConf(mHwmAnonymousConfInfo, new HwmCallback<Integer>(){
                                @Override
                                public void onSuccess(Integer result) {
                                    if (mInMeetingView != null) {
                                        mInMeetingView.setExitBtnVisibility(View.GONE);
                                    }
                                    EventBus.getDefault().postSticky(new CallState(false));
                                    HCLog.i(TAG, " onSuccess");
                                }

                                @Override
                                public void onFailed(int code, String reason) {
                                    HCLog.e(TAG,
                                            " anonyConf onFailed: " + ErrorMessageFactory.anonyconfErrorLog(code));
                                }
                            });
                            dialog.dismiss();
                        });
            }
        }
    }

    /**
     * 会议服务器取消云AP禁止访问免登会议手工断开连接指示
     */
    final void handleAnonymousJoinConfLogoutNotify(){
        HCLog.i(TAG, " handleAnonymousJoinConfLogoutNotify ");
        // With no view, the loading dialog is not hidden and no routing happens.
        if(mInMeetingView != null){
            mInMeetingView.hideLoadingDialog();
            goRouteOtherActivity(0);
        }
    }

    /**
     * 会议录制状态更新通知
     */
    final void handleRecordStatusChangeNotify(boolean isRecording){
        HCLog.i(TAG, " handleRecordStatusChangeNotify isRecording: " + isRecording);
        if (mInMeetingView != null) {
            // The recording tip is visible only when recording is on and the toolbar is hidden.
            // Showing the toolbar or stopping the recording hides it.
            if (mInMeetingView.isToolbarShow() || !isRecording) {
                mInMeetingView.setRecordingTipVisibility(View.GONE);
            } else {
                mInMeetingView.setRecordingTipVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 会议信息通知
     */
    final void handleConfInfoNotify(ConfInfo confInfo){
        HCLog.i(TAG, " handleConfInfoNotify ");
        ConfInfoMapper mapper = new ConfInfoMapper();
        // mInMeetingView is used below without a null check, so this notify is expected only while
        // the screen is alive.
        ConfInfoModel info = mapper.transform(confInfo);

        // Video conferences refresh the full info panel. Audio calls only show the conference id.
        if (getConfApi().isVideoConf()) {
            mInMeetingView.updateConfInfo(info);
        } else {
            mInMeetingView.setAudioCallId(info.getConfId());
        }
        initShareBtn();

        // Conference history is kept only for joins by VMR, by id, or anonymous. Other join types
        // skip the persistence below.
        if (ConfRouter.joinConfType.equals("ConfRouter.action.ACTION_JOIN_BY_VMR")
                || ConfRouter.joinConfType.equals("ConfRouter.action.JOIN_BY_ID")
                || ConfRouter.joinConfType.equals("ConfRouter.action.ACTION_ANONYMOUS_JOIN_CONF")) {
            ConfInfo confInfoNew = confInfo;
            // Reads the saved list, then does the rewrite on the foundation's sub-thread
            // scheduler. The boolean save result is logged on the main thread.
            ConfUserDaoImpl.getInstance(Utils.getApp()).queryConfList()
                    .observeOn(Foundation.getThreadHandle().getSubThreadSchedule())
                    .flatMap(confListDaoModel -> {
                        ConfListDaoModel confList = new ConfListDaoModel();
                        List<ConfInfoDaoModel> infoDaoModels = new ArrayList<>();
                        if (confListDaoModel != null && confListDaoModel.getConfInfoDaoModels() != null) {
                            Iterator<ConfInfoDaoModel> iterator = confListDaoModel.getConfInfoDaoModels().iterator();
                            // Every stored entry whose id matches the current conference is
                            // removed, including duplicates. Later rows could throw if a stored
                            // entry has a null conf id.
                            while (iterator.hasNext()) {
                                if (iterator.next().getConfId().equals(info.getConfId())) {
                                    iterator.remove();
                                }
                            }

                            infoDaoModels.addAll(confListDaoModel.getConfInfoDaoModels());
                        }
                        // The current conference is appended last. For example, a stored [A, B, C]
                        // with B current becomes [A, C, B], and an empty or null stored list
                        // becomes [B].
                        infoDaoModels.add(new ConfInfoDaoModel(confInfoNew.getConfSubject(),  info.getConfId()));
                        confList.setConfInfoDaoModels(infoDaoModels);

                        // VMR and id joins go to the per-user store, while anonymous joins go to
                        // the system store, which does not depend on a logged-in user.
                        if (ConfRouter.joinConfType.equals("ConfRouter.action.ACTION_JOIN_BY_VMR") || ConfRouter.joinConfType.equals("ConfRouter.action.JOIN_BY_ID")) {
                            return ConfUserDaoImpl.getInstance(Utils.getApp()).saveConfList(confList);
                        }
                        return ConfSysDaoImpl.getInstance(Utils.getApp()).saveConfList(confList);
                    }).observeOn(AndroidSchedulers.mainThread()).subscribe(aBoolean -> HCLog.i(TAG, " saveConfList result: " + aBoolean));
        }
    }

    final void handleSvcWatchNotify(List<HwmSvcWatchInd> confInfos) {
        // Builds a map keyed by SSRC; when two entries share an SSRC, the later one wins. A null
        // or empty list leaves the previously stored map in ConfUIConfig untouched.
        if (confInfos != null && confInfos.size() != 0) {
            SparseArray<HwmSvcWatchInd> infos = new SparseArray<>();
            for (HwmSvcWatchInd temp : confInfos) {
                infos.put(temp.getSsrc(), temp);
            }
            ConfUIConfig.getInstance().setWatchSvcConfInfos(infos);
        }
        if (mInMeetingView != null) {
            // The current fragment is notified even when the list is null or empty, so it must
            // handle both.
            BaseFragment currFragment = mInMeetingView.getCurrentFragment();
            if (currFragment != null) {
                currFragment.handleSvcWatchNotify(confInfos);
            }
        }
    }

    final void handleBroadcastChangeNotify(boolean isBroadcast, int broadcastUserId, String broadcastName) {
        HCLog.i(TAG, " handleBroadcastChangeNotify isBroadcast: " + isBroadcast
                + " broadcastUserId: " + broadcastUserId
                + " broadcastName: " + StringUtil.formatString(broadcastName));
        if (mInMeetingView == null) {
            HCLog.e(TAG, " handleBroadcastChangeNotify mInMeetingView is null ");
            return;
        }
        // When a broadcast starts and self is not the broadcaster, the large video page is brought
        // to that user. If it is already showing, the SDK is told directly with mode 2 and the
        // broadcaster id. Otherwise the pager switches to the large video page. The broadcaster
        // sees only the toast.
        if (isBroadcast) {
            mInMeetingView.showToast(String.format(Utils.getApp().getString(R.string.conf_broadcasting_tips), broadcastName), 2000, -1);
            if (getConfApi().getSelfUserId() != broadcastUserId) {
                if (mInMeetingView.getCurrentFragment() instanceof LargeVideoFragment) {
                    HCLog.i(TAG, " handleBroadCastChange1 currLargeVideo watchMode= 2 number= ");
                    getConfApi().multiStreamPageInfoChangeNotify(0, -1, 2, broadcastUserId, 0);
                } else {
                    jumpToLargeVideoFragment();
                }
            }
        } else {
            mInMeetingView.showToast(String.format(Utils.getApp().getString(R.string.conf_cancel_broadcast_tips_fixed), broadcastName), 2000, -1);
            // When a broadcast stops, the large video page is reset with mode 0 and user 0, the
            // same call handleCancelWatch makes.
            if (mInMeetingView.getCurrentFragment() instanceof LargeVideoFragment) {
                getConfApi().multiStreamPageInfoChangeNotify(0, -1, 0, 0, 0);
            }
        }
        // Always cleared, since the broadcast this flag was tied to has changed.
        // handleWatchModeLock sets it when a watch lock starts during a broadcast.
        ConfUIConfig.getInstance().setScanAfterBroadcast(false);
    }

    /**
     * 会议信息更新通知
     */
    final void handleConfDetailNotify(ConfInfo confInfo) {
        HCLog.i(TAG, " handleConfDetailNotify ");
        ConfInfoMapper mapper = new ConfInfoMapper();
        ConfInfoModel info = mapper.transform(confInfo);
        // The comparison must run before setConfLocked below; otherwise the cached state would
        // always match and no toast would appear. For example, with cached false, a non-chairman
        // receiving true sees the locked toast and the cache becomes true. A second notify with
        // true shows nothing.
        if (!getConfApi().isChairMan() && (confInfo.isLockstate() != ConfUIConfig.getInstance().isConfLocked()) ) {
            mInMeetingView.showToast(confInfo.isLockstate() ? Utils.getApp().getString(R.string.conf_been_lock_success) : Utils.getApp().getString(R.string.conf_been_unlock_success), 2000, Gravity.CENTER);
        }
        ConfUIConfig.getInstance().setConfLocked(confInfo.isLockstate());

        if (getConfApi().isVideoConf()) {
            mInMeetingView.updateConfInfo(info);
        } else {
            mInMeetingView.setAudioCallId(info.getConfId());
            // Audio calls show the lock icon here; video conferences get lock state through
            // updateConfInfo.
            mInMeetingView.updateLockImageVisibility(confInfo.isLockstate() ? View.VISIBLE : View.GONE);
        }
    }

    final void processOnlineAttendee(List<HwmParticipantInfo> hwmParticipantInfoList) {
        List<ParticipantModel> participantModels = new ParticipantModelMapper().transform(hwmParticipantInfoList);
        HCLog.i(TAG, " processOnlineAttendee: " + participantModels.toString());
        // The gallery list is rebuilt from scratch on every update, so pages never keep
        // participants who have left.
        mGalleryVideoPagerList.clear();
        currentAttendeeSize = participantModels.size();
        // Publishes the raw SDK list size to ConfMsgHandler observers.
        ConfMsgHandler.getInstance().noticeDataChange(ObserverConstants.CONF_SET_ATTENDEE, hwmParticipantInfoList.size());
        if (mInMeetingView.getCurrentFragment() instanceof LargeVideoFragment) {
            ConfMsgHandler.getInstance().noticeDataChange(ObserverConstants.CONF_VIDEO_FRAGMENT_UPDATE_NAME, null);
        }

        //少于3人时
        if (currentAttendeeSize < 3) {
            HCLog.i(TAG, " processOnlineAttendee attendee num is < 3");
            mInMeetingView.refreshViewPager(mGalleryVideoPagerList, false);
            mInMeetingView.refreshPageIndex(mInMeetingView.getViewPageCurrentItem());
        } else {
            List<GalleryVideoPagerEntity> entities = new GalleryVideoPagerEntityMapper().transform(participantModels);
            if (entities != null) {
                mGalleryVideoPagerList.addAll(entities);
            }
            HCLog.i(TAG, " processOnlineAttendee divide pagers mGalleryVideoPagerList number : "
                    + mGalleryVideoPagerList.size());
            mInMeetingView.refreshViewPager(mGalleryVideoPagerList, false);
            mInMeetingView.refreshPageIndex(mInMeetingView.getViewPageCurrentItem());
        }

        // After a recall, the first online-list update restarts the multi-stream scan for the
        // current page. The flag is then cleared so later updates do not repeat it.
        if (ConfUIConfig.getInstance().isRecall()) {
            HCLog.i(TAG, " processOnlineAttendee now is Recall ");
            mInMeetingView.startMultiStreamScanRequest(mInMeetingView.getViewPageCurrentItem());
            ConfUIConfig.getInstance().setRecall(false);
        }
    }

    /**
     * 会议连接成功
     */
    final void handleConfConnected(){
        if(mInMeetingView != null){
            // Reads the live conference info from the SDK rather than the model filled by the join
            // entry methods.
            ConfInfo confInfo = getConfApi().getConfInfo();
            ConfInfoMapper mapper = new ConfInfoMapper();
            ConfInfoModel confInfoModel = mapper.transform(confInfo);
            // Video conferences unlock rotation and the toolbar that the join paths disabled.
            if (getConfApi().isVideoConf()) {
                mInMeetingView.updateConfInfo(confInfoModel);
                mInMeetingView.setScreenOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                mInMeetingView.setConfToolbarEnable(true);

                mInMeetingView.enableOrientationListener(true);

            } else if (!mInMeetingView.getActivity().isFinishing() && !mInMeetingView.getActivity().isDestroyed()) {
                startCallTimer();

                mInMeetingView.configProximityMonitoring();
                mInMeetingView.setTransVideoBtnVisibility(View.GONE);
                mInMeetingView.setAudioCallTitle(confInfoModel.getConfSubject());
                mInMeetingView.setAudioCallId(confInfoModel.getConfId());

                // Tablets may rotate in an audio call; phones are locked to portrait.
                if (LayoutUtil.isTablet(Utils.getApp())) {
                    mInMeetingView.setScreenOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                } else {
                    mInMeetingView.setScreenOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
                mInMeetingView.enableOrientationListener(false);
                mInMeetingView.setAudioCallPageVisibility(View.VISIBLE);
                mInMeetingView.setToolbarVisibility(View.GONE);
                mInMeetingView.clearVideoPage();
            }
            // Clears any recall tip left by handleRecallNotify; this runs for both video and
            // audio.
            mInMeetingView.setBottomTipsParams("", Constants.CONF_BOTTOM_TIPS_LEVEL.RECALL_LEVEL);
        }
    }

    final void handleConfEnded(int result) {
        HCLog.i(TAG, " handleConfEnded result: " + ErrorMessageFactory.createErrorLog(result));
        // Proximity monitoring is registered only for audio calls, so only they unregister it
        // here.
        if (mInMeetingView != null && !getConfApi().isVideoConf()) {
            mInMeetingView.unRegisterProximityMonitoring();
        }

        String errorMessage = ErrorMessageFactory.create(Utils.getApp(), result);
        if (TextUtils.isEmpty(errorMessage)) {
            ErrorMessageFactory.createErrorMsg(Utils.getApp(), result);
        }
        // The foreground service is stopped before routing, so it does not outlive the conference.
        ForegroundServiceUtil.stopForegroundService(Utils.getApp(), false);
        // Routing receives the raw result code, so the route handler can react to the end reason.
        goRouteOtherActivity(result);
    }

    final void handleSelfMuteChanged(boolean isMute){
        HCLog.i(TAG, " handleSelfMuteChanged isMute: " + isMute);
        if(mInMeetingView != null){
            mInMeetingView.updateMicBtn(isMute);
        }
    }

    final void handleSpeakersListNotify(List<HwmSpeakerInfo> mList){
        if(mInMeetingView != null){
            String number = "";
            String tips = "";

            // Only the first speaker in the list is shown. A null or empty list clears the tip and
            // sends an empty number to the video fragment.
            if (mList != null && mList.size() > 0) {
                number = mList.get(0).getNumber();
                tips = String.format(Utils.getApp().getString(R.string.conf_speaking_tips), mList.get(0).getName());
            }
            mInMeetingView.setBottomTipsParams(tips, Constants.CONF_BOTTOM_TIPS_LEVEL.CALL_TIPS_LEVEL);

            ConfMsgHandler.getInstance().noticeDataChange(ObserverConstants.CONF_VIDEO_FRAGMENT_SPEAKER_CHANGED, number);
        }
    }

    final void handleHandsUpChanged(int num, String name){
        HCLog.i(TAG, " handleHandsUpChanged num: " + num + " name: " + StringUtil.formatString(name));
        // Only the chairman sees hands-up tips; other users get nothing from this notify.
        if (!getConfApi().isChairMan()) {
            return;
        }

        String tips = getHandsUpTips(num, name);

        if (mInMeetingView != null) {
            mInMeetingView.setBottomTipsParams(tips, Constants.CONF_BOTTOM_TIPS_LEVEL.HAND_UP_LEVEL);
        }
    }

    final void handleSelfRoleChanged(boolean isChairman, boolean hasChairman){
        if(mInMeetingView == null){
            return;
        }

        HCLog.i(TAG, " handleSelfRoleChanged isChairMan: " + isChairman + " hasChairMan: " + hasChairman);
        // On becoming chairman, the current hands-up state is replayed, so hands raised earlier
        // are shown. A count of 0 leaves the tip unchanged. Losing the role clears the hands-up
        // tip.
        if (isChairman) {
            String name = getConfApi().getHandsUpParticipant();
            int count = getConfApi().getHandsUpCount();
            if (count != 0) {
                handleHandsUpChanged(count, name);
            }
        } else {
            mInMeetingView.setBottomTipsParams("", Constants.CONF_BOTTOM_TIPS_LEVEL.HAND_UP_LEVEL);
        }
    }


    @Override
    public ConfApi getConfApi() {
        // Looked up once and cached. The other API accessors below follow the same pattern.
        if (mConfApi == null) {
            mConfApi = HWMConf.getInstance().getConfSdkApi().getConfApi();
        }
        return mConfApi;
    }

    public DataConfApi getDataConfApi() {
        if (mDataConfApi == null) {
            mDataConfApi = HWMConf.getInstance().getConfSdkApi().getDataConfApi();
        }
        return mDataConfApi;
    }

    public DeviceApi getDeviceApi() {
        if (mDeviceApi == null) {
            mDeviceApi = HWMConf.getInstance().getConfSdkApi().getDeviceApi();
        }
        return mDeviceApi;
    }

    private ScreenShareApi getScreenShareApi() {
        if (mScreenShareApi == null) {
            mScreenShareApi = HWMConf.getInstance().getConfSdkApi().getScreenShareApi();
        }
        return mScreenShareApi;
    }

    private RenderApi getRenderApi() {
        if (mRenderApi == null) {
            mRenderApi = HWMConf.getInstance().getConfSdkApi().getRenderApi();
        }
        return mRenderApi;
    }

    private PopWindowItem buildPopWindowItem(IConfMenu item) {
        // Text, checked text and unchecked text are resource ids resolved through the application
        // context. The id and image are copied unchanged.
        PopWindowItem windowItem = new PopWindowItem(Utils.getApp().getString(item.getText()));
        windowItem.setId(item.getId());
        windowItem.setItemImageRes(item.getImage());
        windowItem.setItemCheckedName(Utils.getApp().getString(item.getCheckedText()));
        windowItem.setItemUnCheckedName(Utils.getApp().getString(item.getUnCheckedText()));
        return windowItem;
    }

    @Override
    public List<PopWindowItem> getMoreItemList() {
        // Returns a new list on each call. It is empty when no menu handle is installed or the
        // handle builds no items.
        List<PopWindowItem> mWindowItems = new ArrayList<>();
        if (ConfUI.getConfMenuHandle() == null) {
            return mWindowItems;
        }
        List<IConfMenu> items = ConfUI.getConfMenuHandle().buildVideoConfMoreMenuItems();
        if (items == null) {
            return mWindowItems;
        }
        for (IConfMenu item : items) {
            PopWindowItem popWindowItem = buildPopWindowItem(item);
            mWindowItems.add(popWindowItem);
        }
        // Removal goes through the iterator so items can be dropped while scanning. Each item is
        // checked against every id test below; at most one matches.
        for (Iterator<PopWindowItem> it = mWindowItems.iterator(); it.hasNext(); ) {
            PopWindowItem item = it.next();
            // For the chairman item, checked means self is chairman and a tap releases the role.
            // If someone else is chairman the item is removed. If nobody is, it stays unchecked so
            // a tap requests the role.
            if (item.getId() == R.id.conf_more_menu_release_or_request_chairman) {
                if (!getConfApi().isChairMan()) {
                    if (getConfApi().hasChairMan()) {
                        it.remove();
                    } else {
                        item.setChecked(false);
                    }
                } else {
                    item.setChecked(true);
                }
            }

            // Lock/unlock is offered only to the chairman; its checked state mirrors the cached
            // lock flag.
            if (item.getId() == R.id.conf_more_menu_lock_or_unlock_conf) {
                if (!getConfApi().isChairMan()) {
                    it.remove();
                } else {
                    item.setChecked(ConfUIConfig.getInstance().isConfLocked());
                }
            }

            // Hands up is only for non-chairmen; its checked state is whether self has a hand
            // raised.
            if (item.getId() == R.id.conf_more_menu_handup_or_handsdown) {
                if (getConfApi().isChairMan()) {
                    it.remove();
                } else {
                    item.setChecked(getConfApi().isHandsUp());
                }
            }

            if(item.getId() == R.id.conf_more_menu_switch_camera){
                // Camera switching needs all four of: a video conference, no low-bandwidth mode,
                // at least one camera, and an open camera.
                if(!getConfApi().isVideoConf() || ConfUIConfig.getInstance().isLowVideoBw() || getDeviceApi().getCameraNum() == 0 || !ConfUIConfig.getInstance().isOpenCamera()){
                    it.remove();
                }
            }

            if (item.getId() == R.id.conf_more_menu_open_or_close_pip) {
                // PiP is offered only in a video conference, with a live view showing the large
                // video page and more than one online participant.
                if (!getConfApi().isVideoConf() ||
                        mInMeetingView == null ||
                        !(mInMeetingView.getCurrentFragment() instanceof LargeVideoFragment) ||
                        getConfApi().getOnlineParticipantCount() <= 1) {
                    it.remove();
                } else {
                    // Given the outer test, this reduces to the PiP flag: the item is checked
                    // exactly when ConfUIConfig reports PiP open.
                    if (mInMeetingView == null || !(mInMeetingView.getCurrentFragment() instanceof LargeVideoFragment) ||
                            getConfApi().getOnlineParticipantCount() <= 1 ||
                            !ConfUIConfig.getInstance().isOpenPip()) {
                        item.setChecked(false);
                    } else {
                        item.setChecked(true);
                    }
                }
            }

            if (item.getId() == R.id.conf_more_menu_open_or_close_beauty) {
                // 美颜仅在 SDK 26 及以上的视频会议中提供
                if (!getConfApi().isVideoConf() || Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                    it.remove();
                } else {
                    item.setChecked(ConfUIConfig.getInstance().isOpenBeauty());
                }
            }

            // Recording needs a video conference and the SDK's record permission; its checked
            // state mirrors the cached recording flag.
            if (item.getId() == R.id.conf_more_menu_open_or_close_record) {
                if (!getConfApi().isVideoConf() || !getConfApi().isHasRecordPermission()) {
                    it.remove();
                } else {
                    item.setChecked(ConfUIConfig.getInstance().isRecording());
                }
            }

            if (item.getId() == R.id.conf_more_menu_feedback) {
                ConfUI.getInstance();
                // Feedback stays only for anonymous joins when the notification handle reports no
                // name.
                if (ConfUI.getConfNotificationDifferenceHandle().resNotificationName() != null || !ConfRouter.joinConfType.equals("ConfRouter.action.ACTION_ANONYMOUS_JOIN_CONF")) {
                    it.remove();
                }
            }

            // Howl detection is never removed; only its checked state is set.
            if (item.getId() == R.id.conf_more_menu_open_or_close_howl_detect) {
                item.setChecked(ConfUIConfig.getInstance().isHowlingAutoMute());
            }
        }
        return mWindowItems;
    }

    @Override
    public void addListener() {
        HCLog.i(TAG, " addListener " + this);
        getConfApi().addListener(mSimpleConfListener);
        registerListenerService();
        EventBus.getDefault().register(this);
    }

    @Override
    public void removeListener() {
        // Mirrors addListener so a destroyed screen stops receiving SDK, observer and EventBus
        // events.
        HCLog.i(TAG, " removeListener " + this);
        getConfApi().removeListener(mSimpleConfListener);
        unRegisterListenService();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void rejectConf() {
        // The reject is not awaited. Navigation and ringtone stop happen at once, and the result
        // is only logged.
        getConfApi().rejectConf(new HwmCallback<Integer>() {
            @Override
            public void onSuccess(Integer integer) {
                HCLog.i(TAG, " rejectConf onSuccess ");
            }

            @Override
            public void onFailed(int code, String reason) {
                HCLog.i(TAG, " rejectConf onFailed ");
            }
        });
        if (mInMeetingView != null) {
            mInMeetingView.goRouteMainActivity();
        }
        MediaUtil.getInstance().stopPlayer();
    }

    @Override
    public void acceptConf(final boolean isVideo) {
        // On success the incoming page is replaced by the video or audio layout. The toolbar and
        // share stay disabled until handleConfConnected and initShareBtn enable them. Failure
        // shows an error toast. The ringtone is stopped immediately, whatever the outcome.
        getConfApi().acceptConf(isVideo, new HwmCallback<Integer>() {
            @Override
            public void onSuccess(Integer integer) {
                HCLog.i(TAG, " acceptConf Success ");
                if (mInMeetingView != null) {
                    mInMeetingView.setIncomingPageVisibility(View.GONE);
                    if (isVideo) {
                        mInMeetingView.switchOnlyLargeVideo();
                        mInMeetingView.setToolbarVisibility(View.VISIBLE);
                    } else {
                        mInMeetingView.setAudioCallPageVisibility(View.VISIBLE);
                    }
                    mInMeetingView.setConfToolbarEnable(false);
                    mInMeetingView.setShareBtnEnable(false);
                }
            }

            @Override
            public void onFailed(int code, String reason) {
                HCLog.e(TAG, " acceptConf onFailed: " + code);
                if (mInMeetingView != null) {
                    ErrorMessageFactory.showErrorToast(mInMeetingView.getActivity(), ErrorMessageFactory.create(Utils.getApp(), code), 2000);
                }
            }
        });
        MediaUtil.getInstance().stopPlayer();
    }

    @Override
    public void leaveOrEndConf(int type) {
        if (mInMeetingView == null) {
            HCLog.e(TAG, " leaveOrEndConf mInMeetingView is null ");
            return;
        }
        // The chairman is asked whether to end the conference for everyone: checked ends it,
        // unchecked only leaves. Other users only confirm leaving. The type value is passed
        // unchanged to the SDK.
        if (getConfApi().isChairMan()) {
            mInMeetingView.showCheckBoxDialog(Utils.getApp().getString(R.string.conf_dialog_leave_conf_str),
                    Utils.getApp().getString(R.string.conf_dialog_end_conf_str), false, (dialog, which, data) -> {
                        if (((CheckboxDialog) dialog).isChecked()) {
                            endConf();
                        } else {
                            leaveConf(type);
                        }
                        dialog.dismiss();

                    });
        } else {
            mInMeetingView.showBaseDialog(Utils.getApp().getString(R.string.conf_dialog_leave_conf_str),
                    Utils.getApp().getString(R.string.conf_dialog_confirm_btn_str), (dialog, which, data) -> {
                        leaveConf(type);
                        dialog.dismiss();
                    });
        }
    }

    private void leaveConf(int type) {
        HCLog.i(TAG, " leaveConf ");
        // Success and failure run the same teardown. The foreground service stops, the audio
        // in-call state is cleared, non-anonymous joins are routed, UI state is cleared, and the
        // CLM handler hears the result or error code.
        getConfApi().leaveConf(type, new HwmCallback<Integer>() {
            @Override
            public void onSuccess(Integer integer) {
                if (mInMeetingView != null && !getConfApi().isVideoConf()) {
                    mInMeetingView.unRegisterProximityMonitoring();
                }
                ForegroundServiceUtil.stopForegroundService(Utils.getApp(), false);
                //在子线程调用HWAudioManager.getInstance().setInCall(false)
                Observable.fromCallable(() -> {
                    HWAudioManager.getInstance().setInCall(false);
                    return true;
                }).subscribeOn(Schedulers.computation()).subscribe();

                // Anonymous joins are not routed from here. Their exit goes through the SDK's
                // anonymous logout and failure notifies handled above.
                if (!ConfRouter.joinConfType.equals("ConfRouter.action.ACTION_ANONYMOUS_JOIN_CONF")) {
                    goRouteOtherActivity(0);
                }
                // Cleared after routing, so the route handler still sees the conference UI state.
                ConfUIConfig.getInstance().clearConfUIResource();

                if (HWMConf.getClmNotifyHandler() != null) {
                    HWMConf.getClmNotifyHandler().onLeaveConf(integer);
                }
            }

            @Override
            public void onFailed(int code, String reason) {
                ForegroundServiceUtil.stopForegroundService(Utils.getApp(), false);
                HWAudioManager.getInstance().setInCall(false);
                if (!ConfRouter.joinConfType.equals("ConfRouter.action.ACTION_ANONYMOUS_JOIN_CONF")) {
                    goRouteOtherActivity(0);
                }
                ConfUIConfig.getInstance().clearConfUIResource();

                if (HWMConf.getClmNotifyHandler() != null) {
                    HWMConf.getClmNotifyHandler().onLeaveConf(code);
                }
            }
        });
    }

    private void endConf() {
        HCLog.i(TAG, " endConf ");
        // Same teardown as leaveConf, except that the CLM handler is not notified.
        getConfApi().endConf(new HwmCallback<Integer>() {
            @Override
            public void onSuccess(Integer integer) {
                if (mInMeetingView != null && !getConfApi().isVideoConf()) {
                    mInMeetingView.unRegisterProximityMonitoring();
                }
                ForegroundServiceUtil.stopForegroundService(Utils.getApp(), false);
                //在子线程调用HWAudioManager.getInstance().setInCall(false)
                Observable.fromCallable(() -> {
                    HWAudioManager.getInstance().setInCall(false);
                    return true;
                }).subscribeOn(Schedulers.computation()).subscribe();
                if (!ConfRouter.joinConfType.equals("ConfRouter.action.ACTION_ANONYMOUS_JOIN_CONF")) {
                    goRouteOtherActivity(0);
                }
                ConfUIConfig.getInstance().clearConfUIResource();
            }

            @Override
            public void onFailed(int code, String reason) {
                ForegroundServiceUtil.stopForegroundService(Utils.getApp(), false);
                HWAudioManager.getInstance().setInCall(false);
                if (!ConfRouter.joinConfType.equals("ConfRouter.action.ACTION_ANONYMOUS_JOIN_CONF")) {
                    goRouteOtherActivity(0);
                }
                ConfUIConfig.getInstance().clearConfUIResource();
            }
        });
    }

    private void goRouteOtherActivity(int errorCode) {
        // All exits funnel through here. Code 0 is passed for normal leave or cancel, and SDK
        // result codes for failures. Without a difference handle nothing happens, and the screen
        // stays open.
        if (ConfUI.getConfDifferenceHandle() != null) {
            ConfUI.getConfDifferenceHandle().goRouteAfterConfEndedOrLeaveConf(mInMeetingView, errorCode);
        }
    }

    @Override
    public void incomingConfInitData(Intent intent) {
        // Stops the foreground service, passing true here where every other call passes false.
        ForegroundServiceUtil.stopForegroundService(Utils.getApp(), true);

        if (mInMeetingView != null) {
            //判断会议是否已存在
            if (!getConfApi().isConfExist()) {
                //返回会议主页，停止来电铃声播放
                mInMeetingView.goRouteMainActivity();
                MediaUtil.getInstance().stopPlayer();
                return;
            }

            // A missing isVideo extra is treated as a video call.
            boolean isVideoCall = intent.getBooleanExtra("isVideo", true);
            String name = intent.getStringExtra("subject");
            mInMeetingView.setIncomingPageVisibility(View.VISIBLE);
            mInMeetingView.setToolbarVisibility(View.GONE);
            //设置来电描述
            String des;
            if (isVideoCall) {
                des = Utils.getApp().getString(R.string.conf_incoming_video_conf_desc);
            } else {
                des = Utils.getApp().getString(R.string.conf_incoming_audio_conf_desc);
            }
            mInMeetingView.setIncomingPage(name, des, isVideoCall);
            //断网拒绝入会
            PreMeetingCheck.getInstance().checkNetworkType(mInMeetingView.getActivity())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(netCheck -> {
                        if (!netCheck) {
                            rejectConf();
                            return;
                        }
                        //权限检查
                        String permission = "AUDIO_PERMISSION";
                        if (isVideoCall) {
                            permission = "AUDIO_AND_CAMERA_PERMISSION";
                        }
                        boolean hasPermission = PermissionUtil.hasPermission(permission);
                        if (!hasPermission) {
                            handleRequirePermissions(isVideoCall, permission);
                        } else {
                            handleAutoAccept(isVideoCall);
                        }

                    });
        }
    }

    private void handleRequirePermissions(boolean isVideoCall, String permission) {
        // On a locked screen, the user first confirms in a dialog: cancel rejects the call, and
        // confirm requests the permission. When unlocked, the permission is requested directly. In
        // both cases the request's callback leads to handleAutoAccept.
        KeyguardManager keyguardManager = (KeyguardManager) Utils.getApp().getSystemService(Context.KEYGUARD_SERVICE);
        if (keyguardManager.inKeyguardRestrictedInputMode()) {
            //设备被锁屏
            mInMeetingView.showBaseDialog(
                    Utils.getApp().getString(R.string.conf_unlock_for_permission),
                    Utils.getApp().getString(R.string.conf_dialog_cancle_btn_str),
                    (dialog, which, data) -> {
                                dialog.dismiss();
                                rejectConf();
                    },
                    Utils.getApp().getString(R.string.conf_dialog_confirm_btn_str),
                    (dialog, which, data) -> {
                                dialog.dismiss();
                                mInMeetingView.requestPermission(permission, 0, () -> {
                                    handleAutoAccept(isVideoCall);
                                });
                    });
        } else {
            mInMeetingView.requestPermission(permission, 0, () -> {
                handleAutoAccept(isVideoCall);
            });
        }
    }




    private void handleAutoAccept(final boolean isVideoCall) {
        // When auto-accept is on, the call is accepted 500 ms later on the global handler;
        // otherwise the incoming page waits for the user. A late accept still calls acceptConf
        // even if the screen has since been destroyed.
        HWMBizSdk.getPrivateConfigApi().isAutoAccept()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(isAutoAccept -> {
                    if (isAutoAccept) {
                        ConfMsgHandler.getInstance().getGlobalHandler().postDelayed(() -> {
                            acceptConf(isVideoCall);
                        }, 500);
                    }
                })
        ;
    }

    @Override
    public void joinConfByIdInitData(Intent intent) {
        // Defaults used when no intent is given: empty id, camera on and mic on.
        String confId = "";
        boolean isOpenCamera = true;
        boolean isOpenMic = true;

        if (intent != null) {
            confId = intent.getStringExtra("confId");
            isOpenCamera = intent.getBooleanExtra("isOpenCamera", true);
            isOpenMic = intent.getBooleanExtra("isOpenMic", true);
        }

        // Cached before the view check, so initCameraBtn and the menu see the chosen camera state
        // even without a view.
        ConfUIConfig.getInstance().setOpenCamera(isOpenCamera);

        if (mInMeetingView != null) {
            mInMeetingView.switchOnlyLargeVideo();
            mInMeetingView.setToolbarVisibility(View.VISIBLE);
            mInMeetingView.setConfToolbarEnable(false);
            mInMeetingView.setShareBtnEnable(false);

            mConfInfoModel.setConfId(confId);
            mInMeetingView.updateConfInfo(mConfInfoModel);

            mInMeetingView.updateCameraBtn(isOpenCamera);
            // updateMicBtn takes a mute flag, as in handleSelfMuteChanged, so an open mic is
            // passed as false.
            mInMeetingView.updateMicBtn(!isOpenMic);
        }
    }

    @Override
    public void returnConfInitData(Intent intent) {
        HCLog.i(TAG, " returnConfInitData ");

        if (mInMeetingView != null) {
            ConfInfo confInfo = getConfApi().getConfInfo();
            ConfInfoMapper mapper = new ConfInfoMapper();
            ConfInfoModel confInfoModel = mapper.transform(confInfo);
            if (getConfApi().isVideoConf()) {
                // The SDK's local preview surface is moved into this screen's hidden container.
                // The old one is removed first, so the view is not added twice.
                SurfaceView view = getRenderApi().getLocalHideView();
                if (view != null) {
                    mInMeetingView.removeLocalVideoHideView();
                    LayoutUtil.addViewToContain(view, mInMeetingView.getLocalVideoHideView());
                }

                boolean isWatch = false;
                if (intent != null) {
                    isWatch = intent.getBooleanExtra("isWatch", false);
                }
                if (getConfApi().isSvcConf()) {
                    initSvcView(isWatch);
                } else {
                    initAvcView();
                }

                mInMeetingView.updateConfInfo(confInfoModel);
                // During a whiteboard share the screen is fixed to landscape with rotation
                // tracking off; otherwise rotation follows the sensor.
                if (getDataConfApi().isWbSharing()) {
                    mInMeetingView.enableOrientationListener(false);
                    mInMeetingView.setScreenOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                } else {
                    mInMeetingView.setScreenOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                    mInMeetingView.enableOrientationListener(true);
                }
                mInMeetingView.setConfToolbarEnable(true);
                mInMeetingView.setToolbarVisibility(View.VISIBLE);
            } else {
                //语音会议重入
                startCallTimer();

                mInMeetingView.setAudioCallTitle(confInfoModel.getConfSubject());
                mInMeetingView.enableOrientationListener(false);
                mInMeetingView.setAudioCallPageVisibility(View.VISIBLE);
                mInMeetingView.setToolbarVisibility(View.GONE);
                mInMeetingView.setAudioCallId(confInfoModel.getConfId());

                // An audio call with someone else sharing shows the share page instead of the
                // audio page, with the toolbar and the page at index 4. Orientation depends on the
                // share type.
                if (getDataConfApi().isOtherSharing()) {
                    mInMeetingView.updateConfInfo(confInfoModel);
                    mInMeetingView.setAudioCallPageVisibility(View.GONE);
                    if (getDataConfApi().getShareType() == 512) {
                        mInMeetingView.setScreenOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    } else {
                        mInMeetingView.setScreenOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                    }
                    mInMeetingView.setToolbarVisibility(View.VISIBLE);
                    mInMeetingView.switchViewPage(4);
                    mInMeetingView.setConfToolbarEnable(true);
                } else {
                    if (LayoutUtil.isTablet(Utils.getApp())) {
                        mInMeetingView.setScreenOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                    } else {
                        mInMeetingView.setScreenOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    }
                }
                startCallTimer();
            }

            // Replays role, mic, speaker and button states from the SDK and cache, because no live
            // notify will resend them.
            handleSelfRoleChanged(getConfApi().isChairMan(), getConfApi().hasChairMan());
            mInMeetingView.updateMicBtn(ConfUIConfig.getInstance().isMute());
            mInMeetingView.updateSpeakerBtn(ConfUIConfig.getInstance().isSpeaker(),
                    ConfUIConfig.getInstance().isBluetoothConnected());

            initExitBtn();
            initCameraBtn();
            initShareBtn();
            // Runs the full participant list through processAllAttendee, so a presenter name that
            // changed while the screen was away is picked up.
            processAllAttendee(getConfApi().getAllParticipants());

            if(intent != null){
                // A group URI in the intent means the user wants to open a chat, so the screen
                // goes back to the float window and opens it.
                exitAndGoMessage(intent.getStringExtra("groupUri"));
            }

        }
    }

    @Override
    public void floatWindowReturnConf() {
        // 屏幕方向切换
        if (LayoutUtil.isUseMagicWindow(Utils.getApp())) {
            HWMConf.getInstance().getConfSdkApi().getDeviceApi().mobileOrientationChanged(3);
            mInMeetingView.setScreenOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            if (!getDataConfApi().isWbSharing()) {
                mInMeetingView.setScreenOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
            }
        }
        // Every float window is removed, audio and video alike.
        FloatWindowsManager.getInstance().removeAllFloatWindow(Utils.getApp());
        if (getConfApi().isVideoConf()) {
            SurfaceView view = getRenderApi().getLocalHideView();
            if (view != null) {
                mInMeetingView.removeLocalVideoHideView();
                LayoutUtil.addViewToContain(view, mInMeetingView.getLocalVideoHideView());
            }
        }
    }


    /**
     * 匿名入会不显示返回按钮
     */
    private void initExitBtn() {
        HCLog.i(TAG, " initExitBtn ");
        if (mInMeetingView != null) {
            // Anonymous joins hide the exit button, so the only way out is leaving the conference.
            if (ConfRouter.joinConfType.equals("ConfRouter.action.ACTION_ANONYMOUS_JOIN_CONF")) {
                mInMeetingView.setExitBtnVisibility(View.GONE);
            } else {
                mInMeetingView.setExitBtnVisibility(View.VISIBLE);
            }
        }
    }

    private void initCameraBtn() {
        HCLog.i(TAG, " initCameraBtn ");
        if (mInMeetingView != null) {
            // Audio calls hide the camera button. In video, its state comes from the cached camera
            // flag, and it is disabled, though still visible, in low-bandwidth mode.
            if (getConfApi().isVideoConf()) {
                mInMeetingView.setCameraBtnVisibility(View.VISIBLE);
                mInMeetingView.updateCameraBtn(ConfUIConfig.getInstance().isOpenCamera());
                if (ConfUIConfig.getInstance().isLowVideoBw()) {
                    mInMeetingView.setCameraBtnEnable(false);
                } else {
                    mInMeetingView.setCameraBtnEnable(true);
                }
            } else {
                mInMeetingView.setCameraBtnVisibility(View.GONE);
            }
        }
    }

    @Override
    public void startConfInitData(Intent intent) {
        if (mInMeetingView == null) {
            return;
        }

        // Defaults when no intent is given: video, camera on, mic on and an empty subject.
        boolean isVideo = true;
        boolean isOpenCamera = true;
        boolean isOpenMic = true;
        String confSubject = "";

        if (intent != null) {
            isVideo = intent.getBooleanExtra("isVideo", true);
            isOpenCamera = intent.getBooleanExtra("isOpenCamera", true);
            isOpenMic = intent.getBooleanExtra("isOpenMic", true);
            confSubject = intent.getStringExtra("subject");
        }
        ConfUIConfig.getInstance().setOpenCamera(isOpenCamera);

        // Only the video branch sets the camera and mic buttons. Audio starts get the audio page
        // with phone portrait lock.
        if (isVideo) {
            mInMeetingView.switchOnlyLargeVideo();
            mInMeetingView.setToolbarVisibility(View.VISIBLE);
            mInMeetingView.setConfToolbarEnable(false);
            mInMeetingView.updateCameraBtn(isOpenCamera);
            mInMeetingView.updateMicBtn(!isOpenMic);
        } else {
            mInMeetingView.setAudioCallTitle(confSubject);
            if (LayoutUtil.isTablet(Utils.getApp())) {
                mInMeetingView.setScreenOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
            } else {
                mInMeetingView.setScreenOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
            mInMeetingView.enableOrientationListener(false);
            mInMeetingView.setAudioCallPageVisibility(View.VISIBLE);
            mInMeetingView.setToolbarVisibility(View.GONE);
        }

        // Share stays disabled until initShareBtn runs from a conference info notify or a return.
        mInMeetingView.setShareBtnEnable(false);
    }

    @Override
    public void joinConfOneKeyInitData(Intent intent) {
        // Needs both a view and an intent; missing either one does nothing.
        if (mInMeetingView == null || intent == null) {
            return;
        }

        String confId = intent.getStringExtra("confId");
        String subject = intent.getStringExtra("subject");
        // Only this flag decides exit-button hiding here; ConfRouter.joinConfType is not
        // consulted.
        boolean isAnonymous = intent.getBooleanExtra("isAnonymous", false);

        mConfInfoModel.setConfId(confId);
        mConfInfoModel.setConfSubject(subject);
        // A missing isVideo extra is treated as a video join.
        if (intent.getBooleanExtra("isVideo", true)) {
            mInMeetingView.updateConfInfo(mConfInfoModel);
            mInMeetingView.switchOnlyLargeVideo();
            mInMeetingView.setToolbarVisibility(View.VISIBLE);
            mInMeetingView.setConfToolbarEnable(false);
            mInMeetingView.setShareBtnEnable(false);
        } else {
            mInMeetingView.setAudioCallTitle(subject);
            mInMeetingView.setAudioCallId(mConfInfoModel.getConfId());
            if (LayoutUtil.isTablet(Utils.getApp())) {
                mInMeetingView.setScreenOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
            } else {
                mInMeetingView.setScreenOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
            mInMeetingView.enableOrientationListener(false);
            mInMeetingView.setAudioCallPageVisibility(View.VISIBLE);
            mInMeetingView.setToolbarVisibility(View.GONE);
            mInMeetingView.setShareBtnEnable(false);
        }

        //匿名入会不显示返回按钮
        if (isAnonymous) {
            mInMeetingView.setExitBtnVisibility(View.GONE);
        }
    }

    @Override
    public void anonymousJoinConfInitData(Intent intent) {
        if (mInMeetingView == null || intent == null) {
            return;
        }

        String confId = intent.getStringExtra("confId");
        String nickName = intent.getStringExtra("nickName");
        // The SDK takes camera and mic as integers. A missing or true extra becomes 1, and false
        // becomes 0.
        int isOpenCam = 1;
        int isOpenMic = 1;
        String meetingDomain = intent.getStringExtra("meetingDomain");
        if(!intent.getBooleanExtra("isOpenCamera", true)){
            isOpenCam = 0;
        }if(!intent.getBooleanExtra("isOpenMic", true)) {
            isOpenMic = 0;
        }

        mHwmAnonymousConfInfo = new HwmAnonymousConfInfo();
        mHwmAnonymousConfInfo.setConfId(confId);
        // Starting with an empty password makes the first need-password notify show the plain
        // prompt, not the wrong-password one.
        mHwmAnonymousConfInfo.setConfPwd("");
        mHwmAnonymousConfInfo.setIsOpenCam(isOpenCam);
        mHwmAnonymousConfInfo.setIsOpenMic(isOpenMic);
        mHwmAnonymousConfInfo.setPlatform(2);
        mHwmAnonymousConfInfo.setLocalIp(NetworkUtils.getIpAddress(Utils.getApp()));

        HWMBizSdk.getLoginApi().init();
        // The server and certificate settings come from the cached login settings, which load
        // asynchronously. The join therefore starts only after they arrive, on the main thread.
        LoginSettingCache.getInstance(Utils.getApp()).getCacheDataAsyncBlock()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(loginSetting -> {
                    mHwmAnonymousConfInfo.setCaPath(loginSetting.getCaCertPath());
                    // Certificate checking is on only when the cached setting is exactly "1"; any
                    // other value, including null, turns it off.
                    mHwmAnonymousConfInfo.setIsVerify("1".equals(loginSetting.getIsSupportCACertCheck()) ? 1 : 0);
                    mHwmAnonymousConfInfo.setProxyAccount("");
                    mHwmAnonymousConfInfo.setProxyPassword("");
                    // Integer.parseInt throws NumberFormatException if the cached port is not
                    // numeric.
                    mHwmAnonymousConfInfo.setServerPort(Integer.parseInt(loginSetting.getServerPort()));
                    // A non-empty meetingDomain extra overrides the cached server address.
                    if(meetingDomain != null && !meetingDomain.isEmpty()) {
                        mHwmAnonymousConfInfo.setServerUrl(meetingDomain);
                    } else {
                        mHwmAnonymousConfInfo.setServerUrl(loginSetting.getServerAddress());
                    }
                    mHwmAnonymousConfInfo.setNickName(nickName);
                    getConfApi().anonymousJoinConf(mHwmAnonymousConfInfo, new HwmCallback<Integer>() {

                        @Override
                        public void onSuccess(Integer result) {
                            EventBus.getDefault().postSticky(new CallState(false));
                            HCLog.i("MobileConfImpl", "anonyConf onSuccess ");
                        }

                        @Override
                        public void onFailed(int code, String reason) {
                            HCLog.e("MobileConfImpl", "anonyConf onFailed: " + ErrorMessageFactory.anonyconfErrorLog(code));
                        }
                    });

                    // The view may have been destroyed while settings were loading, so it is
                    // checked again.
                    if(mInMeetingView != null) {
                        // 免登入会UI展示
                        mInMeetingView.switchOnlyLargeVideo();
                        mInMeetingView.setConfToolbarEnable(false);
                        mInMeetingView.setShareBtnEnable(false);
                        mInMeetingView.setExitBtnVisibility(View.GONE);
                    }
                });


    }

    private void initSvcView(boolean isWatch) {
        HCLog.i(TAG, " initSvcView isWatch: " + isWatch);
        // Uses the same under-three threshold as processOnlineAttendee, so both paths build
        // matching pager content.
        List<HwmParticipantInfo> onlineParticipantInfos = getConfApi().getOnlineParticipants();
        List<ParticipantModel> participantModels = new ParticipantModelMapper().transform(onlineParticipantInfos);
        mGalleryVideoPagerList.clear();
        currentAttendeeSize = participantModels.size();

        //少于3人时
        if (currentAttendeeSize < 3) {
            HCLog.i(TAG, " processOnlineAttendee attendee num is < 3");
            // No gallery pages are built here; the pager holds only the fixed pages, plus the
            // share page when someone else shares.
            mInMeetingView.initViewPager(null, getDataConfApi().isOtherSharing());

            int count = mInMeetingView.getViewPageItemCount();
            int index = ConfUIConfig.getInstance().getRestorePageIndex();
            // The saved page index is clamped to the last page. For example, index 4 with 3 pages
            // becomes 2. It is applied only when there is more than one page.
            if (index > count - 1) {
                index = count - 1;
            }

            if (count > 1) {
                mInMeetingView.setViewPageCurrentItem(index);
            }
            mInMeetingView.refreshPageIndex(mInMeetingView.getViewPageCurrentItem());
            return;
        }

        List<GalleryVideoPagerEntity> entities = new GalleryVideoPagerEntityMapper().transform(participantModels);
        if (entities != null) {
            mGalleryVideoPagerList.addAll(entities);
        }

        if (mInMeetingView != null) {
            mInMeetingView.initViewPager(mGalleryVideoPagerList, getDataConfApi().isOtherSharing());
            int count = mInMeetingView.getViewPageItemCount();
            int index = ConfUIConfig.getInstance().getRestorePageIndex();
            if (index > count - 1) {
                index = count - 1;
            }

            HCLog.i(TAG, " initSvcView index: " + index);
            // A watch return lands on the large video page: index 1 when a share page sits first,
            // otherwise index 0. A normal return restores the saved index instead.
            if (isWatch) {
                if(getDataConfApi().isOtherSharing()){
                    mInMeetingView.setViewPageCurrentItem(1);
                }else{
                    mInMeetingView.setViewPageCurrentItem(0);
                }
                mInMeetingView.refreshPageIndex(mInMeetingView.getViewPageCurrentItem());
            } else {
                mInMeetingView.setViewPageCurrentItem(index);
                mInMeetingView.refreshPageIndex(mInMeetingView.getViewPageCurrentItem());
            }
        }
    }

    private void initAvcView() {

    }

    private void restoreAvcView() {

    }

    @Override
    public void confControl(PopWindowItem item, ParticipantModel selfModel) {
        if (selfModel == null) {
            return;
        }
        int userId = selfModel.getUserId();

        if (item.getId() == R.id.conf_more_menu_release_or_request_chairman) {
            if (item.isChecked()) {
                handleReleaseChairman();
            } else {
                handleRequestChairman();
            }
        } else if (item.getId() == R.id.conf_more_menu_handup_or_handsdown) {
            if (item.isChecked()) {
                handleRaiseHandsUp(userId, false);
            } else {
                handleRaiseHandsUp(userId, true);
            }
        } else if (item.getId() == R.id.conf_more_menu_open_or_close_record) {
            if (item.isChecked()) {
                handleStartRecord(false);
            } else {
                handleStartRecord(true);
            }
        } else if (item.getId() == R.id.conf_more_menu_feedback) {
            handleFeedback();
        } else if (item.getId() == R.id.conf_more_menu_open_or_close_howl_detect) {
            if (item.isChecked()) {
                handleHowlDitect(false);
            } else {
                handleHowlDitect(true);
            }
        } else if (item.getId() == R.id.conf_more_menu_lock_or_unlock_conf) {
            if (item.isChecked()) {
                handleLockConf(false);
            } else {
                handleLockConf(true);
            }
        }
    }

    private void handleLockConf(boolean isLock) {
        if (mInMeetingView == null) {
            return;
        }
        // The SDK takes 1 to lock and 0 to unlock. The cached lock flag changes only on success.
        getConfApi().lockConf(isLock?1:0, new HwmCallback<Integer>() {
            @Override
            public void onSuccess(Integer integer) {
                handleLockConfSuccess(isLock);
            }

            @Override
            public void onFailed(int code, String reason) {
                handleLockConfFailed(isLock);
            }
        });
    }

    private void handleLockConfFailed(boolean isLock) {
        if (mInMeetingView != null) {
            mInMeetingView.showToast(isLock ? Utils.getApp().getString(R.string.conf_lock_failed) : Utils.getApp().getString(R.string.conf_unlock_failed), 2000, Gravity.CENTER);
        }
    }

    private void handleLockConfSuccess(boolean isLock) {
        if (mInMeetingView != null) {
            mInMeetingView.showToast(isLock ? Utils.getApp().getString(R.string.conf_lock_success) : Utils.getApp().getString(R.string.conf_unlock_success), 2000, Gravity.CENTER);
            // The cache is written only while the view exists, so a success arriving after destroy
            // leaves the flag unchanged.
            ConfUIConfig.getInstance().setConfLocked(isLock);
        }
    }

    private void handleHowlDitect(boolean isOpen) {
        // The setting is saved without waiting, and the cache is updated at once, so the menu
        // shows the new state even if saving fails.
        HWMBizSdk.getPrivateConfigApi().setHowlAutoMute(isOpen).subscribe();
        ConfUIConfig.getInstance().setHowlingAutoMute(isOpen);
        if (mInMeetingView != null) {
            if (isOpen) {
                mInMeetingView.showToast(Utils.getApp().getString(R.string.conf_on_open_ditect), 2000, -1);
            } else {
                mInMeetingView.showToast(Utils.getApp().getString(R.string.conf_on_close_ditect), 2000, -1);
            }
        }
    }

    private void handleFeedback() {
        if (mInMeetingView != null) {
            mInMeetingView.goRouteFeedbackActivity();
        }

    }

    @Override
    public void muteSelf(boolean isMute) {
        // Routes through handleMuteAttendee, so the unmute restriction for non-chairmen applies to
        // self.
        handleMuteAttendee(getConfApi().getSelfUserId(), isMute);
    }

    @Override
    public void exit() {
        // Requires a connected conference and a live view. Without float-window permission, the
        // user is asked to grant it and the screen stays.
        if (!getConfApi().isConfConnected()) {
            return;
        }

        if (mInMeetingView == null) {
            return;
        }

        if (!FloatWindowsManager.getInstance().checkPermission(Utils.getApp())) {
            mInMeetingView.showBaseDialog(Utils.getApp().getString(R.string.conf_apply_folat_win_permission_tip),
                    Utils.getApp().getString(R.string.conf_dialog_confirm_btn_str),
                    (dialog, which, data) -> {
                        FloatWindowsManager.getInstance().applyPermission(Utils.getApp());
                        dialog.dismiss();
                    });
            return;
        }

        ConfUI.getInstance();
        // An icon value of -1 sends the user to the main activity; otherwise the activity just
        // finishes. In both cases destroy later creates the float window.
        if (ConfUI.getConfNotificationDifferenceHandle().resNotificationIcon() == -1) {
            HCLog.i(TAG, "goRouteMainActivity");
            mInMeetingView.goRouteMainActivity();
        } else {
            mInMeetingView.justFinish();
        }

        isNeedCreateFloat = true;
    }

    @Override
    public void showFloatWindow() {
        if (!getConfApi().isConfConnected()) {
            return;
        }

        // No float window is created during screen sharing; the same guard is used in destroy and
        // handleEnterBackground.
        if (getScreenShareApi().isScreenSharing()) {
            return;
        }

        if (mInMeetingView == null) {
            return;
        }

        if (!FloatWindowsManager.getInstance().checkPermission(Utils.getApp())) {
            return;
        }

        if (!getConfApi().isVideoConf()) {
            createAudioFloatWindow();
        } else {
            createVideoFloatWindow();
            // Video float windows also post HideVideoState(true), so subscribers hide their
            // in-screen video.
            EventBus.getDefault().post(new HideVideoState(true));
        }
    }

    @Override
    public void onBackPressed() {
        HCLog.i(TAG, " onBackPressed ");
        // Back does nothing before the conference connects; afterwards it behaves like exit.
        if (!getConfApi().isConfConnected()) {
            HCLog.e(TAG, " onBackPressed conf is not connected ");
            return;
        }

        exit();
    }

    @Override
    public void destroy() {
        // The timer stops first, so no new tick is posted while the view reference is being
        // cleared.
        stopCallTime();
        if (LayoutUtil.isUseMagicWindow(Utils.getApp())) {
            HWMConf.getInstance().getConfSdkApi().getDeviceApi().mobileOrientationChanged(0);
        }
        // The pending float window is created before the fields below are nulled, because the SVC
        // path reads the view to save the page index.
        if (isNeedCreateFloat && !getScreenShareApi().isScreenSharing()) {
            if (!getConfApi().isVideoConf()) {
                createAudioFloatWindow();
            } else {
                createVideoFloatWindow();
                EventBus.getDefault().post(new HideVideoState(true));
            }
            isNeedCreateFloat = false;
        }
        // After this point getConfApi and the other accessors fetch fresh handles on next use,
        // while the view stays null for good.
        mConfApi = null;
        mScreenShareApi = null;
        mDataConfApi = null;
        mDeviceApi = null;
        mInMeetingView = null;
        mConfInfoModel = null;
        mHwmAnonymousConfInfo = null;
    }

    private void createAudioFloatWindow() {
        if (FloatWindowsManager.getInstance().isAudioFloatMode()) {
            HCLog.i(TAG, " createAudioFloatWindow now is already in audio float window mode ");
            return;
        }
        // Elapsed seconds since the SDK's start time. For example, a start 90,500 ms ago gives 90.
        long duration = (System.currentTimeMillis() - getConfApi().getConfStartTime()) / 1000;
        FloatWindowsManager.getInstance().createAudioFloatWindow(Utils.getApp(), duration);
    }

    private void createVideoFloatWindow() {
        if (FloatWindowsManager.getInstance().isVideoFloatMode()) {
            HCLog.i(TAG, " createVideoFloatWindow now is already in video float window mode ");
            return;
        }

        // SVC and AVC differ only in the float parameters and in saving the page index.
        if (getConfApi().isSvcConf()) {
            svcCreateViewFloatWindow();
        } else {
            avcCreateViewFloatWindow();
        }
    }

    private void svcCreateViewFloatWindow() {
        HCLog.i(TAG, " enter svcCreateViewFloatWindow ");
        if (mInMeetingView == null) {
            return;
        }

        BaseFragment curFragment = mInMeetingView.getCurrentFragment();
        // The current page is saved so restoreSvcView and initSvcView can return to it.
        ConfUIConfig.getInstance().setRestorePageIndex(mInMeetingView.getViewPageCurrentItem());

        int floatMode = 0;
        boolean isShowFrontCamera = true;
        // The float mode follows the visible page: 2 for BFCP, 1 for data, 0 otherwise.
        if (curFragment instanceof BFCPFragment) {
            floatMode = 2;
        } else if (curFragment instanceof DataFragment) {
            floatMode = 1;
        }

        // From a gallery page the pager is moved to the large video page before the float window
        // opens. That is index 1 when page 0 is a data or BFCP page, otherwise 0.
        if (curFragment instanceof GalleryVideoFragment) {
            if ((mInMeetingView.getFragmentItem(0) instanceof BFCPFragment) ||
                    (mInMeetingView.getFragmentItem(0) instanceof DataFragment)) {
                mInMeetingView.setViewPageCurrentItem(1);
            } else {
                mInMeetingView.setViewPageCurrentItem(0);
            }
            isShowFrontCamera = true;
        }
        // isShowFrontCamera is always true on this path. The third argument is true here and false
        // in the AVC version.
        FloatWindowsManager.getInstance().createVideoFloatWindow(Utils.getApp(), isShowFrontCamera, true, floatMode);
    }

    private void avcCreateViewFloatWindow() {
        HCLog.i(TAG, " avcCreateViewFloatWindow ");

        if (mInMeetingView == null) {
            return;
        }

        BaseFragment curFragment = mInMeetingView.getCurrentFragment();
        int floatMode = 0;
        boolean isShowFrontCamera = true;

        if (curFragment instanceof BFCPFragment) {
            floatMode = 2;
        } else if (curFragment instanceof DataFragment) {
            floatMode = 1;
        }

        FloatWindowsManager.getInstance().createVideoFloatWindow(Utils.getApp(), isShowFrontCamera, false, floatMode);
    }

    private void handleRequestChairman() {
        if (mInMeetingView == null) {
            return;
        }

        // The typed password is sent as is. The dialog closes once the request is issued, and
        // failure is handled by handleRequestChairmanFailed.
        mInMeetingView.showPwdEditDialog(Utils.getApp().getString(R.string.conf_request_chairman_pwd_title),
                Utils.getApp().getString(R.string.conf_request_chairman_pwd_hint),
                (dialog, which, data) -> {
                            getConfApi().requestChairman(((EditDialog) dialog).getInput(), new HwmCallback<Integer>() {
                                @Override
                                public void onSuccess(Integer integer) {
                                    if (mInMeetingView != null) {
                                        mInMeetingView.showToast(Utils.getApp().getString(R.string.conf_request_chairman_success), 2000, -1);
                                    }
                                }

                                @Override
                                public void onFailed(int code, String reason) {
                                    HCLog.e(TAG, " requestChairman onFailed: " + code);
                                    handleRequestChairmanFailed();
                                }
                            });
                            dialog.dismiss();
                });
    }

    final void handleRequestChairmanFailed() {
        if (mInMeetingView != null) {
            // If someone already holds the role, a toast is shown. Otherwise the user is offered
            // another try, which reopens the password prompt; this repeats until success or
            // cancel.
            if (getConfApi().hasChairMan()) {
                mInMeetingView.showToast(Utils.getApp().getString(R.string.conf_request_chairman_fail_already_has_one), 2000, -1);
            } else {
                mInMeetingView.showBaseDialog(Utils.getApp().getString(R.string.conf_request_chairman_fail_tip),
                        Utils.getApp().getString(R.string.conf_dialog_confirm_btn_str),
                        (dialog, which, data) -> {
                                    handleRequestChairman();
                                    dialog.dismiss();
                        });
            }
        }
    }

    private String getHandsUpTips(int nums, String name) {
        // Returns "" for a null name or a count of 0 or below. A count of 1 names the person.
        // Counts above 1 use the plural resource with the count; for example, 3 selects the
        // quantity form for 3 and formats in 3.
        if (name == null) {
            return "";
        }
        String tips = "";
        if (nums == 1) {
            tips = String.format(Utils.getApp().getString(R.string.conf_hand_up_tips), name);
        } else if (nums > 1) {
            tips = String.format(Utils.getApp().getResources().getQuantityString(R.plurals.conf_hand_up_tips_two, nums, nums));
        }
        return tips;
    }

    final void processAllAttendee(List<HwmParticipantInfo> hwmParticipantInfoList) {
        //更新attend name缓存
        List<ParticipantModel> participantModels = new ParticipantModelMapper().transform(hwmParticipantInfoList);
        String size;
        // The full list is logged only below 20 participants; larger lists log only the count.
        if (participantModels.size() >= 20) {
            size = String.valueOf(participantModels.size());
        } else {
            size = participantModels.toString();
        }
        HCLog.i(TAG, " CONFCTRL_E_EVT_ATTENDEE_LIST_UPDATE_IND: " + size);
        if (participantModels.size() == 0) {
            return;
        }

        // Nothing is done without a cached presenter number.
        String shareNumber = ConfUIConfig.getInstance().getShareNumber();
        if (TextUtils.isEmpty(shareNumber)) {
            return;
        }

        for (ParticipantModel model : participantModels) {
            if (shareNumber.equals(model.getNumber())) {
                // Only the first participant whose number matches the presenter and whose display
                // name differs from the cache is handled. The cache is updated and a sticky
                // ShareNameState is posted, so share views created later still get the name.
                if (!ConfUIConfig.getInstance().getShareName().equals(model.getDisplayName())) {
                    String name = model.getDisplayName();
                    ConfUIConfig.getInstance().setShareName(name);
                    EventBus.getDefault().postSticky(new ShareNameState(model.getDisplayName(), model.getNumber()));
                    return;
                }
            }
        }
    }

    private List<ParticipantModel> getParticipantModel() {
        List<HwmParticipantInfo> participantInfos = getConfApi().getAllParticipants();
        List<ParticipantModel> participantModels = new ParticipantModelMapper().transform(participantInfos);
        return participantModels;
    }

    private void handleRaiseHandsUp(int userId, boolean raise) {
        // The success toast follows the Boolean returned by the SDK, not the requested value. The
        // failure toast follows the requested value.
        getConfApi().raiseHand(userId, raise, new HwmCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean aBoolean) {
                if (mInMeetingView != null) {
                    if (aBoolean) {
                        mInMeetingView.showToast(Utils.getApp().getString(R.string.conf_hands_up_tips), 2000, -1);
                    } else {
                        mInMeetingView.showToast(Utils.getApp().getString(R.string.conf_hands_down_tips), 2000, -1);
                    }
                }
            }

            @Override
            public void onFailed(int retCode, String desc) {
                if (mInMeetingView == null) {
                    return;
                }
                if (raise) {
                    mInMeetingView.showToast(Utils.getApp().getString(R.string.conf_hands_up_fail), 2000, -1);
                } else {
                    mInMeetingView.showToast(Utils.getApp().getString(R.string.conf_hands_down_fail), 2000, -1);
                }
            }
        });
    }

    private void handleReleaseChairman() {
        if (mInMeetingView == null) {
            return;
        }
        // Only confirmed releases reach the SDK, and their results are only logged. The menu
        // rebuilds the chairman item from isChairMan on each getMoreItemList call.
        mInMeetingView.showBaseDialog(Utils.getApp().getString(R.string.conf_release_chairman_tip),
                Utils.getApp().getString(R.string.conf_dialog_confirm_btn_str),
                (dialog, which, data) -> {
                    getConfApi().releaseChairman(new HwmCallback<Integer>() {
                        @Override
                        public void onSuccess(Integer integer) {
                            HCLog.i(TAG, " releaseChairman onSuccess ");
                        }

                        @Override
                        public void onFailed(int code, String reason) {
                            HCLog.e(TAG, " releaseChairman onFailed: " + code);
                        }
                    });
                    dialog.dismiss();
                });
    }

    private void handleMuteAttendee(int attendeeId, boolean isMute) {
        if (mInMeetingView == null) {
            HCLog.e(TAG, " handleMuteAttendee mInMeetingView is null ");
            return;
        }
        // A non-chairman may not unmute when the SDK disallows it. A dialog offers to raise a hand
        // instead, and the mic button does not change.
        if (!isMute && !getConfApi().isChairMan() && !getConfApi().isAllowUnMute()) {
            mInMeetingView.showBaseDialog(Utils.getApp().getString(R.string.conf_not_allow_unmute_tip),
                    Utils.getApp().getString(R.string.conf_handup),
                    (dialog, which, data) -> {
                        handleRaiseHandsUp(getConfApi().getSelfUserId(), true);
                        dialog.dismiss();
                    });
        } else {
            // The mic button updates before the request. It is reverted on failure, so for a
            // moment it may show a state the server has not confirmed.
            mInMeetingView.updateMicBtn(isMute);
            getConfApi().muteAttendee(attendeeId, isMute, new HwmCallback<Integer>() {
                @Override
                public void onSuccess(Integer integer) {
                }

                @Override
                public void onFailed(int code, String reason) {
                    if (mInMeetingView != null) {
                        mInMeetingView.updateMicBtn(!isMute);
                    }
                }
            });
        }
    }

    private void handleStartRecord(boolean isRecord) {
        // Success is not shown here; the real recording state arrives through
        // onRecordStatusChangeNotify. Failure shows an error toast.
        getConfApi().recordControl(isRecord, new HwmCallback<Integer>() {
            @Override
            public void onSuccess(Integer integer) {

            }

            @Override
            public void onFailed(int code, String reason) {
                HCLog.e(TAG, " recordControl onFailed: " + code);
                if (mInMeetingView != null) {
                    ErrorMessageFactory.showErrorToast(mInMeetingView.getActivity(), ErrorMessageFactory.create(Utils.getApp(), code), 2000);
                }
            }
        });
    }

    private void jumpToLargeVideoFragment() {
        if (mInMeetingView != null) {
            // A data or BFCP page at index 0 pushes the large video page to index 1.
            if ((mInMeetingView.getFragmentItem(0) instanceof DataFragment) ||
                    (mInMeetingView.getFragmentItem(0) instanceof BFCPFragment)) {
                mInMeetingView.setViewPageCurrentItem(1);
            } else {
                mInMeetingView.setViewPageCurrentItem(0);
            }
        }
    }

    private void handleWatch(WatchInfoModel watchInfoModel) {
        if (watchInfoModel == null) {
            HCLog.e(TAG, " handleWatch watchInfoModel is null ");
            return;
        }
        int mode = watchInfoModel.getMode();
        int userId = watchInfoModel.getUserId();
        HCLog.i(TAG, " handleWatch mode: " + mode);
        // Mode 1 locks onto a user and mode 0 cancels; any other mode is only logged.
        if (mode == 1) {
            handleWatchModeLock(userId);
        } else if (mode == 0) {
            handleCancelWatch();
        }
    }

    private void handleWatchModeLock(int userId) {
        ConfUIConfig.getInstance().setWatchLockUserId(userId);
        // During a broadcast the flag marks that cancelling should return to the broadcaster.
        // Outside a broadcast the large-mode status is set to 1 instead, and handleCancelWatch
        // checks it.
        if (getConfApi().isBroadcast()) {
            ConfUIConfig.getInstance().setScanAfterBroadcast(true);
        }

        if (!getConfApi().isBroadcast()) {
            ConfUIConfig.getInstance().setLargeModeStatus(1);
        }
        if (mInMeetingView != null) {
            mInMeetingView.showToast(Utils.getApp().getString(R.string.conf_watch_tip), 2000, -1);
            // Same pattern as the broadcast path, but with mode 1 and the watched user id.
            if (mInMeetingView.getCurrentFragment() instanceof LargeVideoFragment) {
                getConfApi().multiStreamPageInfoChangeNotify(0, -1, 1, userId, 0);
            } else {
                jumpToLargeVideoFragment();
            }
        }
    }

    private void handleCancelWatch() {
        // During a broadcast, cancel acts only if a watch lock was set during it. It then goes
        // back to the broadcaster with mode 2 and the last argument 1. Outside a broadcast it acts
        // only when the large-mode status is 1, clearing the lock and resetting with mode 0.
        if (getConfApi().isBroadcast()) {
            if (ConfUIConfig.getInstance().isScanAfterBroadcast()) {
                ConfUIConfig.getInstance().setScanAfterBroadcast(false);
                getConfApi().multiStreamPageInfoChangeNotify(0, -1, 2, getConfApi().getBroadcastUserId(), 1);
                if (mInMeetingView != null) {
                    mInMeetingView.showToast(Utils.getApp().getString(R.string.conf_cancel_watch_tip), 2000, -1);
                }
            }
        } else if (ConfUIConfig.getInstance().getLargeModeStatus() == 1) {
            ConfUIConfig.getInstance().setWatchLockUserId(0);
            ConfUIConfig.getInstance().setLargeModeStatus(0);

            getConfApi().multiStreamPageInfoChangeNotify(0, -1, 0, 0, 0);
            if (mInMeetingView != null) {
                mInMeetingView.showToast(Utils.getApp().getString(R.string.conf_cancel_watch_tip), 2000, -1);
            }
        }
    }

    /**
     * Each call adds another one-second task to the same executor, and stopCallTime shuts the
     * executor down, which cancels all of them. Each tick is posted to the global handler, so the
     * view is touched on that handler's thread.
     */
    private void startCallTimer() {
        if (service == null) {
            //创建单线程任务调度
            service = Executors.newScheduledThreadPool(1);
        }
        //每间隔1秒钟执行一次，到uihandler发送
        service.scheduleAtFixedRate(
                () -> ConfMsgHandler.getInstance().getGlobalHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        // A tick posted just before destroy may run after the view has been set to
                        // null.
                        if(mInMeetingView == null){
                            return;
                        }
                        long duration = (System.currentTimeMillis() - getConfApi().getConfStartTime()) / 1000;
                        // Formats as hours, minutes and seconds. For example, 3725 seconds gives
                        // 3725/3600 = 1, 3725/60 % 60 = 2 and 3725 % 60 = 5, shown as 01:02:05.
                        String time = String.format("%02d:%02d:%02d", duration / 3600, duration / 60 % 60, duration % 60);
                        mInMeetingView.updateCallTime(time);
                    }
                }),
                0, 1, TimeUnit.SECONDS);
    }

    private void stopCallTime() {
        if (service != null) {
            service.shutdown();
            service = null;
        }
    }

    private void handleEnterBackground() {
        HCLog.i(TAG, " handleEnterBackground ");
        // Going to the background during screen sharing or without float permission changes
        // nothing, and isNeedRestoreView stays false.
        if (getScreenShareApi().isScreenSharing()) {
            return;
        }
        if (!FloatWindowsManager.getInstance().checkPermission(Utils.getApp())) {
            return;
        }
        // Set before the window is created, so handleEnterForeground knows to restore the video
        // view.
        isNeedRestoreView = true;
        if (!getConfApi().isVideoConf()) {
            createAudioFloatWindow();
        } else {
            createVideoFloatWindow();
            EventBus.getDefault().post(new HideVideoState(true));
        }
    }

    private void handleEnterForeground() {
        HCLog.i(TAG, " handleEnterForeground ");
        // Audio calls always remove the audio float window on return, whatever the restore flag
        // says.
        if (!getConfApi().isVideoConf()) {
            FloatWindowsManager.getInstance().removeAudioFloatWindow(Utils.getApp());
            return;
        }

        if (!isNeedRestoreView) {
            return;
        }
        isNeedRestoreView = false;
        // 恢复前停止渲染，恢复后继续渲染
        HWMConf.getInstance().getConfSdkApi().getRenderApi().controlRenderVideo(3, false);
        FloatWindowsManager.getInstance().removeVideoFloatWindow(Utils.getApp());

        if (getConfApi().isSvcConf()) {
            restoreSvcView();
        } else {
            restoreAvcView();
        }
        HWMConf.getInstance().getConfSdkApi().getRenderApi().controlRenderVideo(3, true);
    }

    private void restoreSvcView() {
        HCLog.i(TAG, "enter restoreSvcView ");
        if (mInMeetingView == null) {
            HCLog.e(TAG, " restoreSvcView mInMeetingView is null ");
            return;
        }
        BaseFragment curFragment = mInMeetingView.getCurrentFragment();
        if (curFragment == null) {
            HCLog.i(TAG, "restoreSvcView curFragment == null ");
            return;
        }

        //支持多页后，记住页码
        int count = mInMeetingView.getViewPageItemCount();
        int index = ConfUIConfig.getInstance().getRestorePageIndex();
        // The saved index is clamped to the last page, as in initSvcView; after that clamp the
        // else branch below always takes its first case.
        if (index > count - 1) {
            index = count - 1;
        }

        boolean isNeedRestore = false;

        // 当前已在要恢复的页面上时直接恢复视图，否则切换页面
        if (curFragment instanceof DataFragment) {
            isNeedRestore = true;
        } else if ((mInMeetingView.getFragmentItem(0) instanceof DataFragment) &&
                (index == 1)) {
            isNeedRestore = true;
        } else if (!(mInMeetingView.getFragmentItem(0) instanceof DataFragment) && ((index) == 0)) {
            isNeedRestore = true;
        }

        if (isNeedRestore) {
            HCLog.i(TAG, " restoreSvcView ");
            curFragment.restoreView();
        } else {
            if (index <= count - 1) {
                mInMeetingView.setViewPageCurrentItem(index);
            } else {
                mInMeetingView.setViewPageCurrentItem(count - 1);
            }
        }
    }

    @Override
    public void viewDataChanged(int type, Object obj) {
        // Only watch events carrying a WatchInfoModel are handled; other types and payloads are
        // ignored.
        if (type == ObserverConstants.CONF_HANDLE_WATCH) {
            if (obj instanceof WatchInfoModel) {
                handleWatch((WatchInfoModel) obj);
            }
        }
    }

    @Override
    public void unRegisterListenService() {
        HCLog.i(TAG, " unRegisterListenService " + this);
        // Unregisters this object from every ConfMsgHandler type, not only the watch type.
        ConfMsgHandler.getInstance().unregistDataChangeListenerObj(this);
    }

    @Override
    public void registerListenerService() {
        HCLog.i(TAG, " registerListenerService " + this);
        // Only the watch type is registered, which matches the single case in viewDataChanged.
        ConfMsgHandler.getInstance().registerObserver(ObserverConstants.CONF_HANDLE_WATCH, this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void subscribeApplicationState(ApplicationState state) {
        // Runs on the main thread. State changes before the conference connects are ignored, and
        // any state other than BACKGROUND counts as foreground.
        if (!getConfApi().isConfConnected()) {
            return;
        }

        if (state.getState() == ApplicationState.State.BACKGROUND) {
            handleEnterBackground();
        } else {
            handleEnterForeground();
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void subscribeJoinConfFailedNotify(JoinConfFailedState state) {
        HCLog.i(TAG, " subscribeJoinConfFailedNotify isConfExist: " + getConfApi().isConfExist());
        // The sticky event may have been posted before registration. Removing it at once means it
        // is handled only once, even if the screen registers again.
        EventBus.getDefault().removeStickyEvent(state);
        // A failure notice is dropped while the SDK still reports a conference.
        if (getConfApi().isConfExist()) {
            return;
        }

        String errorMessage = ErrorMessageFactory.create(Utils.getApp(), state.getResult());
        if (!TextUtils.isEmpty(errorMessage)) {
            HCLog.i(TAG, " subscribeJoinConfFailedNotify err " + errorMessage);
            ConfUI.getInstance();
            // Marks the error as shown before the dialog, so the anonymous flow does not show it
            // again.
            ConfUI.getInMeetingDifferenceHandle().alreadyShowAnonymouseErrorInfo();
            if (mInMeetingView != null) {
                mInMeetingView.showAlertDialog(errorMessage,
                        (dialog, which, what) -> {
                                    dialog.dismiss();
                                    goRouteOtherActivity(state.getResult());
                        });
            }

        } else {
            // Without a message the screen routes away with 0, not with the failure code.
            goRouteOtherActivity(0);
        }
    }

    private void initShareBtn(){
        HCLog.i(TAG, " initShareBtn ");
        if(mInMeetingView != null){
            // The share button is always visible, but enabled only once the sharing component is
            // loaded; its checked state follows the live screen-share state.
            mInMeetingView.setShareBtnVisibility(View.VISIBLE);
            if (getDataConfApi().isAsComponentLoaded()) {
                if (getScreenShareApi().isScreenSharing()) {
                    mInMeetingView.updateShareBtn(true);
                } else {
                    mInMeetingView.updateShareBtn(false);
                }
                mInMeetingView.setShareBtnEnable(true);
            } else {
                mInMeetingView.setShareBtnEnable(false);
            }
        }
    }

    /**
     * 悬浮框转到消息列表
     * **/
    private void exitAndGoMessage(String groupUri){

        // Needs a non-empty group URI, a connected conference, no screen sharing and a live view.
        // Missing float permission shows the permission prompt and stops.
        if(TextUtils.isEmpty(groupUri)) {
            return;
        }

        if (!getConfApi().isConfConnected()) {
            return;
        }

        if (getScreenShareApi().isScreenSharing()) {
            return;
        }


        if (mInMeetingView == null) {
            return;
        }

        if (!FloatWindowsManager.getInstance().checkPermission(Utils.getApp())) {
            mInMeetingView.showBaseDialog(Utils.getApp().getString(R.string.conf_apply_folat_win_permission_tip), Utils.getApp().getString(R.string.conf_dialog_confirm_btn_str),
                    (dialog, which, data) -> {
                        FloatWindowsManager.getInstance().applyPermission(Utils.getApp());
                        dialog.dismiss();
                    });
            return;
        }

        // Set before leaving, so destroy creates the float window once the screen is gone.
        isNeedCreateFloat = true;

        mInMeetingView.goRouteMainActivity();
        // After going home, the conversation for groupUri is opened through the router with
        // clear-top, so the chat appears above the main activity.
        Router.openUrlClearTop(new StringBuffer().append("cloudlink://hwmeeting/homePage?action=openConversation&owner=").
                append(groupUri).append("&chatType=6&serverChatIdStr=").toString());
    }

}
