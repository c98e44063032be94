/*
 * Contract for the conference home list. It exposes the three SDK APIs and reports whether a call
 * or conference exists. It joins by one key or joins a paired conference by hotaId, with Integer
 * results.
 */
package com.huawei.hwmconf.presentation.interactor;

import com.huawei.hwmconf.presentation.model.JoinConfModel;
import com.huawei.hwmconf.sdk.CallApi;
import com.huawei.hwmconf.sdk.ConfApi;
import com.huawei.hwmconf.sdk.PairConfApi;
import com.huawei.hwmfoundation.callback.HwmCallback;

/**
 * Interactor of the conference home list.
 */
public interface ConfMainInteractor {
    ConfApi getConfApi();

    CallApi getCallApi();

    PairConfApi getPairConfApi();

    boolean isCallOrConfExist();

    void joinConfOneKey(JoinConfModel joinConfModel, HwmCallback<Integer> callback);

    void joinPairConf(String hotaId, HwmCallback<Integer> callback);
}
