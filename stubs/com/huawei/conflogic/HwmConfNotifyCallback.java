// Stand-in for the native conference engine (conflogic): the notifications the engine sends up.
package com.huawei.conflogic;

import java.util.List;

public interface HwmConfNotifyCallback {
    void onCreateConfResult(HwmConfOnCreateconfResult.Param param);

    void onBookConfResult(int result, String confId);

    void onJoinConfResult(int result, boolean needPwd, String confId);

    void onOnekeyJoinConfResult(int result);

    void onOnekeyEnterConfFailedNotify(int result, String reason);

    void onAnonymousJoinConfSuccessNotify(int result);

    void onAnonymousJoinConfFailNotify(int result);

    void onAnonymousJoinConfLogoutNotify(int result);

    void onConfConnected(HwmConfConnectInfo confConnectInfo);

    void onConfInfoNotify(HwmConfInfo confInfo);

    void onAttendeelistUpdate(List<HwmParticipantInfo> participantInfos);

    void onConfStateInfoNotify(HwmConfStateInfo confState);

    void onConfBigParamsNotify(HwmConfOnBigConfParamsNotify.Param param);

    void onBroadcastChangeNotify(HwmConfOnMobileBroadcastChange.Param param);

    void onRecordStatusNotify(int state);

    void onConfEnded(int result);

    void onGetConfDetailResult(HwmConfOnGetConfInfoResult.Param param);

    void onGetConfListResult(HwmConfOnGetConfListResult.Param param);

    void onGetVmrListResult(HwmConfOnGetVmrListResult.Param param);

    void onChangeVmrResult(int result);

    void onCancelConfResult(int result);

    void onModifyConfResult(int result);

    void onLockConfResult(int result);

    void onOperateAIConfRecordResult(int result);

    void onMuteConfResult(int result, boolean isMute);

    void onMuteAttendeeResult(int result, boolean isMute);

    void onHangupAttendeeResult(int result);

    void onAddAttendeeResult(int result);

    void onRequestChairmanResult(int result);

    void onReleaseChairmanResult(int result);

    void onTransferChairmanResult(int result);

    void onHandsUpResult(int result, boolean isHandsUp);

    void onBroadcastResult(int result, boolean isBroadcast);

    void onCallIncoming(HwmBasicNotifyInfo info);

    void onCallConnected(HwmConfOnCallConnectedNotify.Param param);

    void onCallEnded(HwmCallRecordInfo info);

    void onCallSessionModify(int callType);

    void onStopCallRingNotify();

    void onCallTransToConfNotify(HwmConfOnCallTransToConfNotify.Param param);

    void onCallTransToConfResult(int result);

    void onPairResultNotify(int pairMode, int result);

    void onPairCancelNotify(int result);

    void onJoinPairConfResultNotify(int joinPairResult, int result);

    void onDeviceStateNotify(int deviceType, int deviceStatus);
}
