/*
 * Holds the in-meeting helpers for data sharing, meeting control, audio and video, screen sharing,
 * devices and common screen logic, and creates each one on its first request. Every helper is
 * built with the single InMeetingView given to the constructor. After that, each getter returns
 * the same instance for the life of this object, so any state a helper keeps carries over between
 * calls.
 */
package com.huawei.hwmconf.presentation.interactor;

import com.huawei.hwmconf.presentation.view.InMeetingView;

public class InMeetingHelperImpl implements InMeetingHelper {
    private static final String TAG = "InMeetingHelperImpl";
    /**
     * Passed unchanged to every helper when it is built, and never reassigned after construction,
     * so helpers created at different times share one view.
     */
    private InMeetingView mInMeetingView;
    // 数据共享
    private DataConfHelper mDataConfHelper;
    // 会议管理
    private ConfHelper mConfHelper;
    // 音视频控制
    private CallHelper mCallHelper;
    // 会中分享
    private ShareHelper mShareHelper;
    // 设备音视频管理
    private DeviceHelper mDeviceHelper;
    // 会中界面逻辑
    private CommonHelper mCommonHelper;

    public InMeetingHelperImpl(InMeetingView inMeetingView) {
        this.mInMeetingView = inMeetingView;
    }

    @Override
    public DataConfHelper getDataConfHelper() {
        if (null == mDataConfHelper) {
            // Only the first call builds the helper; every later call returns this same object.
            mDataConfHelper = new DataConfHelperImpl(mInMeetingView);
        }
        return mDataConfHelper;
    }

    @Override
    public ConfHelper getConfHelper() {
        if (null == mConfHelper) {
            mConfHelper = new ConfHelperImpl(mInMeetingView);
        }
        return mConfHelper;
    }

    @Override
    public CallHelper getCallHelper() {
        if (null == mCallHelper) {
            mCallHelper = new CallHelperImpl(mInMeetingView);
        }
        return mCallHelper;
    }

    @Override
    public ShareHelper getShareHelper() {
        if (null == mShareHelper) {
            mShareHelper = new ShareHelperImpl(mInMeetingView);
        }
        return mShareHelper;
    }

    @Override
    public DeviceHelper getDeviceHelper() {
        if (null == mDeviceHelper) {
            mDeviceHelper = new DeviceHelperImpl(mInMeetingView);
        }
        return mDeviceHelper;
    }

    @Override
    public CommonHelper getCommonHelper() {
        if (null == mCommonHelper) {
            mCommonHelper = new CommonHelperImpl(mInMeetingView);
        }
        return mCommonHelper;
    }
}
