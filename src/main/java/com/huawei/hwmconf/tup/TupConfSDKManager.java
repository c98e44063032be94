/*
 * Two-way bridge between the conference engine singleton and the SDK's callback interfaces.
 * Outbound, most methods call HwmConfInterface directly and return its int code. Inbound, the
 * private constructor registers this object as the engine's notify callback, so loading the eager
 * singleton is what starts delivery. Each notification is passed to whichever of four receiver
 * fields covers it and is dropped if that field is null. Only the call-to-conference transfer
 * notifications reach two receivers, and only the join result is repackaged into a new object
 * first.
 */
package com.huawei.hwmconf.tup;

import com.huawei.conflogic.HwmBasicNotifyInfo;
import com.huawei.conflogic.HwmCallRecordInfo;
import com.huawei.conflogic.HwmChangeVmrInfo;
import com.huawei.conflogic.HwmConfConnectInfo;
import com.huawei.conflogic.HwmConfInfo;
import com.huawei.conflogic.HwmConfInterface;
import com.huawei.conflogic.HwmConfNotifyCallback;
import com.huawei.conflogic.HwmConfOnBigConfParamsNotify;
import com.huawei.conflogic.HwmConfOnCallConnectedNotify;
import com.huawei.conflogic.HwmConfOnCallTransToConfNotify;
import com.huawei.conflogic.HwmConfOnCreateconfResult;
import com.huawei.conflogic.HwmConfOnGetConfInfoResult;
import com.huawei.conflogic.HwmConfOnGetConfListResult;
import com.huawei.conflogic.HwmConfOnGetVmrListResult;
import com.huawei.conflogic.HwmConfOnMobileBroadcastChange;
import com.huawei.conflogic.HwmConfStateInfo;
import com.huawei.conflogic.HwmDeviceInfoNotify;
import com.huawei.conflogic.HwmDialogStreamInfo;
import com.huawei.conflogic.HwmGetConfInfoParam;
import com.huawei.conflogic.HwmMobileRemoteViewHandleInfo;
import com.huawei.conflogic.HwmParticipantInfo;
import com.huawei.conflogic.HwmVideoHdAccelerate;
import com.huawei.hwmconf.sdk.model.call.CallCallback;
import com.huawei.hwmconf.sdk.model.conf.ConfCallback;
import com.huawei.hwmconf.sdk.model.conf.entity.JoinConfResult;
import com.huawei.hwmconf.sdk.model.device.DeviceCallback;
import com.huawei.hwmconf.sdk.model.pairconf.PairConfCallback;
import com.huawei.hwmlogger.HCLog;
import com.huawei.videoengine.JNIBridge;

import java.util.List;

/**
 * The SDK's side of the conference engine: requests that are not tied to one conference or call
 * go to the engine from here, and every engine notification comes back here and is handed to the
 * conference, call, device or pairing callback that the API objects registered.
 */
public class TupConfSDKManager implements HwmConfNotifyCallback {
    private static final String TAG = "TupConfSDKManager";
    /**
     * Created when the class loads, so the engine registration in the constructor happens on first
     * use of TupConfSDKManager.
     */
    private static final TupConfSDKManager INSTANCE = new TupConfSDKManager();

    /**
     * There are four receivers, one each for conference, call, device and pairing notifications.
     * Each setter replaces the previous receiver outright because there is no list, so a second
     * registrant displaces the first. Setting null turns that group off.
     */
    private ConfCallback confCallback;
    private CallCallback callCallback;
    private DeviceCallback deviceCallback;
    private PairConfCallback pairConfCallback;

    /**
     * The constructor is private and runs only for INSTANCE, so this class registers with the
     * engine exactly once.
     */
    private TupConfSDKManager() {
        HwmConfInterface.getInstance().setNotifyCallback(this);
    }

    public static TupConfSDKManager getInstance() {
        return INSTANCE;
    }

    public void setConfCallback(ConfCallback confCallback) {
        this.confCallback = confCallback;
    }

    public void setCallCallback(CallCallback callCallback) {
        this.callCallback = callCallback;
    }

    public void setDeviceCallback(DeviceCallback deviceCallback) {
        this.deviceCallback = deviceCallback;
    }

    public void setPairConfCallback(PairConfCallback pairConfCallback) {
        this.pairConfCallback = pairConfCallback;
    }

    /**
     * The name goes to the engine unchanged; no null or empty check is made here.
     */
    public void setSelfInfo(String name) {
        HwmConfInterface.getInstance().setSelfInfo(name);
    }

