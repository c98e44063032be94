package com.huawei.hwmconf.presentation.interactor;

/**
 * Interactor of the join paired terminal conference screen.
 */
public class JoinPairConfInteractorImpl implements JoinPairConfInteractor {
}
