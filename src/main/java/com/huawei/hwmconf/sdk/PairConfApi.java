/*
 * QR-code pairing with a hardware terminal: start a normal or forced pair, join the paired
 * conference by id, end the pair and invite a terminal. Each request reports back through an
 * HwmCallback, the current PairState is read directly, and cancellation arrives through
 * PairConfListener.
 */
package com.huawei.hwmconf.sdk;

import com.huawei.conflogic.HwmAddAttendeeWithPwdParam;
import com.huawei.conflogic.HwmStartPairParam;
import com.huawei.hwmconf.sdk.model.pairconf.PairState;
import com.huawei.hwmfoundation.callback.HwmCallback;

public interface PairConfApi {
    void addListener(PairConfListener pairConfListener);

    void removeListener(PairConfListener pairConfListener);

    PairState getPairState();

    void startQrCodePair(HwmStartPairParam hwmStartPairParam, HwmCallback<Integer> callback);

    void startQrCodeForcePair(HwmStartPairParam hwmStartPairParam, HwmCallback<Integer> callback);

    void joinPairConf(String confId, HwmCallback<Integer> callback);

    void endQrCodePair(HwmCallback<Integer> callback);

    void inviteHardTerminal(HwmAddAttendeeWithPwdParam hwmAddAttendeeWithPwdParam, HwmCallback<Integer> callback);
}
