package com.huawei.hwmconf.presentation.interactor;

import com.huawei.hwmconf.sdk.DataConfApi;

/**
 * In-meeting helper for the data conference.
 */
public interface DataConfHelper {
    DataConfApi getDataConfApi();

    void addListener();

    void removeListener();

    void destroy();
}
