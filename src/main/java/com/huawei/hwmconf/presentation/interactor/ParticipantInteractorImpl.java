/*
 * Gives participant screens the conference and call APIs; each is fetched from the HWMConf
 * singleton on first request and cached, so later calls return the same object.
 */
package com.huawei.hwmconf.presentation.interactor;

import com.huawei.hwmconf.sdk.CallApi;
import com.huawei.hwmconf.sdk.ConfApi;
import com.huawei.hwmconf.sdk.HWMConf;

/**
 * 与会人interactor层
 */
public class ParticipantInteractorImpl implements ParticipantInteractor {
    private ConfApi mConfApi;
    private CallApi mCallApi;

    @Override
    public ConfApi getConfApi() {
        if (null == mConfApi) {
            mConfApi = HWMConf.getInstance().getConfSdkApi().getConfApi();
        }
        return mConfApi;
    }

    @Override
    public CallApi getCallApi() {
        if (null == mCallApi) {
            mCallApi = HWMConf.getInstance().getConfSdkApi().getCallApi();
        }
        return mCallApi;
    }
}