    /**
     * 1 when the enterprise may dial out to phone numbers, as the engine has it from the login.
     */
    public int corpPstn() {
        // The engine is asked on every call; nothing is cached here.
        return HwmConfInterface.getInstance().getCorpPstn();
    }

    /**
     * The return value is only the engine's immediate code. Detail results of this kind come back
     * later through onGetConfDetailResult below.
     */
    public int getConfDetail(HwmGetConfInfoParam param) {
        return HwmConfInterface.getInstance().getConfDetail(param);
    }

    public int cancelConf(String confId) {
        return HwmConfInterface.getInstance().cancelConf(confId);
    }

    public int changeVmrInfo(HwmChangeVmrInfo info) {
        return HwmConfInterface.getInstance().changeVmrInfo(info);
    }

    public int getVmrList() {
        return HwmConfInterface.getInstance().getVmrList();
    }

    /**
     * The engine's object is returned as it is, whatever it contains, without a wrapper or a copy.
     */
    public HwmDialogStreamInfo getQos() {
        return HwmConfInterface.getInstance().getQos();
    }

    public HwmDeviceInfoNotify getDeviceInfo(int deviceType) {
        return HwmConfInterface.getInstance().getDeviceInfo(deviceType);
    }

    /**
     * Hardware codecs are used where the device's MediaCodec offers H.264.
     */
    public HwmVideoHdAccelerate getHdAccelerate() {
        // A new object is built on each call rather than cached, so it always reflects the current
        // JNIBridge answers.
        HwmVideoHdAccelerate accelerate = new HwmVideoHdAccelerate();
        // Each flag is encoded as 1 for supported and 0 for not. For example, a device with an
        // H.264 decoder but no encoder gets decoder 1 and encoder 0.
        accelerate.setHdDecoder(JNIBridge.isAVCDecoderSupported() ? 1 : 0);
        accelerate.setHdEncoder(JNIBridge.isAVCEncoderSupported() ? 1 : 0);
        return accelerate;
    }

    /**
     * type, index and scaleMode go to the engine as given; no range check is made here.
     */
    public int updateVideoWindow(int type, int index, int scaleMode) {
        return HwmConfInterface.getInstance().updateVideoWindow(type, index, scaleMode);
    }

    public int controlRenderVideo(int renderIndex, boolean enable) {
        return HwmConfInterface.getInstance().controlRenderVideo(renderIndex, enable);
    }

    public int setVideoRenderInfo(int type, int mode) {
        return HwmConfInterface.getInstance().setVideoRenderInfo(type, mode);
    }

    public int setMobileRemoteViewHandle(HwmMobileRemoteViewHandleInfo handle) {
        return HwmConfInterface.getInstance().setMobileRemoteViewHandle(handle);
    }

    /**
     * Without an argument: switches to the next camera.
     */
    public int openCamera() {
        // The overloads reach different engine methods: openCamera() goes to switchCamera, while
        // openCamera(true) or openCamera(false) goes to openCamera.
        return HwmConfInterface.getInstance().switchCamera();
    }

    public int openCamera(boolean open) {
        return HwmConfInterface.getInstance().openCamera(open);
    }

    public int openBeauty(boolean open) {
        return HwmConfInterface.getInstance().openBeauty(open);
    }

    public int openPreview(int width, int height) {
        return HwmConfInterface.getInstance().openPreview(width, height);
    }

    public int setMicMute(boolean mute) {
        return HwmConfInterface.getInstance().setMicMute(mute);
    }

    /**
     * The value is forwarded unchanged under the engine's name, setOrientation.
     */
    public int mobileOrientationChanged(int orientation) {
        return HwmConfInterface.getInstance().setOrientation(orientation);
    }

    public int phoneStateChanged(int state) {
        return HwmConfInterface.getInstance().phoneStateChanged(state);
    }

    public void onAudioRouteChange(boolean headset, boolean bluetooth, boolean speaker) {
        HCLog.i(TAG, " onAudioRouteChange headset: " + headset + " bluetooth: " + bluetooth + " speaker: " + speaker);
        // Only the headset flag reaches the engine, as 1 or 0; bluetooth and speaker go only to
        // the callback. For example, headset false with bluetooth true sets 0.
        HwmConfInterface.getInstance().setHasOtherAudioDev(headset ? 1 : 0);
        // The engine is already updated by this point, even when no device callback is set.
        if (deviceCallback != null) {
            deviceCallback.onAudioRouteChange(headset, bluetooth, speaker);
        }
    }

    // Engine notifications, handed on.

    @Override
    public void onCreateConfResult(HwmConfOnCreateconfResult.Param param) {
        // Every forward is guarded like this. A notification that arrives before setConfCallback,
        // or after it was set to null, is dropped without logging.
        if (confCallback != null) {
            confCallback.onCreateConfResult(param);
        }
    }

