package com.huawei.hwmconf.sdk;

import com.huawei.conflogic.HwmAddAttendeeInfo;
import com.huawei.conflogic.HwmAnonymousConfInfo;
import com.huawei.conflogic.HwmBookConfInfo;
import com.huawei.conflogic.HwmChangeVmrInfo;
import com.huawei.conflogic.HwmConfListInfo;
import com.huawei.conflogic.HwmCreateConfInfo;
import com.huawei.conflogic.HwmDialogStreamInfo;
import com.huawei.conflogic.HwmGetConfInfoResult;
import com.huawei.conflogic.HwmJoinConfByIdParam;
import com.huawei.conflogic.HwmLinkConfInfo;
import com.huawei.conflogic.HwmModifyConfInfo;
import com.huawei.conflogic.HwmOneKeyEnterConfParamEx;
import com.huawei.conflogic.HwmParticipantInfo;
import com.huawei.conflogic.HwmSpeakerInfo;
import com.huawei.conflogic.HwmVmrInfo;
import com.huawei.hwmconf.sdk.model.conf.entity.ConfInfo;
import com.huawei.hwmfoundation.callback.HwmCallback;

import java.util.List;

/**
 * 会议相关
 */
public interface ConfApi {
    /**
     * 获取当前会议信息
     *
     * @return 会议信息
     */
    ConfInfo getConfInfo();

    /**
     * 加入会议
     *
     * @param joinConfParam 加入会议所需参数
     * @param callback 加入结果
     */
    void joinConfById(HwmJoinConfByIdParam joinConfParam, HwmCallback<Integer> callback);

    /**
     * 匿名入会
     *
     * @param anonymousConfInfo 匿名入会参数
     * @param callback 入会结果
     */
    void anonymousJoinConf(HwmAnonymousConfInfo anonymousConfInfo, HwmCallback<Integer> callback);

    /**
     * 链接加入会议
     *
     * @param linkConfInfo 链接加入会议参数
     * @param callback 加入结果
     */
    void linkJoinConf(HwmLinkConfInfo linkConfInfo, HwmCallback<Integer> callback);

    /**
     * 一键加入会议
     *
     * @param oneKeyEnterConfInfo 加入会议参数
     * @param callback 加入结果
     */
    void joinConfOneKey(HwmOneKeyEnterConfParamEx oneKeyEnterConfInfo, HwmCallback<Integer> callback);

    /**
     * 创建会议
     *
     * @param confInfo 会议参数
     * @param callback 创建结果
     */
    void createConf(HwmCreateConfInfo confInfo, HwmCallback<Integer> callback);

    /**
     * 预约会议
     *
     * @param confInfo 预约会议参数
     * @param callback 安排会议结果
     */
    void bookConf(HwmBookConfInfo confInfo, HwmCallback<ConfInfo> callback);

    /**
     * 修改会议
     *
     * @param modifyConfInfo 修改会议参数
     * @param callback 修改结果
     */
    void modifyConf(HwmModifyConfInfo modifyConfInfo, HwmCallback<Integer> callback);

    /**
     * 主持人取消预约会议
     *
     * @param confId  会议confId
     * @param callback 取消会议结果
     */
    void cancelConf(String confId, HwmCallback<Integer> callback);

    /**
     *  获取个人VMR
     */
    void getVmrList();

    /**
     * 修改VMR
     *
     * @param vmrInfo  修改VmrID信息
     * @param callback  修改VmrID结果
     */
    void changeVmrInfo(HwmChangeVmrInfo vmrInfo, HwmCallback<Integer> callback);

    /**
     * 会议是否处于连接状态
     *
     * @return 是否接通
     */
    boolean isConfConnected();

    /**
     * 会议过程中，邀请与会人员
     *
     * @param addAttendeeInfo  邀请与会人员所需参数
     * @param callback  结果回调
     */
    void addAttendee(HwmAddAttendeeInfo addAttendeeInfo, HwmCallback<Integer> callback);

    /**
     * 结束会议
     *
     * @param callback  结束结果
     */
    void endConf(HwmCallback<Integer> callback);

