/*
 * Handles the result of an anonymous conference join: success logs and makes the in-meeting
 * toolbar visible, while failure is only logged, with neither the code nor the error text kept.
 */
package com.huawei.hwmconf.presentation.interactor;

import android.view.View;

import com.huawei.hwmfoundation.callback.HwmCallback;
import com.huawei.hwmlogger.HCLog;

class AnonymousJoinCallback implements HwmCallback<Integer> {
    final ConfHelperImpl helper;

    AnonymousJoinCallback(ConfHelperImpl helper) {
        this.helper = helper;
    }

    @Override
    public void onSuccess(Integer integer) {
        HCLog.i("ConfHelperImpl", " anonymousJoinConf onSuccess");
        helper.mInMeetingView.setToolbarVisibility(View.VISIBLE);
    }

    @Override
    public void onFailed(int code, String error) {
        HCLog.i("ConfHelperImpl", " anonymousJoinConf onFailed");
    }
}
