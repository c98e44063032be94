/*
 * One shared instance keeps at most one rejoin waiting on the global handler. startRecall cancels
 * any waiting rejoin and posts a new one, stopRecall removes it, and rejoin clears that slot
 * before it calls the conference API. Both outcomes of the join clear the recall flag in the UI
 * config.
 */
package com.huawei.hwmconf.presentation.util;

import com.huawei.conflogic.HwmConfAdvanceSet;
import com.huawei.conflogic.HwmOneKeyEnterConfParamEx;
import com.huawei.hwmconf.presentation.ConfUI;
import com.huawei.hwmconf.presentation.ConfUIConfig;
import com.huawei.hwmconf.presentation.constant.Constants;
import com.huawei.hwmconf.sdk.HWMConf;
import com.huawei.hwmconf.sdk.model.conf.entity.ReCallInfo;
import com.huawei.hwmconf.sdk.util.ConfMsgHandler;
import com.huawei.hwmfoundation.callback.HwmCallback;
import com.huawei.hwmlogger.HCLog;

/**
 * Rejoins a conference that the media dropped: after a short pause it enters the same conference
 * again with its access number and password, with the microphone and camera as the recall asks,
 * and gives the device the last screen orientation. A failed rejoin leaves through the recall
 * customization point.
 */
public class RecallManager {
    private static final String TAG = "RecallManager";
    private static final long RECALL_DELAY_MS = 1000L;
    private static final RecallManager INSTANCE = new RecallManager();

    /**
     * Read only inside the success callback, so the last value set before the join succeeds is the
     * one passed on; it is 0 until set.
     */
    private int recallOrientation = 0;
    /**
     * The exact runnable that was posted, kept so removeCallbacks can cancel it; null when nothing
     * is waiting.
     */
    private Runnable pendingRecall;

    public static RecallManager getInstance() {
        return INSTANCE;
    }

    public void setRecallOrientation(int orientation) {
        this.recallOrientation = orientation;
    }

    public synchronized void startRecall(ReCallInfo reCallInfo, int confRecallFlag) {
        // Cancelling first means a second call within the delay replaces the first rejoin, and a
        // null info still cancels whatever was waiting.
        stopRecall();
        if (reCallInfo == null) {
            return;
        }
        HCLog.i(TAG, " startRecall flag: " + confRecallFlag);
        pendingRecall = () -> rejoin(reCallInfo);
        ConfMsgHandler.getInstance().getGlobalHandler().postDelayed(pendingRecall, RECALL_DELAY_MS);
    }

    public synchronized void stopRecall() {
        if (pendingRecall != null) {
            ConfMsgHandler.getInstance().getGlobalHandler().removeCallbacks(pendingRecall);
            pendingRecall = null;
        }
    }

    private void rejoin(ReCallInfo reCallInfo) {
        synchronized (this) {
            // Cleared under the lock so a later stopRecall does not try to remove a task that
            // already ran; the join call itself runs outside the lock.
            pendingRecall = null;
        }
        HwmOneKeyEnterConfParamEx param = new HwmOneKeyEnterConfParamEx();
        param.setConfId(reCallInfo.getConfId());
        param.setConfAccessNum(reCallInfo.getConfAccessNum());
        param.setConfPwd(reCallInfo.getConfPwd());
        // The SDK takes the video flag as 1 or 0.
        param.setIsVideoConf(reCallInfo.isVideo() ? 1 : 0);
        HwmConfAdvanceSet advanceSet = new HwmConfAdvanceSet();
        advanceSet.setIsOpenMic(reCallInfo.getOpenMic());
        advanceSet.setIsOpenCam(reCallInfo.getOpenCam());
        param.setAdvanceSet(advanceSet);
        param.setInviteMode(Constants.INVITE_CONF_MODE.INVITE_NORMAL);
        HWMConf.getInstance().getConfSdkApi().getConfApi().joinConfOneKey(param, new HwmCallback<Integer>() {
            @Override
            public void onSuccess(Integer result) {
                HCLog.i(TAG, " recall joined ");
                ConfUIConfig.getInstance().setRecall(false);
                HWMConf.getInstance().getConfSdkApi().getDeviceApi().mobileOrientationChanged(recallOrientation);
            }

            @Override
            public void onFailed(int retCode, String desc) {
                HCLog.e(TAG, " recall failed: " + retCode);
                // Cleared before leaving through the failure route, as on success.
                ConfUIConfig.getInstance().setRecall(false);
                ConfUI.getRecallDifferenceHandle().goRouteAfterRecallFailed();
            }
        });
    }
}