    @Override
    public void onBookConfResult(int result, String confId) {
        if (confCallback != null) {
            confCallback.onBookConfResult(result, confId);
        }
    }

    /**
     * This is the only notification handler that builds a new object: the three engine values are
     * copied into a JoinConfResult before forwarding.
     */
    @Override
    public void onJoinConfResult(int result, boolean needPwd, String confId) {
        // The result object is built even when confCallback is null, and is then simply discarded.
        JoinConfResult joinConfResult = new JoinConfResult();
        joinConfResult.setResult(result);
        joinConfResult.setNeedPwd(needPwd);
        joinConfResult.setConfId(confId);
        if (confCallback != null) {
            confCallback.onJoinConfResult(joinConfResult);
        }
    }

    @Override
    public void onOnekeyJoinConfResult(int result) {
        if (confCallback != null) {
            confCallback.onOnekeyJoinConfResult(result);
        }
    }

    /**
     * reason is handed on exactly as received.
     */
    @Override
    public void onOnekeyEnterConfFailedNotify(int result, String reason) {
        if (confCallback != null) {
            confCallback.onOnekeyEnterConfFailedNotify(result, reason);
        }
    }

    @Override
    public void onAnonymousJoinConfSuccessNotify(int result) {
        if (confCallback != null) {
            confCallback.onAnonymousJoinConfSuccessNotify(result);
        }
    }

    @Override
    public void onAnonymousJoinConfFailNotify(int result) {
        if (confCallback != null) {
            confCallback.onAnonymousJoinConfFailNotify(result);
        }
    }

    @Override
    public void onAnonymousJoinConfLogoutNotify(int result) {
        if (confCallback != null) {
            confCallback.onAnonymousJoinConfLogoutNotify(result);
        }
    }

    @Override
    public void onConfConnected(HwmConfConnectInfo confConnectInfo) {
        if (confCallback != null) {
            confCallback.onConfConnected(confConnectInfo);
        }
    }

    @Override
    public void onConfInfoNotify(HwmConfInfo confInfo) {
        if (confCallback != null) {
            confCallback.onConfInfoNotify(confInfo);
        }
    }

    /**
     * The list reference is passed on without copying, so the receiver holds the same list object
     * the engine gave.
     */
    @Override
    public void onAttendeelistUpdate(List<HwmParticipantInfo> participantInfos) {
        if (confCallback != null) {
            confCallback.onAttendeelistUpdate(participantInfos);
        }
    }

    @Override
    public void onConfStateInfoNotify(HwmConfStateInfo confState) {
        if (confCallback != null) {
            confCallback.onConfStateInfoNotify(confState);
        }
    }

    @Override
    public void onConfBigParamsNotify(HwmConfOnBigConfParamsNotify.Param param) {
        if (confCallback != null) {
            confCallback.onConfBigParamsNotify(param);
        }
    }

    @Override
    public void onBroadcastChangeNotify(HwmConfOnMobileBroadcastChange.Param param) {
        if (confCallback != null) {
            confCallback.onBroadcastChangeNotify(param);
        }
    }

    @Override
    public void onRecordStatusNotify(int state) {
        if (confCallback != null) {
            confCallback.onRecordStatusNotify(state);
        }
    }

    /**
     * The conference ending does not clear confCallback; the same receiver keeps getting later
     * notifications.
     */
    @Override
    public void onConfEnded(int result) {
        if (confCallback != null) {
            confCallback.onConfEnded(result);
        }
    }

    @Override
    public void onGetConfDetailResult(HwmConfOnGetConfInfoResult.Param param) {
        if (confCallback != null) {
            confCallback.onGetConfDetailResult(param);
        }
    }

    @Override
    public void onGetConfListResult(HwmConfOnGetConfListResult.Param param) {
        if (confCallback != null) {
            confCallback.onGetConfListResult(param);
        }
    }

    @Override
    public void onGetVmrListResult(HwmConfOnGetVmrListResult.Param param) {
        if (confCallback != null) {
            confCallback.onGetVmrListResult(param);
        }
    }

    @Override
    public void onChangeVmrResult(int result) {
        if (confCallback != null) {
            confCallback.onChangeVmrResult(result);
        }
    }

    @Override
    public void onCancelConfResult(int result) {
        if (confCallback != null) {
            confCallback.onCancelConfResult(result);
        }
    }

    @Override
    public void onModifyConfResult(int result) {
        if (confCallback != null) {
            confCallback.onModifyConfResult(result);
        }
    }

