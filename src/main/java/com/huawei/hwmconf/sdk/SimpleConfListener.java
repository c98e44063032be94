/*
 * Implements every ConfListener callback as a no-op. The callbacks cover incoming and ended
 * conferences, status and role changes, mute and hand-raise state, attendee, video and speaker
 * lists, recording, recall, anonymous join and conference lists. A subclass overrides only the
 * events it handles. No method calls another or keeps state, so overriding one callback never
 * changes how the rest behave.
 */
package com.huawei.hwmconf.sdk;

import com.huawei.conflogic.HwmConfIncomingInfo;
import com.huawei.conflogic.HwmConfListInfo;
import com.huawei.conflogic.HwmDomainIpPair;
import com.huawei.conflogic.HwmParticipantInfo;
import com.huawei.conflogic.HwmSpeakerInfo;
import com.huawei.conflogic.HwmSvcWatchInd;
import com.huawei.hwmconf.sdk.model.conf.entity.ConfInfo;
import com.huawei.hwmconf.sdk.model.conf.entity.JoinConfResult;
import com.huawei.hwmconf.sdk.model.conf.entity.ReCallInfo;

import java.util.List;

public class SimpleConfListener implements ConfListener {
    @Override
    public void onConfIncoming(HwmConfIncomingInfo info) { }

    /**
     * Ignoring leaveReason here means a subclass that overrides only onConfConnected never learns
     * when or why the conference ended.
     */
    @Override
    public void onConfEnded(int leaveReason) { }

    @Override
    public void onConfConnected() { }

    @Override
    public void onConfStatusChanged(int onConfStatusChanged) { }

    @Override
    public void onSelfRoleChanged(boolean oldIsPresenter, boolean newIsPresenter) { }

    @Override
    public void onSelfConfMuteStatusChanged(boolean isMuted) { }

    @Override
    public void onAllMuteStatusChanged(boolean isAllMuted) { }

    @Override
    public void onAllowUnMuteStatusChanged(boolean isAllowUnMute) { }

    @Override
    public void onSelfHandsStatusChanged(boolean isRaisedHands) { }

    @Override
    public void onConfInfoNotify(ConfInfo confInfo) { }

    @Override
    public void onCallTransToConfNotify() { }

    @Override
    public void onServerIpChangeNotify(HwmDomainIpPair hwmDomainIpPair) { }

    @Override
    public void onAttendeeListUpdate(List<HwmParticipantInfo> addAttendees) { }

    @Override
    public void onVideoAttendeeListUpdate(List<HwmParticipantInfo> videoParticipantInfoList) { }

    @Override
    public void onWatchNotify(List<HwmSvcWatchInd> watchIndList) { }

    @Override
    public void onWatchAttendeeLeaveNotify(String reason) { }

    /**
     * Password prompts and join failures each arrive through their own callback, and both do
     * nothing by default. A subclass that must report join problems to the user needs to override
     * both.
     */
    @Override
    public void onJoinConfNeedPwdNotify(JoinConfResult result) { }

    @Override
    public void onJoinConfFailedNotify(int resultCode, String reason) { }

    @Override
    public void onSvcConfNotify(boolean isLocked) { }

    @Override
    public void onMediaNoStreamNotify(int reason) { }

    @Override
    public void onRecordStatusChangeNotify(boolean isRecord) { }

    @Override
    public void onRecordPermissionNotify(boolean isCan) { }

    /**
     * The recall callback and the recall-connected callback are separate and both receive a type.
     * Overriding only one of them sees half of the recall sequence.
     */
    @Override
    public void onRecallNotify(ReCallInfo recallInfo, int type) { }

    @Override
    public void onRecallConnectedNotify(int type) { }

    @Override
    public void onSpeakersListNotify(List<HwmSpeakerInfo> speakerInfos) { }

    @Override
    public void onHandsUpChangeNotify(int pos, String status) { }

    @Override
    public void onMediaTraceLogNotify(String logDir) { }

    @Override
    public void onBroadcastChangeNotify(boolean localInBroadcast, int size, String userID) { }

    @Override
    public void onGetConfListNotify(List<HwmConfListInfo> cnfInfo) { }

    @Override
    public void onConfDetailNotify(ConfInfo confInfo) { }

    /**
     * Anonymous join results are split across four callbacks: needs a password, success, failure
     * and logout. A subclass that tracks anonymous joins must override every one of them to see
     * each outcome.
     */
    @Override
    public void onAnonymousJoinConfNeedPwdNotify() { }

    @Override
    public void onAnonymousJoinConfSuccessNotify(int type) { }

    @Override
    public void onAnonymousJoinConfFailNotify(int type) { }

    @Override
    public void onAnonymousJoinConfLogoutNotify(int result) { }

    @Override
    public void onAIConfRecordStateNotify(int state) { }

    @Override
    public void onGetVmrListSuccess() { }
}
