/*
 * Contract for the conference detail screen. It hands out the ConfApi, CallApi and PairConfApi,
 * loads a conference's details by id, and joins or invites a hard terminal. Each asynchronous
 * operation answers through HwmCallback.
 */
package com.huawei.hwmconf.presentation.interactor;

import com.huawei.conflogic.HwmGetConfInfoResult;
import com.huawei.hwmconf.presentation.model.InviteHardTerminalModel;
import com.huawei.hwmconf.presentation.model.JoinConfModel;
import com.huawei.hwmconf.sdk.CallApi;
import com.huawei.hwmconf.sdk.ConfApi;
import com.huawei.hwmconf.sdk.PairConfApi;
import com.huawei.hwmfoundation.callback.HwmCallback;

/**
 * Interactor of the conference detail screen.
 */
public interface ConfDetailInteractor {
    ConfApi getConfApi();

    CallApi getCallApi();

    PairConfApi getPairConfApi();

    void joinPairConf(String contact, HwmCallback<Integer> hwmCallback);

    void joinConfOneKey(JoinConfModel joinConfModel, HwmCallback<Integer> hwmCallback);

    void getConfDetailByConfId(String confId, HwmCallback<HwmGetConfInfoResult> hwmCallback);

    void inviteHardTerminalJoinConf(InviteHardTerminalModel inviteHardTerminalModel, HwmCallback<Integer> hwmCallback);
}
