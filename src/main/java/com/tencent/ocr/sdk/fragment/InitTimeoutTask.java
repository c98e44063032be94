/*
 * Timer task that fires when framework initialisation takes too long. If the fragment still
 * reports that it is initialising, the task clears that flag and posts the timeout callback to the
 * UI thread through the hosting activity. Either way, the timer is cancelled after this one run.
 */
package com.tencent.ocr.sdk.fragment;

import android.app.Activity;

import com.tencent.could.component.common.utils.LogUtil;

import java.util.Timer;
import java.util.TimerTask;

public class InitTimeoutTask extends TimerTask {
    public final OcrDetectFragment fragment;
    public final Timer timer;

    public InitTimeoutTask(OcrDetectFragment fragment, Timer timer) {
        this.fragment = fragment;
        this.timer = timer;
    }

    private void notifyTimeout() {
        fragment.onInitTimeout();
    }

    @Override
    public void run() {
        if (fragment.isInitializing) {
            OcrDetectFragment.setInitializing(fragment, false);
            LogUtil.getInstance().error("OcrDetectFragment", "initYtSDKKitFramework with Time out");
            // getActivity() returns null once the fragment is detached, so the callback is skipped
            // and only logged.
            Activity activity = fragment.getActivity();
            if (activity != null) {
                activity.runOnUiThread(this::notifyTimeout);
            } else {
                LogUtil.getInstance().debug("OcrDetectFragment", "get activity is null in timer task!");
            }
        } else {
            LogUtil.getInstance().debug("OcrDetectFragment", "time out but framework view already init!");
        }
        timer.cancel();
    }
}
