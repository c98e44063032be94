/*
 * Makes the in-meeting toolbar visible once a request succeeds; failure leaves the toolbar as it
 * is and drops the code and error.
 */
package com.huawei.hwmconf.presentation.interactor;

import android.view.View;

import com.huawei.hwmfoundation.callback.HwmCallback;

class ShowToolbarCallback implements HwmCallback<Integer> {
    final ConfHelperImpl helper;
    ShowToolbarCallback(ConfHelperImpl helper) {
        this.helper = helper;
    }
    @Override
    public void onSuccess(Integer integer) {
        helper.mInMeetingView.setToolbarVisibility(View.VISIBLE);
    }

    @Override
    public void onFailed(int code, String error) {
    }
}
