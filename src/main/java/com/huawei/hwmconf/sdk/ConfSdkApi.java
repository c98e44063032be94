package com.huawei.hwmconf.sdk;

import com.huawei.hwmconf.sdk.CallApi;
import com.huawei.hwmconf.sdk.ConfApi;
import com.huawei.hwmconf.sdk.ConfSdkApi;
import com.huawei.hwmconf.sdk.DataConfApi;
import com.huawei.hwmconf.sdk.DeviceApi;
import com.huawei.hwmconf.sdk.PairConfApi;
import com.huawei.hwmconf.sdk.RenderApi;
import com.huawei.hwmconf.sdk.ScreenShareApi;

public interface ConfSdkApi {
    CallApi getCallApi();

    DataConfApi getDataConfApi();

    ScreenShareApi getScreenShareApi();

    ConfApi getConfApi();

    DeviceApi getDeviceApi();

    RenderApi getRenderApi();

    PairConfApi getPairConfApi();
}
