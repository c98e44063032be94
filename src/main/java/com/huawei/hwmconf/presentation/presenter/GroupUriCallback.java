/*
 * Runs the second step of a call-to-conference transfer. When the group URI arrives, it is stored
 * on the creation info and the SDK call API's transToConf is started with that info, reporting to
 * transToConfCallback. A failed URI lookup skips the transfer and forwards the error code and text
 * unchanged to that same callback, so it sees one outcome either way.
 */
package com.huawei.hwmconf.presentation.presenter;

import com.huawei.conflogic.HwmCreateConfInfo;
import com.huawei.hwmconf.sdk.HWMConf;
import com.huawei.hwmfoundation.callback.HwmCallback;

class GroupUriCallback implements HwmCallback<String> {
    final ParticipantPresenter presenter;

    final HwmCreateConfInfo hwmCreateConfInfo;

    final HwmCallback transToConfCallback;

    GroupUriCallback(ParticipantPresenter presenter,
                     HwmCreateConfInfo hwmCreateConfInfo, HwmCallback transToConfCallback) {
        this.presenter = presenter;
        this.hwmCreateConfInfo = hwmCreateConfInfo;
        this.transToConfCallback = transToConfCallback;
    }

    @Override
    public void onSuccess(String groupUri) {
        // The URI is set before the transfer starts so that the request carries the value just
        // received.
        hwmCreateConfInfo.setGroupUri(groupUri);
        HWMConf.getInstance().getConfSdkApi().getCallApi().transToConf(hwmCreateConfInfo,
                transToConfCallback);
    }

    /**
     * On failure the transfer never starts, so the failure is passed on to transToConfCallback.
     */
    @Override
    public void onFailed(int retCode, String desc) {
        transToConfCallback.onFailed(retCode, desc);
    }
}
