package com.huawei.hwmconf.presentation.interactor;

/**
 * Helper that the in-meeting presenter drives; it hands on to the call, conference, device, data and share helpers.
 */
public interface InMeetingHelper {
    DataConfHelper getDataConfHelper();

    ConfHelper getConfHelper();

    CallHelper getCallHelper();

    ShareHelper getShareHelper();

    DeviceHelper getDeviceHelper();

    CommonHelper getCommonHelper();
}
