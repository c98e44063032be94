/*
 * Reports the outcome of a request for the chairman role: success shows a localized success toast
 * when the in-meeting view exists, and failure hands over to the helper's failure handling.
 */
package com.huawei.hwmconf.presentation.interactor;

import com.huawei.hwmconf.sdk.util.Utils;
import com.huawei.hwmfoundation.callback.HwmCallback;
import com.huawei.hwmmobileconfui.R;

class ChairmanRequestCallback implements HwmCallback<Integer> {
    final ConfHelperImpl helper;
    ChairmanRequestCallback(ConfHelperImpl helper) {
        this.helper = helper;
    }
    @Override
    public void onSuccess(Integer integer) {
        if (helper.mInMeetingView != null) {
            helper.mInMeetingView.showToast(
                    Utils.getApp().getString(R.string.conf_request_chairman_success),
                    2000, -1);
        }
    }

    @Override
    public void onFailed(int code, String error) {
        // The error code and text are not passed on to the helper.
        helper.handleRequestChairmanFailed();
    }
}
