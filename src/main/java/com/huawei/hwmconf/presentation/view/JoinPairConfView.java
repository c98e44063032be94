package com.huawei.hwmconf.presentation.view;

import com.huawei.hwmconf.presentation.model.PairConfDetailModel;

/**
 * View of the join paired terminal conference screen.
 */
public interface JoinPairConfView {
    void updatePairConfDetail(PairConfDetailModel model);

    void leaveJoinPairConfActivity();
}
