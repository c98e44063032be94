/*
 * Same behaviour as ShowToolbarCallback: success shows the in-meeting toolbar, and failure does
 * nothing, dropping the return code and description.
 */
package com.huawei.hwmconf.presentation.interactor;

import android.view.View;

import com.huawei.hwmfoundation.callback.HwmCallback;

class ShowToolbarCallbackAlt implements HwmCallback<Integer> {
    final ConfHelperImpl helper;

    ShowToolbarCallbackAlt(ConfHelperImpl helper) {
        this.helper = helper;
    }

    @Override
    public void onSuccess(Integer integer) {
        helper.mInMeetingView.setToolbarVisibility(View.VISIBLE);
    }

    @Override
    public void onFailed(int retCode, String desc) {

    }
}
