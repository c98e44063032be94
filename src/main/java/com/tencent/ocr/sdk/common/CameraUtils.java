/*
 * Setup helpers for the android.hardware.Camera API. getCameraRotation combines the sensor's
 * mounting orientation with the display rotation, and configureCamera applies that angle, then
 * picks a focus mode and writes the parameters back.
 */
package com.tencent.ocr.sdk.common;

import android.content.Context;
import android.hardware.Camera;
import android.view.Surface;
import android.view.WindowManager;

import java.util.List;

public class CameraUtils {

    /**
     * Degrees the preview must turn to show upright on the current display.
     */
    public static int getCameraRotation(Context context, int cameraId) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        // Display rotation as a Surface constant, mapped below to degrees; ROTATION_0 or any other
        // value leaves 0.
        int rotation = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRotation();
        int degrees = 0;
        if (rotation == Surface.ROTATION_90) {
            degrees = 90;
        } else if (rotation == Surface.ROTATION_180) {
            degrees = 180;
        } else if (rotation == Surface.ROTATION_270) {
            degrees = 270;
        }
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            // Front camera, mirrored: e.g. orientation 270 with display 0 gives 270 % 360 = 270,
            // then (360 - 270) % 360 = 90.
            return (360 - (info.orientation + degrees) % 360) % 360;
        }
        // Back camera: e.g. orientation 90 with display 90 gives (90 - 90 + 360) % 360 = 0; adding
        // 360 keeps the result non-negative.
        return (info.orientation - degrees + 360) % 360;
    }

    /**
     * Sets the display orientation and continuous or auto focus; 0 on success, -1 on failure.
     */
    public static int configureCamera(Context context, Camera camera, int cameraId) {
        try {
            camera.setDisplayOrientation(getCameraRotation(context, cameraId));
            Camera.Parameters parameters = camera.getParameters();
            List<String> modes = parameters.getSupportedFocusModes();
            if (modes != null && modes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            } else if (modes != null && modes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
            }
            camera.setParameters(parameters);
            return 0;
        } catch (RuntimeException e) {
            return -1;
        }
    }
}
