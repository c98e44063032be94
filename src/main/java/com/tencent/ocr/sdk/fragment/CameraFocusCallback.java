/*
 * Clears the fragment's focusing flag when an autofocus pass ends, whether or not it succeeded, so
 * a later focus request is allowed; the result is only logged.
 */
package com.tencent.ocr.sdk.fragment;

import android.hardware.Camera;

import com.tencent.could.component.common.utils.LogUtil;

public class CameraFocusCallback implements Camera.AutoFocusCallback {
    public final OcrDetectFragment fragment;

    public CameraFocusCallback(OcrDetectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAutoFocus(boolean success, Camera camera) {
        OcrDetectFragment.setFocusing(fragment, false);
        LogUtil.getInstance().debug("OcrDetectFragment", "cameraFocus focus: " + success);
    }
}
