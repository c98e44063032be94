package com.huawei.hwmconf.sdk.model.pairconf;

import com.huawei.hwmconf.sdk.model.pairconf.PairConfCallback;

public interface PairConfCallback {
    void onPairResultNotify(int pairMode, int result);

    void onPairCancelNotify(int result);

    void onJoinPairConfResultNotify(int joinPairResult, int result);
}
