/*
 * Hands out one API object per area: calls, data conference, screen share, conferences, devices,
 * rendering and pairing.
 */
package com.huawei.hwmconf.sdk;

public interface ConfSdkApi {
    CallApi getCallApi();

    DataConfApi getDataConfApi();

    ScreenShareApi getScreenShareApi();

    ConfApi getConfApi();

    DeviceApi getDeviceApi();

    RenderApi getRenderApi();

    PairConfApi getPairConfApi();
}
