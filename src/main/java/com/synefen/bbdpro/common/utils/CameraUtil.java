/*
 * A single stateless helper for the camera: it opens the app's photo screen, turns the preview to
 * match the display, and picks a picture size.
 */
package com.synefen.bbdpro.common.utils;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.view.Surface;

import java.util.List;

public class CameraUtil {
    private static final CameraUtil instance = new CameraUtil();

    public static CameraUtil getInstance() {
        return instance;
    }

    /** Opens the app's photo screen; "from" names the screen that asked. */
    public void camera(Activity activity, String from) {
        Intent intent = new Intent();
        // The screen is named by string, so it must exist under this name in the app.
        intent.setClassName(activity, "com.synefen.bbdpro.activity.CameraActivity");
        intent.putExtra("from", from);
        activity.startActivity(intent);
    }

    public void setCameraDisplayOrientation(Activity activity, int cameraId, Camera camera) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        int degrees = 0;
        // ROTATION_0 leaves degrees at 0.
        switch (activity.getWindowManager().getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
        }
        int result;
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            // The front camera is mirrored: an orientation of 270 at rotation 0 gives (360 - 270)
            // % 360 = 90.
            result = (360 - (info.orientation + degrees) % 360) % 360;
        } else {
            // Back camera: an orientation of 90 at rotation 0 gives 90, and at rotation 90 gives
            // 0.
            result = (info.orientation - degrees + 360) % 360;
        }
        camera.setDisplayOrientation(result);
    }

    /** The smallest picture size at least minWidth wide, else the largest. */
    public Camera.Size getPropPictureSize(List<Camera.Size> sizes, int minWidth) {
        Camera.Size best = null;
        Camera.Size largest = null;
        for (Camera.Size s : sizes) {
            // With widths 640, 1280 and 1920, a minWidth of 1000 picks 1280, and a minWidth of
            // 2000 falls back to 1920; an empty list returns null.
            if (s.width >= minWidth && (best == null || s.width < best.width)) {
                best = s;
            }
            if (largest == null || s.width > largest.width) {
                largest = s;
            }
        }
        return best != null ? best : largest;
    }
}
