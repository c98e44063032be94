/*
 * Discards both the Boolean success result and any failure, for calls whose outcome needs no
 * handling. The stored presenter is never read.
 */
package com.huawei.hwmconf.presentation.presenter;

import com.huawei.hwmfoundation.callback.HwmCallback;

class NoopBooleanCallback implements HwmCallback<Boolean> {
    final ParticipantPresenter presenter;

    NoopBooleanCallback(ParticipantPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onFailed(int retCode, String description) {
        // do nothing
    }

    @Override
    public void onSuccess(Boolean aBoolean) {
        // do nothing
    }
}
