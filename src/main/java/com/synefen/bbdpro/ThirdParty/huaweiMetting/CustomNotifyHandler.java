package com.synefen.bbdpro.ThirdParty.huaweiMetting;

import android.util.Log;
import android.widget.Toast;

import com.huawei.hwmbiz.HWMBizSdk;
import com.huawei.hwmconf.sdk.dependency.CLMNotifyHandler;
import com.huawei.hwmconf.sdk.dependency.ConfEndedReason;
import com.huawei.hwmconf.sdk.model.call.entity.CallInfo;
import com.huawei.hwmconf.sdk.model.conf.entity.ConfInfo;

/**
 * 会议及呼叫状态通知处理
 */
public class CustomNotifyHandler implements CLMNotifyHandler {

    static final String TAG = "CustomNotifyHandler";

    /**
     * Shows a long toast through the SDK's application context; confEndedReason is dereferenced,
     * so it must not be null.
     */
    @Override
    public void onConfEnded(ConfEndedReason confEndedReason) {
        // When a conference ends, a notification is received by this callback
        // confEndedReason.getCode() means the type of conference end code.
        // confEndedReason.getDetail() means the description of conference end.
        Toast.makeText(HWMBizSdk.getApplication(), "会议结束了 : "
                + confEndedReason.getCode() + ", reason: "
                + confEndedReason.getDetail(), Toast.LENGTH_LONG).show();
    }

    /**
     * Call end and leaving only log, with no UI feedback.
     */
    @Override
    public void onCallEnded(CallInfo info) {
        Log.i(TAG, "呼叫结束了");
    }

    @Override
    public void onLeaveConf(int result) {
        Log.i(TAG, "离开了会议");
    }

    @Override
    public void onConfDetailNotify(ConfInfo confInfo) {
        // confInfo is dereferenced directly and must not be null.
        Log.i(TAG, "confInfo: confId" + confInfo.getConfId() + ", Subject:" + confInfo.getConfSubject());
    }
}
