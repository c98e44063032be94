/*
 * Extends the base conference listener, running the base handling first. On conference end, the
 * integer reason is converted with ConfEndedReason.buildReason and passed to the SDK config's
 * notify handler, when the config and handler are set. On every conference detail notification, a
 * participant check runs.
 */
package com.huawei.cloudlink.applicationDI;

import com.huawei.cloudlink.openapi.HWMSdk;
import com.huawei.hwmconf.presentation.util.ParticipantCheck;
import com.huawei.hwmconf.sdk.SimpleConfListener;
import com.huawei.hwmconf.sdk.dependency.ConfEndedReason;
import com.huawei.hwmconf.sdk.model.conf.entity.ConfInfo;

public class GlobalConfListener extends SimpleConfListener {
    @Override
    public void onConfEnded(int reason) {
        super.onConfEnded(reason);
        if (HWMSdk.getSdkConfig() != null) {
            if (HWMSdk.getSdkConfig().getNotifyHandler() != null) {
                HWMSdk.getSdkConfig().getNotifyHandler().onConfEnded(ConfEndedReason.buildReason(reason));
            }
        }
    }

    @Override
    public void onConfDetailNotify(ConfInfo confInfo) {
        super.onConfDetailNotify(confInfo);
        ParticipantCheck.checkInvalidParticipant();
    }
}
