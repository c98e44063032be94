/*
 * Interactor that obtains the SDK ConfApi from the HWMConf singleton on the first
 * getConfController call. It keeps that API in mConfApi and returns the same instance on every
 * later call.
 */
package com.huawei.hwmconf.presentation.interactor;

import com.huawei.hwmconf.sdk.ConfApi;
import com.huawei.hwmconf.sdk.HWMConf;

public class AnonymousJoinConfInteractorImpl implements AnonymousJoinConfInteractor {
    private static final String TAG = AnonymousJoinConfInteractorImpl.class.getSimpleName();
    private ConfApi mConfApi;

    @Override
    public ConfApi getConfController() {
        if (mConfApi == null) {
            mConfApi = HWMConf.getInstance().getConfSdkApi().getConfApi();
        }
        return mConfApi;
    }
}
