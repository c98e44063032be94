/*
 * Declares the call events a listener gets: incoming, connected, ended and modified calls, ring
 * stop, video add and drop requests and their result, view refreshes, a call turning into a
 * conference, and low video bandwidth.
 */
package com.huawei.hwmconf.sdk;

import com.huawei.conflogic.HwmBasicNotifyInfo;
import com.huawei.hwmconf.sdk.model.call.entity.CallInfo;

public interface CallListener {
    void onCallIncoming(HwmBasicNotifyInfo info);

    void onCallEnded(CallInfo info);

    void onCallConnected();

    void onCallSessionModify(int reCallMode);

    void onStopCallRingNotify();

    void onAddVideoRequest();

    void onDelVideoRequest();

    void onModifyVideoResult(int result);

    void onRefreshLocalView(boolean isSmallStream);

    void onRefreshRemoteView();

    void onCallTransToConfNotify();

    void onLowVideoBwNotify(int bitrate);
}
