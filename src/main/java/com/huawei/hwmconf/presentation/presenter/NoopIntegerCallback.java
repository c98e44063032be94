/*
 * Discards both the Integer success result and any failure, for calls whose outcome needs no
 * handling. The stored presenter is never read.
 */
package com.huawei.hwmconf.presentation.presenter;

import com.huawei.hwmfoundation.callback.HwmCallback;

class NoopIntegerCallback implements HwmCallback<Integer> {
    final ParticipantPresenter presenter;

    NoopIntegerCallback(ParticipantPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onFailed(int retCode, String description) {
        // do nothing
    }

    @Override
    public void onSuccess(Integer integer) {
        // do nothing
    }
}
