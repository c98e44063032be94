/*
 * Refreshes the audio-call description with the time elapsed since the conference started,
 * followed by a localized connection label; a video conference or a missing in-meeting view leaves
 * it untouched.
 */
package com.huawei.hwmconf.presentation.interactor;

import com.huawei.hwmconf.presentation.util.DateUtil;
import com.huawei.hwmconf.sdk.util.Utils;
import com.huawei.hwmmobileconfui.R;

class CallTimeUpdater implements Runnable {
    final ConfHelperImpl helper;

    CallTimeUpdater(ConfHelperImpl helper) {
        this.helper = helper;
    }
    @Override
    public void run() {
        if (helper.mInMeetingView != null && !helper.getConfApi().isVideoConf()) {
            // Integer division truncates to whole seconds, e.g. 65,900 ms elapsed gives 65.
            long deltaSec = (System.currentTimeMillis() - helper.getConfApi().getConfStartTime()) / 1000;

            String time = DateUtil.formatTimeFString(deltaSec) + " "
                    + Utils.getApp().getString(R.string.conf_in_connect);
            helper.mInMeetingView.setAudioCallDesc(time);
        }
    }
}
