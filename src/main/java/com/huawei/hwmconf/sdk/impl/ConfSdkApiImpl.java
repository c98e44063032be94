/*
 * Hands out the SDK's component APIs, each fetched from ApiFactory with the stored Application.
 * Construction asks the factory up front for the call, conference, data-conference,
 * pair-conference and screen-share APIs, while the device and render APIs are asked for only when
 * their getters are called. getPairConfApi passes false as the third factory argument, and every
 * other getter passes true.
 */
package com.huawei.hwmconf.sdk.impl;

import android.app.Application;

import com.huawei.hwmconf.sdk.CallApi;
import com.huawei.hwmconf.sdk.ConfApi;
import com.huawei.hwmconf.sdk.ConfSdkApi;
import com.huawei.hwmconf.sdk.DataConfApi;
import com.huawei.hwmconf.sdk.DeviceApi;
import com.huawei.hwmconf.sdk.PairConfApi;
import com.huawei.hwmconf.sdk.RenderApi;
import com.huawei.hwmconf.sdk.ScreenShareApi;
import com.huawei.hwmfoundation.hook.api.ApiFactory;
import com.huawei.hwmlogger.HCLog;

public class ConfSdkApiImpl implements ConfSdkApi {

    private static final String TAG = "ConfSdkApiImpl";
    private Application mApplication;

    public ConfSdkApiImpl(Application application) {
        HCLog.i(TAG, " enter ConfSdkApiImpl " + this);
        mApplication = application;
        initialize();
    }

    // Eagerly creates the internal component APIs through ApiFactory.
    private void initialize() {
        HCLog.i(TAG, " enter initialize ");
        // The call API comes first among the up-front requests, and the device and render APIs are
        // not part of them.
        getCallApi();
        getConfApi();
        getDataConfApi();
        getPairConfApi();
        getScreenShareApi();

        HCLog.i(TAG, " leave initialize ");
    }


    @Override
    public CallApi getCallApi() {
        // Each getter goes back to the factory on every call; whether it returns the same instance
        // each time depends on ApiFactory.
        return ApiFactory.getInstance().getApiInstance(CallApiImpl.class, mApplication, true);
    }

    @Override
    public DataConfApi getDataConfApi() {
        return ApiFactory.getInstance().getApiInstance(DataConfApiImpl.class, mApplication, true);
    }

    @Override
    public ScreenShareApi getScreenShareApi() {
        return ApiFactory.getInstance().getApiInstance(ScreenShareApiImpl.class, mApplication, true);
    }

    @Override
    public ConfApi getConfApi() {
        return ApiFactory.getInstance().getApiInstance(ConfApiImpl.class, mApplication, true);
    }

    @Override
    public DeviceApi getDeviceApi() {
        return ApiFactory.getInstance().getApiInstance(DeviceApiImpl.class, mApplication, true);
    }

    @Override
    public RenderApi getRenderApi() {
        return ApiFactory.getInstance().getApiInstance(RenderApiImpl.class, mApplication, true);
    }

    @Override
    public PairConfApi getPairConfApi() {
        return ApiFactory.getInstance().getApiInstance(PairConfApiImpl.class, mApplication, false);
    }


}
