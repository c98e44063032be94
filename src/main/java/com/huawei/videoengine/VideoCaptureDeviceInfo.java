/*
 * Contract for enumerating cameras: devices are looked up by index or unique name, their formats
 * and orientation are queried, and a VideoCapture is allocated for one. AndroidVideoCaptureDevice
 * bundles one device's details, with the front camera type defaulting to None.
 */
package com.huawei.videoengine;

public interface VideoCaptureDeviceInfo {
    enum FrontFacingCameraType {
        None, GalaxyS, HTCEvo, Android23
    }

    class AndroidVideoCaptureDevice {
        public String deviceUniqueName;
        public CaptureCapabilityAndroid[] captureCapabilies;
        public FrontFacingCameraType frontCameraType = FrontFacingCameraType.None;
        public int orientation;
        public int index;
    }

    String getDeviceUniqueName(int index);

    int numberOfDevices();

    CaptureCapabilityAndroid[] getCapabilityArray(String deviceUniqueId);

    int getOrientation(String deviceUniqueId);

    VideoCapture allocateCamera(int captureId, long nativeContext, int cameraType, String deviceUniqueId);
}
