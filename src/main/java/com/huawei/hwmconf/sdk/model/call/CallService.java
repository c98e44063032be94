/*
 * Holds the CallInfo for the current call and forwards requests to the HwmConfInterface singleton,
 * returning the engine's code. Only startCall changes callStatus itself; every other status,
 * state, id, start time and success flag is written only through the setters.
 */
package com.huawei.hwmconf.sdk.model.call;

import com.huawei.conflogic.HwmConfInterface;
import com.huawei.conflogic.HwmCreateConfInfo;
import com.huawei.hwmconf.sdk.constant.CallConstants;
import com.huawei.hwmconf.sdk.model.call.entity.CallInfo;

/**
 * One 1:1 call: its state as the engine reports it and the requests that act on it. The status
 * is a CallConstants.CALL_STATUS: CALL_INCOMING, CALL_START (calling), CALL_CONNECTED or CALL_IDLE
 * (ended).
 */
public class CallService {
    private final CallInfo callInfo = new CallInfo();
    private int callStatus = CallConstants.CALL_STATUS.CALL_IDLE;
    /**
     * callState is kept apart from callStatus and is read and written only through its own
     * accessors.
     */
    private int callState;
    private boolean callSuccess;

    /**
     * Looked up on every call rather than cached in a field.
     */
    private static HwmConfInterface engine() {
        return HwmConfInterface.getInstance();
    }

    public int startCall(String peerName, String peerNumber, boolean isVideo) {
        // Peer and type are stored before the engine is asked, so callInfo holds them even if the
        // start fails.
        setPeerName(peerName);
        setPeerNumber(peerNumber);
        setCallType(isVideo ? CallConstants.CALL_TYPE.CALL_TYPE_VIDEO : CallConstants.CALL_TYPE.CALL_TYPE_AUDIO);
        int result = engine().startCall(peerName, peerNumber, isVideo);
        // Status moves to CALL_START only on a 0 result. On any other code it stays as it was,
        // which is CALL_IDLE for a new service.
        if (result == 0) {
            callStatus = CallConstants.CALL_STATUS.CALL_START;
        }
        return result;
    }

    public int acceptCall(boolean isVideo) {
        // Accept, reject and end only forward to the engine; callStatus is not changed here.
        return engine().acceptCall(isVideo);
    }

    public int rejectCall() {
        return engine().rejectCall();
    }

    public int endCall() {
        return engine().endCall();
    }

    public int switchToAudio() {
        return engine().switchCallType(false);
    }

    public int switchToVideo() {
        return engine().switchCallType(true);
    }

    /**
     * Accepting the peer's request to add video turns the call into a video call.
     */
    public int replyAddVideo(boolean isAccept) {
        // A refusal sends nothing to the engine and returns 0.
        return isAccept ? engine().switchCallType(true) : 0;
    }

    public int transToConf(HwmCreateConfInfo info) {
        return engine().transToConf(info);
    }

    public boolean isVideo() {
        // After startCall this follows the isVideo argument given there.
        return callInfo.getCallType() == CallConstants.CALL_TYPE.CALL_TYPE_VIDEO;
    }

    public CallInfo getCallInfo() {
        return callInfo;
    }

    public int getCallStatus() {
        return callStatus;
    }

    public void setCallStatus(int callStatus) {
        this.callStatus = callStatus;
    }

    public int getCallState() {
        return callState;
    }

    public void setCallState(int callState) {
        this.callState = callState;
    }

    public int getCallType() {
        return callInfo.getCallType();
    }

    public void setCallType(int callType) {
        callInfo.setCallType(callType);
    }

    public void setCallStartTime(long startTime) {
        callInfo.setStartTime(startTime);
    }

    public boolean isCallSuccess() {
        return callSuccess;
    }

    public void setCallSuccess(boolean callSuccess) {
        this.callSuccess = callSuccess;
    }

    public void setCallId(int callId) {
        callInfo.setCallId(callId);
    }

    public void setPeerName(String peerName) {
        callInfo.getPeerInfo().setPeerName(peerName);
    }

    public void setPeerNumber(String peerNumber) {
        callInfo.getPeerInfo().setPeerNumber(peerNumber);
    }
}
