package com.huawei.hwmconf.presentation.interactor;

/**
 * Interactor of the join paired terminal conference screen; the screen needs nothing from the SDK.
 */
public interface JoinPairConfInteractor {
}
