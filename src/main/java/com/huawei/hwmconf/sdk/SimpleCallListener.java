/*
 * Implements every CallListener callback with an empty body and keeps no state, so a subclass can
 * override just the call events it cares about, such as incoming, connected or ended, and silently
 * ignore the others.
 */
package com.huawei.hwmconf.sdk;

import com.huawei.conflogic.HwmBasicNotifyInfo;
import com.huawei.hwmconf.sdk.model.call.entity.CallInfo;

public class SimpleCallListener implements CallListener {
    @Override
    public void onCallIncoming(HwmBasicNotifyInfo info) { }

    @Override
    public void onCallEnded(CallInfo info) { }

    @Override
    public void onCallConnected() { }

    @Override
    public void onCallSessionModify(int reCallMode) { }

    @Override
    public void onStopCallRingNotify() { }

    @Override
    public void onAddVideoRequest() { }

    @Override
    public void onDelVideoRequest() { }

    @Override
    public void onModifyVideoResult(int result) { }

    @Override
    public void onRefreshLocalView(boolean isSmallStream) { }

    @Override
    public void onRefreshRemoteView() { }

    @Override
    public void onCallTransToConfNotify() { }

    @Override
    public void onLowVideoBwNotify(int bitrate) { }
}
