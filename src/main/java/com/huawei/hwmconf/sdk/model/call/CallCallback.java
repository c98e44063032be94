/*
 * Engine events for a 1:1 call: incoming, connected and ended with its record, the peer's requests
 * to add or drop video and their outcome, session type changes, transfer to a conference, ring
 * stop, low bandwidth and video view refresh.
 */
package com.huawei.hwmconf.sdk.model.call;

import com.huawei.conflogic.HwmBasicNotifyInfo;
import com.huawei.conflogic.HwmCallRecordInfo;
import com.huawei.conflogic.HwmConfOnCallConnectedNotify;

public interface CallCallback {
    void onVideoRefreshView(int imageType, int eventType);

    void onVideoDecodeSuccess();

    void onCallIncoming(HwmBasicNotifyInfo hwmBasicNotifyInfo);

    void onCallConnected(HwmConfOnCallConnectedNotify.Param notifyInfo);

    void onCallEnded(HwmCallRecordInfo hwmCallRecordInfo);

    void onAddVideoRequest(int videoCallType);

    void onDelVideoRequest(int videoCallType);

    void onModifyVideoResult(int reasonCode);

    void onCallSessionModify(int currentVideoCallType);

    void onCallTransToConfNotify();

    void onCallTransToConfResult(int reasonCode);

    void onStopCallRingNotify();

    void onLowVideoBwNotify(int msgType);
}
