/*
 * Relays four conference events from the conference SDK listener to the BizNotificationHandler
 * held in HWMBizSdk's current BizSdkConfig, passing each argument through unchanged. Every
 * override first checks that both the config and its handler are non-null, so events that arrive
 * before HWMBizSdk.init, or while no handler is set, are dropped without notice.
 */
package com.huawei.hwmbiz;

import com.huawei.conflogic.HwmConfListInfo;
import com.huawei.conflogic.HwmParticipantInfo;
import com.huawei.hwmconf.sdk.SimpleConfListener;

import java.util.List;

public class BizConfListener extends SimpleConfListener {

    /**
     * The config is looked up again on every event, so a config replaced through
     * HWMBizSdk.setBizSdkConfig takes effect from the next notification.
     */
    @Override
    public void onGetConfListNotify(List<HwmConfListInfo> conferences) {
        if (HWMBizSdk.getBizSdkConfig() != null && HWMBizSdk.getBizSdkConfig().getBizNotificationHandler() != null) {
            HWMBizSdk.getBizSdkConfig().getBizNotificationHandler().onConfListUpdateNotify(conferences);
        }
    }

    @Override
    public void onAttendeeListUpdate(List<HwmParticipantInfo> attendees) {
        if (HWMBizSdk.getBizSdkConfig() != null && HWMBizSdk.getBizSdkConfig().getBizNotificationHandler() != null) {
            HWMBizSdk.getBizSdkConfig().getBizNotificationHandler().onAttendeelistUpdate(attendees);
        }
    }

    @Override
    public void onRecordPermissionNotify(boolean recordPermission) {
        if (HWMBizSdk.getBizSdkConfig() != null && HWMBizSdk.getBizSdkConfig().getBizNotificationHandler() != null) {
            HWMBizSdk.getBizSdkConfig().getBizNotificationHandler().onRecordPermissionNotify(recordPermission);
        }
    }

    @Override
    public void onAIConfRecordStateNotify(int recordState) {
        if (HWMBizSdk.getBizSdkConfig() != null && HWMBizSdk.getBizSdkConfig().getBizNotificationHandler() != null) {
            HWMBizSdk.getBizSdkConfig().getBizNotificationHandler().onAIConfRecordStateNotify(recordState);
        }
    }
}
