/*
 * Registers as a listener on the conference SDK's conf API and turns conference lifecycle
 * callbacks into app-side effects: ConfUIConfig state, audio routing, the foreground service,
 * ringing, toasts and EventBus events. The single instance is created lazily, and the constructor
 * does the registration, so events arrive only after the first getInstance call. Callbacks that
 * drive UI or playback hop to the Android main thread through
 * Observable.just(...).observeOn(mainThread) and hand off to a private handle method; the rest run
 * on the calling thread. Connecting starts the foreground service, while ending or failing to join
 * stops it and clears ConfUIConfig resources. Many interface callbacks are empty.
 */
package com.huawei.hwmconf.presentation.presenter;

import android.text.TextUtils;
import android.view.Gravity;

import com.huawei.cloudlink.tup.model.DomainIpModel;
import com.huawei.cloudlink.tup.model.DomainIpPairModel;
import com.huawei.conflogic.HwmConfIncomingInfo;
import com.huawei.conflogic.HwmConfListInfo;
import com.huawei.conflogic.HwmDomainIpPair;
import com.huawei.conflogic.HwmParticipantInfo;
import com.huawei.conflogic.HwmSpeakerInfo;
import com.huawei.conflogic.HwmSvcWatchInd;
import com.huawei.hwmbiz.HWMBizSdk;
import com.huawei.hwmcommonui.ui.popup.toast.ToastBuilder;
import com.huawei.hwmconf.presentation.ConfUI;
import com.huawei.hwmconf.presentation.ConfUIConfig;
import com.huawei.hwmconf.presentation.eventbus.JoinConfFailedState;
import com.huawei.hwmconf.presentation.eventbus.RecallState;
import com.huawei.hwmconf.presentation.model.CallOrConfConnectModel;
import com.huawei.hwmconf.presentation.router.ConfRouter;
import com.huawei.hwmconf.presentation.util.ForegroundServiceUtil;
import com.huawei.hwmconf.presentation.util.MediaUtil;
import com.huawei.hwmconf.presentation.util.RecallManager;
import com.huawei.hwmconf.presentation.view.floatwindow.FloatWindowsManager;
import com.huawei.hwmconf.sdk.ConfListener;
import com.huawei.hwmconf.sdk.HWMConf;
import com.huawei.hwmconf.sdk.constant.ConfConstants;
import com.huawei.hwmconf.sdk.model.conf.entity.ConfInfo;
import com.huawei.hwmconf.sdk.model.conf.entity.JoinConfResult;
import com.huawei.hwmconf.sdk.model.conf.entity.ReCallInfo;
import com.huawei.hwmconf.sdk.util.Utils;
import com.huawei.hwmfoundation.Foundation;
import com.huawei.hwmfoundation.utils.GsonUtil;
import com.huawei.hwmfoundation.utils.PreferenceUtils;
import com.huawei.hwmlogger.HCLog;
import com.huawei.hwmmobileconfui.R;
import com.huawei.hwrouter.audiorouter.HWAudioManager;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ConfObserver implements ConfListener {

    private static final String TAG = "ConfObserver";

    /**
     * volatile is needed for the double-checked locking in getInstance, so that another thread
     * never sees a reference to a partly constructed observer.
     */
    private static volatile ConfObserver instance;

    /**
     * Construction registers this object with the conf API, so creating it twice would register
     * two listeners and each event would be handled twice.
     */
    private ConfObserver() {
        init();
    }

    /**
     * The unlocked check skips synchronization once the instance exists. The locked re-check stops
     * two threads that both saw null from each creating and registering an observer.
     */
    public static ConfObserver getInstance() {
        if (instance == null) {
            synchronized (ConfObserver.class) {
                if (instance == null) {
                    instance = new ConfObserver();
                }
            }
        }
        return instance;
    }

    private void init() {
        HWMConf.getInstance().getConfSdkApi().getConfApi().addListener(this);
    }

    @Override
    public void onConfConnected() {
        // changeAudioRouter runs in a video conference only when another output exists and the
        // speaker is selected. In an audio conference it runs whenever the speaker is selected.
        if (HWMConf.getInstance().getConfSdkApi().getConfApi().isVideoConf()) {
            if (ConfUIConfig.getInstance().isHasOtherOutput() && ConfUIConfig.getInstance().isSpeaker()) {
                HWAudioManager.getInstance().changeAudioRouter();
                HCLog.i(TAG, "is video conf need switch");
            }
        } else {
            if (ConfUIConfig.getInstance().isSpeaker()) {
                HWAudioManager.getInstance().changeAudioRouter();
                HCLog.i(TAG, "is audio conf need switch to handset");
            }
        }
        // Marks a call as current. It is cleared only when onConfStatusChanged reports CONF_IDLE.
        ConfUI.getInstance().getInMeetingDifferenceHandle().setCurrentCallState(true);
        // Stores a snapshot of the subject and the video flag at connect time, with the third flag
        // false, for later UI use.
        ConfUIConfig.getInstance().setCallOrConfConnectModel(new CallOrConfConnectModel(HWMConf.getInstance().getConfSdkApi().getConfApi().getConfInfo().getConfSubject(),
                HWMConf.getInstance().getConfSdkApi().getConfApi().isVideoConf(), false));
        // The service started here is stopped by handleConfEnded and handleJoinConfFailedNotify
        // and restarted by handleCallTransToConfNotify.
        ForegroundServiceUtil.startForegroundService(Utils.getApp());
    }

    @Override
    public void onConfIncoming(HwmConfIncomingInfo confIncomingInfo) {
        // The incoming info is re-emitted on the main thread because handling opens an
        // incoming-conference screen and starts a ring.
        Observable.just(confIncomingInfo).observeOn(AndroidSchedulers.mainThread()).subscribe(incomingInfo -> {
            handleConfIncoming(incomingInfo);
        });
    }

    private void handleConfIncoming(HwmConfIncomingInfo confIncomingInfo) {
        HCLog.i(TAG, " onConfIncoming ");
        // The conference counts as video only when getIsVideo() returns exactly 1. Any other value
        // opens the incoming screen as audio.
        ConfRouter.actionNewIncomingConf(confIncomingInfo.getSubject(), confIncomingInfo.getIsVideo()== 1);
        MediaUtil.getInstance().playCallRing(false,"conf_in.wav", true);
    }

    @Override
    public void onConfStatusChanged(int confOperationState) {
        // Only CONF_IDLE clears the current-call flag. Every other state is ignored here.
        if (confOperationState == ConfConstants.CONF_STATUS.CONF_IDLE) {
            ConfUI.getInstance().getInMeetingDifferenceHandle().setCurrentCallState(false);
        }
    }

    @Override
    public void onAllMuteStatusChanged(boolean muteOrNot) {

    }

    @Override
    public void onSelfConfMuteStatusChanged(boolean muteOrNot) {
        // Mirrors the SDK's self-mute state into the shared UI config so screens read one value.
        ConfUIConfig.getInstance().setMute(muteOrNot);
    }

    @Override
    public void onAllowUnMuteStatusChanged(boolean allowOrNot) {

    }

    @Override
    public void onSelfRoleChanged(boolean isHost, boolean isHandsupStage) {

    }

    @Override
    public void onSelfHandsStatusChanged(boolean handsUpOrDown) {

    }

    @Override
    public void onHandsUpChangeNotify(int handsupType, String handsupAccount) {

    }

    @Override
    public void onSpeakersListNotify(List<HwmSpeakerInfo> speakerInfoList) {

    }

    @Override
    public void onGetConfListNotify(List<HwmConfListInfo> confListInfoList) {

    }

    @Override
    public void onJoinConfNeedPwdNotify(JoinConfResult joinConfResult) {

    }

    @Override
    public void onConfDetailNotify(ConfInfo confInfo) {

    }

    @Override
    public void onBroadcastChangeNotify(boolean isBroadCast, int broadcastEventType, String broadcastUser) {

    }

    @Override
    public void onSvcConfNotify(boolean isSvcConf) {

    }

    @Override
    public void onWatchNotify(List<HwmSvcWatchInd> watchUserInfoList) {

    }

    @Override
    public void onAttendeeListUpdate(List<HwmParticipantInfo> attendeeList) {

    }

    @Override
    public void onVideoAttendeeListUpdate(List<HwmParticipantInfo> vidConferenceList) {

    }

    @Override
    public void onRecordPermissionNotify(boolean isHasPermission) {

    }

    @Override
    public void onRecordStatusChangeNotify(boolean isRecording) {
        // Only the recording flag is stored. Other views read it from ConfUIConfig.
        ConfUIConfig.getInstance().setRecording(isRecording);
    }

    @Override
    public void onAIConfRecordStateNotify(int recordState) {

    }

    @Override
    public void onWatchAttendeeLeaveNotify(String attendeeId) {
        // When the watched attendee leaves, the large-mode status, the scan-after-broadcast flag
        // and the watch lock user id are all reset to their idle values.
        ConfUIConfig.getInstance().setLargeModeStatus(0);
        ConfUIConfig.getInstance().setScanAfterBroadcast(false);
        ConfUIConfig.getInstance().setWatchLockUserId(0);
    }

    @Override
    public void onGetVmrListSuccess() {

    }

    @Override
    public void onConfEnded(int endReason) {
        // The end reason is carried through the main-thread hop only so it can be logged.
        Observable.just(endReason).observeOn(AndroidSchedulers.mainThread()).subscribe(endReasonLong -> {
            handleConfEnded(endReasonLong);
        });
    }

    /**
     * Teardown order: stop the foreground service, stop the media player (which may still be
     * ringing from handleConfIncoming), then clear the per-conference UI state.
     */
    private void handleConfEnded(int endReason) {
        HCLog.i(TAG, " onConfEnded result: " + endReason);
        ForegroundServiceUtil.stopForegroundService(Utils.getApp(), false);
        MediaUtil.getInstance().stopPlayer();
        ConfUIConfig.getInstance().clearConfUIResource();
    }

    @Override
    public void onJoinConfFailedNotify(int reason, String confID) {
        Observable.just(reason).observeOn(AndroidSchedulers.mainThread()).subscribe(reasonLong -> {
            handleJoinConfFailedNotify(reasonLong, confID);
        });
    }

    /**
     * Teardown for a failed join. It does not stop the media player, unlike handleConfEnded.
     */
    private void handleJoinConfFailedNotify(int reason, String confID) {
        HCLog.i(TAG, " onJoinConfFailedNotify result: " + reason + " desc: " + confID);
        ForegroundServiceUtil.stopForegroundService(Utils.getApp(), false);
        ConfUIConfig.getInstance().clearConfUIResource();
        // The event is sticky, so a subscriber that registers after the failure still receives the
        // reason and conference id.
        EventBus.getDefault().postSticky(new JoinConfFailedState(reason, confID));
    }

    @Override
    public void onMediaNoStreamNotify(int time) {
        // The duration is logged before the thread hop. On the main thread it is inserted into the
        // localized no-stream message, which is shown centered for 5000 ms.
        HCLog.i(TAG, " onMediaNoStreamNotify duration: " + time);
        Observable.just(true).observeOn(AndroidSchedulers.mainThread()).subscribe(isOk -> {
            ToastBuilder.getInstance().setmContextReference(Utils.getApp()).setmText(String.format(Utils.getApp().getString(R.string.conf_no_stream_after_time), time)).setmDuration(5000).setmGravity(Gravity.CENTER).showToast();
        });
    }

    @Override
    public void onRecallNotify(ReCallInfo reCallInfo, int confRecallFlag) {
        Observable.just(reCallInfo).observeOn(AndroidSchedulers.mainThread()).subscribe(reCall -> {
            handleRecallNotify(reCall, confRecallFlag);
        });
    }

    /**
     * Clears large mode and the watch lock, and removes screen-share float windows, before
     * RecallManager starts the recall. The recall therefore starts with no stale watch state.
     */
    private void handleRecallNotify(ReCallInfo reCall, int confRecallFlag) {
        HCLog.i(TAG, " onRecallNotify ");
        ConfUIConfig.getInstance().setRecall(true);
        ConfUIConfig.getInstance().setLargeModeStatus(0);
        ConfUIConfig.getInstance().setWatchLockUserId(0);
        FloatWindowsManager.getInstance().removeAllScreenShareFloatWindow(Utils.getApp());
        RecallManager.getInstance().startRecall(reCall, confRecallFlag);
        // The "recall started" toast shows only while a video or audio float window is active and
        // confRecallFlag is 0. With any other flag the recall proceeds silently.
        if ((FloatWindowsManager.getInstance().isVideoFloatMode() || FloatWindowsManager.getInstance().isAudioFloatMode()) && confRecallFlag == 0) {
            ToastBuilder.getInstance().setmContextReference(Utils.getApp()).setmText(Utils.getApp().getString(R.string.conf_start_recall)).setmDuration(5000).setmGravity(-1).showToast();
        }
    }

    @Override
    public void onRecallConnectedNotify(int recallFailReason) {
        HCLog.i(TAG, " onRecallConnectedNotify ");
        // The event is posted without sticky, so only subscribers registered at this moment see
        // the connected flag and the failure reason.
        EventBus.getDefault().post(new RecallState(true,recallFailReason));
    }

    @Override
    public void onMediaTraceLogNotify(String traceLog) {
        // A null or empty trace is ignored, and the upload-config request is not made.
        if (!TextUtils.isEmpty(traceLog)) {
            HCLog.i(TAG, "onMediaTraceLogNotify start");
            // The upload goes ahead only when the config value is exactly 1. Any other value ends
            // the chain after a log and sends nothing.
            HWMBizSdk.getUsgConfigApi().getMediaTraceLogUpload().filter(configType -> {
                if (configType != 1) {
                    HCLog.i(TAG, "onMediaTraceLogNotify set no upload");
                    return false;
                }
                return true;
            }).flatMap(configType -> {
                // The trace is split into lines before upload, so "a\nb" becomes the list ["a",
                // "b"].
                List<String> traceLogs = Arrays.asList(traceLog.split("\n"));
                return HWMBizSdk.getFeedbackApi().uploadMediaTraceLog(traceLogs);
            }).subscribeOn(Foundation.getThreadHandle().getSubThreadSchedule()).subscribe(result -> {
                HCLog.i(TAG, "onMediaTraceLogNotify result=" + result);
            }, errorCode -> {
                HCLog.e(TAG, errorCode.toString());
            });
        }
    }

    @Override
    public void onAnonymousJoinConfNeedPwdNotify() {

    }

    @Override
    public void onAnonymousJoinConfLogoutNotify(int result) {

    }

    @Override
    public void onAnonymousJoinConfSuccessNotify(int result) {

    }

    @Override
    public void onAnonymousJoinConfFailNotify(int result) {

    }

    @Override
    public void onConfInfoNotify(ConfInfo confInfo) {

    }

    @Override
    public void onServerIpChangeNotify(HwmDomainIpPair hwmDomainIpPair) {
        // The handler uses the captured pair, which is the same object the stream emits.
        Observable.just(hwmDomainIpPair).observeOn(AndroidSchedulers.mainThread()).subscribe(confInfo -> {
            handleServerIpChangeNotify(hwmDomainIpPair);
        });
    }

    /**
     * Merges a domain-to-IP update into the JSON list stored under "domainippair". If an entry
     * with the same domain exists, its IP is replaced in place. Otherwise a new entry is appended.
     * For example, a stored list [d1→x] updated with (d1, y) becomes [d1→y], and updated with (d2,
     * z) it becomes [d1→x, d2→z].
     */
    private void handleServerIpChangeNotify(HwmDomainIpPair hwmDomainIpPair) {
        if (hwmDomainIpPair == null) {
            HCLog.e(TAG, " onServerIpChangeNotify hwmDomainIpPair is null ");
            return;
        }
        HCLog.i(TAG, " onServerIpChangeNotify ip: " + hwmDomainIpPair.getIpAddr() + " domain: " + hwmDomainIpPair.getDomain());
        String tempDomainIpPair = PreferenceUtils.read("mjet_preferences", "domainippair", "", Utils.getApp());
        if (!TextUtils.isEmpty(tempDomainIpPair)) {
            DomainIpPairModel pairModel = GsonUtil.fromJson(tempDomainIpPair, DomainIpPairModel.class);
            // If nothing is stored, parsing yields null, or the list is empty, control falls
            // through and the key is overwritten with a one-entry list.
            if (pairModel != null && pairModel.getDomainIpModels() != null && pairModel.getDomainIpModels().size() > 0) {
                List<DomainIpModel> domainIpModelList =  pairModel.getDomainIpModels();
                boolean isNeedAdd = true;
                for (DomainIpModel model: domainIpModelList) {
                    // Entries with a null domain are skipped. Matching is exact, case-sensitive
                    // string equality, and only the first match is updated.
                    if (model.getDomain() != null && model.getDomain().equals(hwmDomainIpPair.getDomain())) {
                        isNeedAdd = false;
                        model.setIp(hwmDomainIpPair.getIpAddr());
                        break;
                    }
                }
                if (isNeedAdd) {
                    domainIpModelList.add(new DomainIpModel(hwmDomainIpPair.getDomain(), hwmDomainIpPair.getIpAddr()));
                }
                // The whole model is written back, so entries for other domains are kept.
                PreferenceUtils.save("mjet_preferences", "domainippair", GsonUtil.toJson(pairModel), Utils.getApp());
                return;
            }
        }
        DomainIpModel ipModel = new DomainIpModel(hwmDomainIpPair.getDomain(), hwmDomainIpPair.getIpAddr());
        DomainIpPairModel domainIpPair = new DomainIpPairModel();
        List<DomainIpModel> domainIpModelList = new ArrayList<>();
        domainIpModelList.add(ipModel);
        domainIpPair.setDomainIpModels(domainIpModelList);
        PreferenceUtils.save("mjet_preferences", "domainippair", GsonUtil.toJson(domainIpPair), Utils.getApp());
    }

    @Override
    public void onCallTransToConfNotify() {
        Observable.just(true).observeOn(AndroidSchedulers.mainThread()).subscribe(isOk -> {
            handleCallTransToConfNotify();
        });
    }

    private void handleCallTransToConfNotify() {
        // Called when a call becomes a conference, so the foreground service is restarted rather
        // than started or stopped.
        ForegroundServiceUtil.restartForegroundService(Utils.getApp());
    }
}
