package com.huawei.hwmconf.presentation.interactor;

import com.huawei.hwmconf.sdk.ConfApi;

/**
 * Interactor of the anonymous join screen: joins a conference without an account.
 */
public interface AnonymousJoinConfInteractor {
    ConfApi getConfController();
}
