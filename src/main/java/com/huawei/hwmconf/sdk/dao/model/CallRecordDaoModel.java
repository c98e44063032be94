/*
 * Snapshot of a finished call, taken from CallInfo by newInstance and stored through Gson. Gson
 * writes the fields directly, so video, reasonCode and missReason are kept even though they have
 * no getters.
 */
package com.huawei.hwmconf.sdk.dao.model;

import com.huawei.hwmconf.sdk.model.call.entity.CallInfo;

/**
 * One finished 1:1 call, as it is kept in the call records.
 */
public class CallRecordDaoModel {
    private String peerName;
    private String peerNumber;
    private boolean video;
    private long startTime;
    private int reasonCode;
    private int missReason;

    public static CallRecordDaoModel newInstance(CallInfo callInfo) {
        CallRecordDaoModel model = new CallRecordDaoModel();
        // getPeerInfo is created with CallInfo and has no setter, so it is never null here.
        model.peerName = callInfo.getPeerInfo().getPeerName();
        model.peerNumber = callInfo.getPeerInfo().getPeerNumber();
        model.video = callInfo.getCallType() == 1;
        model.startTime = callInfo.getStartTime();
        model.reasonCode = callInfo.getReasonCode();
        model.missReason = callInfo.getMissReason();
        return model;
    }

    public String getPeerName() {
        return peerName;
    }

    public String getPeerNumber() {
        return peerNumber;
    }

    public long getStartTime() {
        return startTime;
    }
}
