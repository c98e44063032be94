package com.huawei.hwmconf.sdk;

import com.huawei.conflogic.HwmCreateConfInfo;
import com.huawei.hwmconf.sdk.model.call.entity.CallInfo;
import com.huawei.hwmfoundation.callback.HwmCallback;

/**
 * 呼叫相关
 */
public interface CallApi {
    /**
     * 获取当前正在进行的呼叫信息
     *
     * @return 呼叫信息
     */
    CallInfo getCallInfo();

    /**
     * 拨打Phone呼叫
     *
     * @param phoneNumber 对端号码
     * @param displayName 对端名称，显示用
     * @param isVideoCall 视频/语音
     * @param callback 拨打结果
     */
    void startCall(String phoneNumber, String displayName, boolean isVideoCall, HwmCallback<Integer> callback);

    /**
     * Phone呼叫转会议
     *
     * @param transInfo 转会议所需信息
     * @param callback 转会议结果
     */
    void transToConf(HwmCreateConfInfo transInfo, HwmCallback<Integer> callback);

    /**
     * 接通呼叫
     *
     * @param isVideoAccept 是否按视频接通
     * @param callback 接呼叫结果
     */
    void acceptCall(boolean isVideoAccept, HwmCallback<Integer> callback);

    /**
     * 拒绝呼叫
     *
     * @param callback 拒绝呼叫结果
     */
    void rejectCall(HwmCallback<Integer> callback);

    /**
     * 回复视频
     *
     * @param isReceiveVideo 回复视频，true接受视频，false拒绝视频
     * @param callback 结果
     */
    void replyAddVideo(boolean isReceiveVideo, HwmCallback<Integer> callback);

    /**
     * 挂断呼叫
     *
     * @param callback 挂断呼叫结果
     */
    void endCall(HwmCallback<Integer> callback);

    /**
     * 切换到视频呼叫
     *
     * @param callback 切换结果
     */
    void switchToVideo(HwmCallback<Integer> callback);

    /**
     * 切换到语音呼叫
     *
     * @param callback 切换结果
     */
    void switchToAudio(HwmCallback<Integer> callback);

    /**
     * 是否有呼叫
     *
     * @return 是否有呼叫
     */
    boolean isCallExist();

    /**
     * 是否有电话呼入
     *
     * @return 是否有电话呼入
     */
    boolean isCallImComing();

    /**
     * 是否视频呼叫
     *
     * @return 是否视频呼叫
     */
    boolean isVideoCall();

    /**
     * 呼叫是否接通
     *
     * @return 呼叫是否接通
     */
    boolean isCallConnected();

    /**
     * 是否支持pstn中继
     *
     * @return 是否支持pstn中继
     */
    boolean hasCorpPstn();
    
    /**
     * 添加监听
     *
     * @param listener 监听
     */
    void addListener(CallListener listener);

    /**
     * 移除监听
     *
     * @param listener 监听
     */
    void removeListener(CallListener listener);
}