    /**
     * 让某个与会者从会议中离开
     *
     * @param userId  离开与会者userId
     * @param callback 结果回调
     */
    void leaveConf(int userId, HwmCallback<Integer> callback);

    /**
     * 静音到扬声器模式，设置所有与会者麦克风状态中某一个主持人静音标记为静音或者不静音(主持人)
     *
     * @param isMute  true：静音，false：不静音
     * @param isMuteSelf  true：主持人静音，false：主持人不静音
     * @param callback 结果回调
     */
    void muteConf(boolean isMute, boolean isMuteSelf, HwmCallback<Boolean> callback);

    /**
     * 静音或取消静音某个与会者
     *
     * @param userId 与会者userId
     * @param isMute true：静音，false：不静音
     * @param callback 结果回调
     */
    void muteAttendee(int userId, boolean isMute, HwmCallback<Integer> callback);

    /**
     * 举手或者放下举手
     *
     * @param userId 与会者userId
     * @param isHandsUp true:举手，false:放下举手
     * @param callback 结果回调
     */
    void raiseHand(int userId, boolean isHandsUp, HwmCallback<Boolean> callback);

    /**
     * 广播或取消广播与会者
     *
     * @param userId 与会者userId
     * @param isBroadcast true: 广播，false: 取消广播
     * @param callback 结果回调
     */
    void broadcastAttendee(int userId, boolean isBroadcast, HwmCallback<Boolean> callback);

    /**
     * 查询举手列表
     *
     * @return 举手列表
     */
    String getHandsUpParticipant();

    /**
     * 设置参会者名称
     *
     * @param nickName 用户昵称
     * @param callback 结果回调
     */
    void changeAttendeeNickName(String nickName, HwmCallback<Integer> callback);

    /**
     * 查看所有与会者
     *
     * @return 与会者列表
     */
    List<HwmParticipantInfo> getAllParticipants();

    /**
     * 查看在线参会者
     *
     * @return 与会者列表
     */
    List<HwmParticipantInfo> getOnlineParticipants();

    /**
     * 取消呼叫某一个参会者
     *
     * @param number 与会者number
     * @param callback 结果回调
     */
    @Deprecated
    void recallAttendee(String number, HwmCallback<Integer> callback);

    /**
     * 强制与会者挂断
     *
     * @param userId 与会者userId
     * @param callback 结果回调
     */
    void hangupAttendee(int userId, HwmCallback<Integer> callback);

    /**
     * 主持人转移
     *
     * @param userId 与会者userId
     * @param callback 结果回调
     */
    void transferChairman(int userId, HwmCallback<Integer> callback);

    /**
     * 录制控制
     *
     * @param isStart true:开始录制,false:结束录制
     * @param callback 结果回调
     */
    void recordControl(boolean isStart, HwmCallback<Integer> callback);

    /**
     * 操作AI会议录制
     *
     * @param recordAction AI会议记录操作
     * @param callback 结果回调
     */
    void operateAIConfRecord(final int recordAction, HwmCallback<Integer> callback);

    /**
     * 锁定会议
     *
     * @param isLock  是否锁定会议
     * @param callback 结果回调
     */
    void lockConf(int isLock, HwmCallback<Integer> callback);

    /**
     * 设定会议主持人
     *
     * @param hostPin  主持人PIN码
     * @param callback 结果回调
     */
    void requestChairman(String hostPin, HwmCallback<Integer> callback);

    /**
     * 释放主持人
     *
     * @param callback 结果回调
     */
    void releaseChairman(HwmCallback<Integer> callback);

    /**
     * 是否允许与会者自行取消静音（主持人）
     *
     * @param isAllow  true:允许与会者自行取消静音
     * @param callback 结果回调
     */
    void allowAttendeeUnMute(boolean isAllow, HwmCallback<Integer> callback);

    /**
     * 获取与会者当前广播状态
     *
     * @return 广播状态
     */
    boolean isBroadcast();

    /**
     * 显示当前组的广播与会者号码
     *
     * @return 广播与会者号码
     */
    String getBroadcastNumber();

    /**
     * 接通安排的会议
     *
     * @param isVideoAccept 是否按视频接通
     * @param callback 接通安排的会议结果
     */
    void acceptConf(boolean isVideoAccept, HwmCallback<Integer> callback);

