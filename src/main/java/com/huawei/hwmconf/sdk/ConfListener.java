package com.huawei.hwmconf.sdk;

import com.huawei.conflogic.HwmConfIncomingInfo;
import com.huawei.conflogic.HwmConfListInfo;
import com.huawei.conflogic.HwmDomainIpPair;
import com.huawei.conflogic.HwmParticipantInfo;
import com.huawei.conflogic.HwmSpeakerInfo;
import com.huawei.conflogic.HwmSvcWatchInd;
import com.huawei.hwmconf.sdk.common.IListener;
import com.huawei.hwmconf.sdk.model.conf.entity.ConfInfo;
import com.huawei.hwmconf.sdk.model.conf.entity.JoinConfResult;
import com.huawei.hwmconf.sdk.model.conf.entity.ReCallInfo;

import java.util.List;

/**
 * Conference event callbacks, registered with ConfApi.addListener and removed with
 * ConfApi.removeListener. The interface declares no default methods, so every implementer must
 * override each callback, and adding a method here breaks every existing implementer. Several
 * yes/no values arrive as int rather than boolean: isVideo in onMediaNoStreamNotify, isCall in
 * onRecallNotify and isloginout in onAnonymousJoinConfLogoutNotify. Handlers should compare these
 * values and not assume only two states exist. onSelfRoleChanged always reports two things
 * together: the local role and whether speaker mode is on. onHandsUpChangeNotify passes both a
 * count and a string of numbers, which can be checked against each other.
 */
public interface ConfListener extends IListener {
    /**
     * 会议已接通回调
     */
    void onConfConnected();

    /**
     * 呼叫转会议回调
     */
    void onCallTransToConfNotify();

    /**
     * 会议来电
     *
     * @param confIncomingInfo 来电信息
     */
    void onConfIncoming(HwmConfIncomingInfo confIncomingInfo);

    /**
     * 会议信息通知回调
     *
     * @param confInfo 会议信息
     */
    void onConfInfoNotify(ConfInfo confInfo);

    /**
     * 会议详细信息通知回调
     *
     * @param confInfo 会议详细信息
     */
    void onConfDetailNotify(ConfInfo confInfo);

    /**
     * 会议结束回调
     *
     * @param exitReason 退出原因
     */
    void onConfEnded(int exitReason);

    /**
     * 是否SVC会议回调
     *
     * @param isSvcConf 是否svc会议
     */
    void onSvcConfNotify(boolean isSvcConf);

    /**
     * 与会者列表更新回调
     *
     * @param attendeeList 与会者列表
     */
    void onAttendeeListUpdate(List<HwmParticipantInfo> attendeeList);

    /**
     * 与会者列表仅视频方回调
     *
     * @param videoAttendeeList 视频与会者列表
     */
    void onVideoAttendeeListUpdate(List<HwmParticipantInfo> videoAttendeeList);

    /**
     * 观看者列表回调
     *
     * @param watchInds 观看者信息
     */
    void onWatchNotify(List<HwmSvcWatchInd> watchInds);

    /**
     * 组会议通知回调
     *
     * @param confListInfo 组会议信息
     */
    void onGetConfListNotify(List<HwmConfListInfo> confListInfo);

    /**
     * 会议状态变更回调
     *
     * @param confStatus 会议状态
     */
    void onConfStatusChanged(int confStatus);

    /**
     * 多流中观看者离开会议回调
     *
     * @param indNum 离开与会者号码
     */
    void onWatchAttendeeLeaveNotify(String indNum);

    /**
     * 全场静音回调
     *
     * @param isAllMute 是否全场静音
     */
    void onAllMuteStatusChanged(boolean isAllMute);

    /**
     * 允许自行取消静音事件通知
     *
     * @param isAllowUnMute 允许自行取消静音
     */
    void onAllowUnMuteStatusChanged(boolean isAllowUnMute);

    /**
     * 自身是否会议静音通知回调
     *
     * @param isConfMute 是否会议静音
     */
    void onSelfConfMuteStatusChanged(boolean isConfMute);

    /**
     * media侧TraceLog通知回调
     *
     * @param traceLog traceLog信息
     */
    void onMediaTraceLogNotify(String traceLog);

    /**
     * 会议中收不到媒体流通知
     *
     * @param isVideo 媒体类型
     */
    void onMediaNoStreamNotify(int isVideo);

    /**
     * 录制状态回调
     *
     * @param isRecord 是否录制
     */
    void onRecordStatusChangeNotify(boolean isRecord);

    /**
     * 上报是否存在录制权限通知
     *
     * @param isHasRecordPermission 是否存在录制权限
     */
    void onRecordPermissionNotify(boolean isHasRecordPermission);

    /**
     * 是否可对某个参会者进行呼叫操作回调
     *
     * @param recallInfo 呼叫信息
     * @param isCall 是否可对某个参会者进行呼叫操作
     */
    void onRecallNotify(ReCallInfo recallInfo, int isCall);

    /**
     * AI会议记录回调
     *
     * @param recordState AI会议录制状态
     */
    void onAIConfRecordStateNotify(int recordState);

    /**
     * 呼叫已接通
     *
     * @param callType 接通类型
     */
    void onRecallConnectedNotify(int callType);

    /**
     * 服务器切换通知
     *
     * @param serverDomain 服务器域名与IP
     */
    void onServerIpChangeNotify(HwmDomainIpPair serverDomain);

    /**
     * 获取讲者列表
     *
     * @param speakerList 列表
     */
    void onSpeakersListNotify(List<HwmSpeakerInfo> speakerList);

    /**
     * 自身举手回调
     *
     * @param isSelfHands 自身是否举手
     */
    void onSelfHandsStatusChanged(boolean isSelfHands);

    /**
     * 获取自身讲者或观众
     *
     * @param isChairMan 当前角色是否是讲者
     * @param hasChairMan 讲者模式是否打开
     */
    void onSelfRoleChanged(boolean isChairMan, boolean hasChairMan);

    /**
     * 回调获取会议VMR
     */
    void onGetVmrListSuccess();

    /**
     * 广播回调
     *
     * @param isBroadcast 是否广播
     * @param broadcastUserId 广播userId
     * @param broadcastNumber 广播号码
     */
    void onBroadcastChangeNotify(boolean isBroadcast, int broadcastUserId, String broadcastNumber);

    /**
     * 举手回调
     *
     * @param hands 举手数量
     * @param handsParticipant 举手人员号码
     */
    void onHandsUpChangeNotify(int hands, String handsParticipant);

    /**
     * 匿名入会需要密码
     */
    void onAnonymousJoinConfNeedPwdNotify();

    /**
     * 匿名入会成功
     *
     * @param joinType 入会类型
     */
    void onAnonymousJoinConfSuccessNotify(int joinType);

    /**
     * 匿名入会失败
     *
     * @param failCode 失败码
     */
    void onAnonymousJoinConfFailNotify(int failCode);

    /**
     * 匿名入会登出
     *
     * @param isloginout 登出结果
     */
    void onAnonymousJoinConfLogoutNotify(int isloginout);

    /**
     * 加入会议需要密码
     *
     * @param joinConfResult 入会结果
     */
    void onJoinConfNeedPwdNotify(JoinConfResult joinConfResult);

    /**
     * 入会失败结果通知回调
     *
     * @param failCode 失败码
     * @param errorMsg 错误信息
     */
    void onJoinConfFailedNotify(int failCode, String errorMsg);
}
