/*
 * Final receiver of the transfer-to-conference request. It only logs the outcome under the
 * participant presenter's tag, adding the return code on failure, and it changes no state.
 */
package com.huawei.hwmconf.presentation.presenter;

import com.huawei.hwmfoundation.callback.HwmCallback;
import com.huawei.hwmlogger.HCLog;

class TransToConfCallback implements HwmCallback<Integer> {
    final ParticipantPresenter presenter;

    TransToConfCallback(ParticipantPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(Integer integer) {
        HCLog.i(ParticipantPresenter.TAG, "transToConf onSuccess");
    }

    @Override
    public void onFailed(int retCode, String description) {
        HCLog.i(ParticipantPresenter.TAG, "transToConf onFailed retCode" + retCode);
    }
}
