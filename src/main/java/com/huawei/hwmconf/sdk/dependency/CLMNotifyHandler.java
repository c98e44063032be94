package com.huawei.hwmconf.sdk.dependency;

import com.huawei.hwmconf.sdk.model.call.entity.CallInfo;
import com.huawei.hwmconf.sdk.model.conf.entity.ConfInfo;

/**
 * What the host app is told about conferences and calls.
 */
public interface CLMNotifyHandler {
    void onConfEnded(ConfEndedReason confEndedReason);

    void onCallEnded(CallInfo info);

    void onLeaveConf(int result);

    void onConfDetailNotify(ConfInfo confInfo);
}
