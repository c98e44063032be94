package com.huawei.hwmconf.presentation.interactor;

import com.huawei.hwmconf.sdk.CallApi;
import com.huawei.hwmconf.sdk.ConfApi;

/**
 * Interactor of the participant list.
 */
public interface ParticipantInteractor {
    ConfApi getConfApi();

    CallApi getCallApi();
}
