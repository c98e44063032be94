/*
 * Contract for one camera capture session, as returned by VideoCaptureFactory; each control call
 * returns an int.
 */
package com.huawei.videoengine;

public interface VideoCapture {
    int startCapture(int width, int height, int frameRate, int previewImageType);

    int stopCapture();

    int destroyCapture();

    int openFlashLight(boolean open);

    int setPreviewRotation(int rotation);

    int resetCaptureFormat(int width, int height, int frameRate);

    int enableBeauty(boolean enable);
}
