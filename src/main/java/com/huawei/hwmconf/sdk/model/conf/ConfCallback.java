/*
 * Engine events for one conference, delivered to the implementer. They fall into three groups. The
 * first is the outcomes of requests such as join, create, book, mute, hands up, chairman,
 * attendee, lock, record, VMR and transfer, mostly as an int result. The second is notices of
 * conference state: connection, info, attendee and speaker lists, broadcast, record permission,
 * recording, AI record state and watch. The third is anonymous-join, recall, no-stream, trace-log
 * and server address notices.
 */
package com.huawei.hwmconf.sdk.model.conf;

import com.huawei.conflogic.HwmConfConnectInfo;
import com.huawei.conflogic.HwmConfIncomingInfo;
import com.huawei.conflogic.HwmConfInfo;
import com.huawei.conflogic.HwmConfOnBigConfParamsNotify;
import com.huawei.conflogic.HwmConfOnCallTransToConfNotify;
import com.huawei.conflogic.HwmConfOnCreateconfResult;
import com.huawei.conflogic.HwmConfOnGetConfInfoResult;
import com.huawei.conflogic.HwmConfOnGetConfListResult;
import com.huawei.conflogic.HwmConfOnGetVmrListResult;
import com.huawei.conflogic.HwmConfOnMobileBroadcastChange;
import com.huawei.conflogic.HwmConfOnMobileWatchInd;
import com.huawei.conflogic.HwmConfOnRecordPermission;
import com.huawei.conflogic.HwmConfOnSpeakersListNotify;
import com.huawei.conflogic.HwmConfStateInfo;
import com.huawei.conflogic.HwmDomainIpPair;
import com.huawei.conflogic.HwmParticipantInfo;
import com.huawei.hwmconf.sdk.model.conf.entity.JoinConfResult;

import java.util.List;

public interface ConfCallback {
    void onJoinConfResult(JoinConfResult confResult);

    void onOnekeyJoinConfResult(int result);

    void onCreateConfResult(HwmConfOnCreateconfResult.Param param);

    void onBookConfResult(int result, String confId);

    void onTransToConf(HwmConfInfo confInfo);

    void onConfConnected(HwmConfConnectInfo confConnectInfo);

    void onConfInfoNotify(HwmConfInfo confInfo);

    void onAttendeelistUpdate(List<HwmParticipantInfo> participantInfos);

    /**
     * The own entry comes apart from the others, the same split that
     * ConfService.setOnlineParticipants takes and turns into one list with the local entry first.
     */
    void onOnlineAttendeelistUpdate(HwmParticipantInfo localInfo, List<HwmParticipantInfo> remoteInfoList);

    void onGetConfDetailResult(com.huawei.conflogic.HwmConfOnGetConfInfoResult.Param param);

    void onWatchNotify(HwmConfOnMobileWatchInd.Param param);

    void onConfBigParamsNotify(com.huawei.conflogic.HwmConfOnBigConfParamsNotify.Param param);

    void onConfIncoming(HwmConfIncomingInfo confIncomingInfo);

    void onSpeakersListNotify(HwmConfOnSpeakersListNotify.Param param);

    void onGetConfListResult(HwmConfOnGetConfListResult.Param param);

    /**
     * These three outcomes carry an isMute flag next to the result, so a handler learns which way
     * the change went without keeping its own record.
     */
    void onBroadcastResult(int result, boolean isMute);

    void onMuteConfResult(int result, boolean isMute);

    void onMuteAttendeeResult(int result, boolean isMute);

    void onHangupAttendeeResult(int result);

    void onAddAttendeeResult(int result);

    void onRequestChairmanResult(int result);

    void onReleaseChairmanResult(int result);

    void onTransferChairmanResult(int result);

    void onGetVmrListResult(HwmConfOnGetVmrListResult.Param param);

    /**
     * Same pattern: the hands-up flag comes with the result.
     */
    void onHandsUpResult(int result, boolean isHandsUp);

    void onConfStateInfoNotify(HwmConfStateInfo confState);

    void onConfEnded(int result);

    void onConfEndedResult(int result);

    void onBroadcastChangeNotify(com.huawei.conflogic.HwmConfOnMobileBroadcastChange.Param param);

    void onRecordPermissionNotify(HwmConfOnRecordPermission.Param param);

    void onCancelConfResult(int result);

    void onOnekeyEnterConfFailedNotify(int result, String reason);

    void onRecordStatusNotify(int state);

    void onWatchAttendeeLeaveNotify(String watchId);

    void onChangeVmrResult(int result);

    /**
     * Four anonymous-join notices: success and failure with a result code, whether a password is
     * needed, and logout.
     */
    void onAnonymousJoinConfSuccessNotify(int result);

    void onAnonymousJoinConfFailNotify(int result);

    void onAnonymousJoinConfNeedPwdNotify(boolean isNeedPwd);

    void onAnonymousJoinConfLogoutNotify(int result);

    void onCallTransToConfNotify(com.huawei.conflogic.HwmConfOnCallTransToConfNotify.Param param);

    void onCallTransToConfResult(int result);

    void onMediaNoStreamNotify(int duration);

    /**
     * Recall details arrive as four ints; openMic and openCam are passed as ints, not booleans.
     */
    void onRecallNotify(int status, int openMic, int openCam, int recallType);

    void onMediaTraceLogNotify(String traceLog);

    /**
     * Hands over a domain and IP pair when the server address changes.
     */
    void onServerIpChangeNotify(HwmDomainIpPair hwmDomainIpPair);

    void onModifyConfResult(int result);

    void onLockConfResult(int result);

    void onOperateAIConfRecordResult(int result);

    void onAIConfRecordStateNotify(int aiRecState);
}