    /**
     * 拒绝安排的会议
     *
     * @param callback  拒绝安排的会议
     */
    void rejectConf(HwmCallback<Integer> callback);

    /**
     * 根据会议ID获取会议详细信息
     *
     * @param confId 会议的ConfId
     * @param callback 获取会议详细信息结果
     */
    void getConfDetail(String confId, HwmCallback<HwmGetConfInfoResult> callback);

    /**
     * 获取会议列表
     *
     * @return 会议列表
     */
    List<HwmConfListInfo> getConfList();

    /**
     * 加入已存在的固定会议
     *
     * @param confId 会议的ConfId
     * @param callback 加入结果
     */
    @Deprecated
    void joinConfInConfList(String confId, HwmCallback<Integer> callback);

    /**
     * 获取双流相关数据
     *
     * @param callback 结果回调
     */
    void getQos(HwmCallback<HwmDialogStreamInfo> callback);

    /**
     * 多流模式分屏数量变化
     *
     * @param lastPageIndex  当前页码
     * @param totalPage      总页码
     * @param lastPageMember 当前页成员个数
     * @param totalMember    总成员个数
     * @param streamType     HwmVideoSourceCnsStreamType-码流类型
     */
    void multiStreamPageInfoChangeNotify(int lastPageIndex, int totalPage, int lastPageMember, int totalMember, int streamType);

    /**
     * 判断是否有讲者观众功能
     *
     * @return 是否有讲者观众功能
     */
    boolean hasChairMan();

    /**
     * 是否是讲者
     *
     * @return 是否是讲者
     */
    boolean isChairMan();

    /**
     * 获取当前与会者列表的讲者列表
     *
     * @return 当前与会者列表的讲者列表
     */
    List<HwmSpeakerInfo> getSpeakers();

    /**
     * PSTN呼叫是否可用
     *
     * @return PSTN呼叫是否可用
     */
    boolean hasCorpPstn();

    /**
     * 是否有录制权限
     *
     * @return 是否有录制权限
     */
    boolean isHasRecordPermission();

    /**
     * 是否是视频会议
     *
     * @return 是否是视频会议
     */
    boolean isVideoConf();

    /**
     * 获取组会议ID
     *
     * @return 组会议ID
     */
    String getGroupUri();

    /**
     * 是否有来电
     *
     * @return 是否有来电
     */
    boolean isConfInComing();

    /**
     * 获取会议状态
     *
     * @return 会议状态
     */
    int getConfStatus();

    /**
     * 获取会议开始时间
     *
     * @return 会议开始时间
     */
    long getConfStartTime();

    /**
     * 是否存在会议
     *
     * @return 是否存在会议
     */
    boolean isConfExist();

    /**
     * 是否静音
     *
     * @return 是否静音
     */
    boolean isAllMute();

    /**
     * 是否允许自行取消静音
     *
     * @return 是否允许自行取消静音
     */
    boolean isAllowUnMute();

    /**
     * 本端是否手动举手
     *
     * @return 本端是否手动举手
     */
    boolean isHandsUp();

    /**
     * 在线人数
     */
    int getOnlineParticipantCount();

    /**
     * 举手人数
     */
    int getHandsUpCount();

    /**
     * 获取本端号码
     */
    String getSelfNumber();

    /**
     * 获取本端的用户ID
     *
     * @return 本端的用户ID
     */
    int getSelfUserId();

    /**
     * 获取广播者的用户ID
     *
     * @return 广播者的用户ID
     */
    int getBroadcastUserId();

    /**
     * 是否会议中主持人静音
     *
     * @return 是否会议中主持人静音
     */
    boolean isSelfConfMute();

    /**
     * 是否支持双流
     *
     * @return 是否支持双流
     */
    boolean isSvcConf();

    /**
     * 添加监听
     *
     * @param listener 监听
     */
    void addListener(ConfListener listener);

    /**
     * 移除监听
     *
     * @param listener 监听
     */
    void removeListener(ConfListener listener);

    /**
     * 获取VMRInfo
     *
     * @return VMRInfo
     */
    HwmVmrInfo getVmrInfo();
}
