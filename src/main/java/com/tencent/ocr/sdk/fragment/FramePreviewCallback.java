/*
 * Forwards each camera preview frame, unchanged, to the fragment given at construction. The Camera
 * argument is not passed on.
 */
package com.tencent.ocr.sdk.fragment;

import android.hardware.Camera;

/**
 * Hands each camera preview frame to the fragment.
 */
public class FramePreviewCallback implements Camera.PreviewCallback {
    public final OcrDetectFragment fragment;

    public FramePreviewCallback(OcrDetectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        fragment.onPreviewFrame(data);
    }
}
