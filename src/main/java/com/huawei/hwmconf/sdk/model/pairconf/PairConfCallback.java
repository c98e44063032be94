/*
 * Receiver for pairing outcomes: the pair result, a pair cancel and the result of joining the
 * paired conference.
 */
package com.huawei.hwmconf.sdk.model.pairconf;

public interface PairConfCallback {
    void onPairResultNotify(int pairMode, int result);

    void onPairCancelNotify(int result);

    void onJoinPairConfResultNotify(int joinPairResult, int result);
}
