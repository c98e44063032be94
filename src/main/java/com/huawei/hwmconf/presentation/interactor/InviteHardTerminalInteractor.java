/*
 * Declares what the invite-hard-terminal presenter needs: the conference, call and pairing APIs,
 * and one action that asks a hard terminal to join the conference the model describes, answering
 * with an Integer.
 */
package com.huawei.hwmconf.presentation.interactor;

import com.huawei.hwmconf.presentation.model.InviteHardTerminalModel;
import com.huawei.hwmconf.sdk.CallApi;
import com.huawei.hwmconf.sdk.ConfApi;
import com.huawei.hwmconf.sdk.PairConfApi;
import com.huawei.hwmfoundation.callback.HwmCallback;

/**
 * Interactor of the invite hard terminal screen.
 */
public interface InviteHardTerminalInteractor {
    ConfApi getConfApi();

    CallApi getCallApi();

    PairConfApi getPairConfApi();

    void inviteHardTerminalJoinConf(InviteHardTerminalModel inviteHardTerminalModel, HwmCallback<Integer> hwmCallback);
}