    @Override
    public void onLockConfResult(int result) {
        if (confCallback != null) {
            confCallback.onLockConfResult(result);
        }
    }

    @Override
    public void onOperateAIConfRecordResult(int result) {
        if (confCallback != null) {
            confCallback.onOperateAIConfRecordResult(result);
        }
    }

    /**
     * The result code and the isMute flag are both passed through unchanged.
     */
    @Override
    public void onMuteConfResult(int result, boolean isMute) {
        if (confCallback != null) {
            confCallback.onMuteConfResult(result, isMute);
        }
    }

    @Override
    public void onMuteAttendeeResult(int result, boolean isMute) {
        if (confCallback != null) {
            confCallback.onMuteAttendeeResult(result, isMute);
        }
    }

    @Override
    public void onHangupAttendeeResult(int result) {
        if (confCallback != null) {
            confCallback.onHangupAttendeeResult(result);
        }
    }

    @Override
    public void onAddAttendeeResult(int result) {
        if (confCallback != null) {
            confCallback.onAddAttendeeResult(result);
        }
    }

    @Override
    public void onRequestChairmanResult(int result) {
        if (confCallback != null) {
            confCallback.onRequestChairmanResult(result);
        }
    }

    @Override
    public void onReleaseChairmanResult(int result) {
        if (confCallback != null) {
            confCallback.onReleaseChairmanResult(result);
        }
    }

    @Override
    public void onTransferChairmanResult(int result) {
        if (confCallback != null) {
            confCallback.onTransferChairmanResult(result);
        }
    }

    @Override
    public void onHandsUpResult(int result, boolean isHandsUp) {
        if (confCallback != null) {
            confCallback.onHandsUpResult(result, isHandsUp);
        }
    }

    @Override
    public void onBroadcastResult(int result, boolean isBroadcast) {
        if (confCallback != null) {
            confCallback.onBroadcastResult(result, isBroadcast);
        }
    }

    /**
     * Call notifications go only to callCallback; a conference receiver alone never sees them.
     */
    @Override
    public void onCallIncoming(HwmBasicNotifyInfo info) {
        if (callCallback != null) {
            callCallback.onCallIncoming(info);
        }
    }

    @Override
    public void onCallConnected(HwmConfOnCallConnectedNotify.Param param) {
        if (callCallback != null) {
            callCallback.onCallConnected(param);
        }
    }

    @Override
    public void onCallEnded(HwmCallRecordInfo info) {
        if (callCallback != null) {
            callCallback.onCallEnded(info);
        }
    }

    @Override
    public void onCallSessionModify(int callType) {
        if (callCallback != null) {
            callCallback.onCallSessionModify(callType);
        }
    }

    @Override
    public void onStopCallRingNotify() {
        if (callCallback != null) {
            callCallback.onStopCallRingNotify();
        }
    }

    /**
     * The call side drops its call; the conference side takes the new conference.
     */
    @Override
    public void onCallTransToConfNotify(HwmConfOnCallTransToConfNotify.Param param) {
        // The call side is told first and gets no argument; the conference side then gets the
        // param. Each side is skipped on its own if its receiver is null.
        if (callCallback != null) {
            callCallback.onCallTransToConfNotify();
        }
        if (confCallback != null) {
            confCallback.onCallTransToConfNotify(param);
        }
    }

    @Override
    public void onCallTransToConfResult(int result) {
        // Both sides get the same result code, call side first; here the call side receives the
        // argument too.
        if (callCallback != null) {
            callCallback.onCallTransToConfResult(result);
        }
        if (confCallback != null) {
            confCallback.onCallTransToConfResult(result);
        }
    }

    @Override
    public void onPairResultNotify(int pairMode, int result) {
        // Pairing outcomes reach only pairConfCallback. It must be set before
        // PairConfService.startQrCodePair, or the results are dropped.
        if (pairConfCallback != null) {
            pairConfCallback.onPairResultNotify(pairMode, result);
        }
    }

    @Override
    public void onPairCancelNotify(int result) {
        if (pairConfCallback != null) {
            pairConfCallback.onPairCancelNotify(result);
        }
    }

    @Override
    public void onJoinPairConfResultNotify(int joinPairResult, int result) {
        if (pairConfCallback != null) {
            pairConfCallback.onJoinPairConfResultNotify(joinPairResult, result);
        }
    }

    @Override
    public void onDeviceStateNotify(int deviceType, int deviceStatus) {
        // Device type and status go to deviceCallback unchanged. Its audio-route method is fed
        // from onAudioRouteChange above rather than from an engine notification.
        if (deviceCallback != null) {
            deviceCallback.onDeviceStateNotify(deviceType, deviceStatus);
        }
    }
}
