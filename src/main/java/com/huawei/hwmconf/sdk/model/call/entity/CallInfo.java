/*
 * Plain holder of one call's data: the peer, call id and type, start time, encryption flag and end
 * codes. CallService fills it as a call proceeds, and CallRecordDaoModel copies from it when a
 * record is made.
 */
package com.huawei.hwmconf.sdk.model.call.entity;

/**
 * A 1:1 call as the app sees it: who the peer is, when it started and how it ended.
 */
public class CallInfo {
    /**
     * Created with the object and never replaced, since there is no setter, so getPeerInfo never
     * returns null.
     */
    private PeerInfo peerInfo = new PeerInfo();
    /**
     * The numbers default to 0 and the flag to false until a setter runs.
     */
    private int callId;
    private int callType;
    private long startTime;
    private boolean encryptCall;
    private int missReason;
    private int reasonCode;

    /**
     * Name and number stay null until they are set; CallService sets both in startCall.
     */
    public static class PeerInfo {
        private String peerName;
        private String peerNumber;

        public String getPeerName() {
            return peerName;
        }

        public void setPeerName(String peerName) {
            this.peerName = peerName;
        }

        public String getPeerNumber() {
            return peerNumber;
        }

        public void setPeerNumber(String peerNumber) {
            this.peerNumber = peerNumber;
        }
    }

    public PeerInfo getPeerInfo() {
        return peerInfo;
    }

    public int getCallId() {
        return callId;
    }

    public void setCallId(int callId) {
        this.callId = callId;
    }

    public int getCallType() {
        return callType;
    }

    public void setCallType(int callType) {
        this.callType = callType;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public boolean isEncryptCall() {
        return encryptCall;
    }

    public void setEncryptCall(boolean encryptCall) {
        this.encryptCall = encryptCall;
    }

    public int getMissReason() {
        return missReason;
    }

    public void setMissReason(int missReason) {
        this.missReason = missReason;
    }

    public int getReasonCode() {
        return reasonCode;
    }

    public void setReasonCode(int reasonCode) {
        this.reasonCode = reasonCode;
    }
}
