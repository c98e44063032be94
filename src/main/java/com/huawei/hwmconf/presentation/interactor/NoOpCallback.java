/*
 * Callback whose success and failure methods both do nothing, so the outcome of any request given
 * it is dropped.
 */
package com.huawei.hwmconf.presentation.interactor;

import com.huawei.hwmfoundation.callback.HwmCallback;

class NoOpCallback implements HwmCallback<Integer> {
    final ConfHelperImpl helper;

    NoOpCallback(ConfHelperImpl helper) {
        this.helper = helper;
    }

    @Override
    public void onSuccess(Integer integer) {

    }

    @Override
    public void onFailed(int retCode, String desc) {

    }
}
