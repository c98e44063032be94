package com.huawei.hwmconf.presentation.dependency;

/**
 * Customization point: where the app goes after a recall failed.
 */
public interface IRecallDifferenceHandle {
    void goRouteAfterRecallFailed();
}
