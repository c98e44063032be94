/*
 * Picks the VideoCapture implementation by capture type and passes the same capture id, native
 * context, camera and device to each one.
 */
package com.huawei.videoengine.capture;

import android.hardware.Camera;

import com.huawei.videoengine.VideoCapture;
import com.huawei.videoengine.VideoCaptureDeviceInfo;

public class VideoCaptureFactory {
    public enum CaptureType {
        CAP_ORDINARY,
        CAP_DUMMY_TEXTURE,
        CAP_SURFACETEXTURE
    }

    public static VideoCapture createCapture(CaptureType type, int captureId, long nativeContext, Camera camera,
            VideoCaptureDeviceInfo.AndroidVideoCaptureDevice device) {
        switch (type) {
            case CAP_DUMMY_TEXTURE:
                return new VideoCaptureDummyTextureImpl(captureId, nativeContext, camera, device);
            case CAP_SURFACETEXTURE:
                return new VideoCaptureSurfaceTextureImpl(captureId, nativeContext, camera, device);
            // CAP_ORDINARY falls here and gets the preview-callback implementation; a null type
            // would instead throw NullPointerException at the switch.
            default:
                return new VideoCapturePreviewCallbackImpl(captureId, nativeContext, camera, device);
        }
    }
}
