/*
 * Holds the camera handle and state shared by capture implementations, and applies preview
 * settings to that camera. setParam turns a preferred size, pixel format and frame rate into one
 * Camera.Parameters update. controlFlashLight switches the torch under the class-wide
 * captureSysLock. setParam takes no lock itself; in the shown caller it runs while captureSysLock
 * is already held.
 */
package com.huawei.videoengine.capture;

import android.hardware.Camera;
import android.os.Build;
import android.util.Log;

import com.huawei.videoengine.LogFile;
import com.huawei.videoengine.VideoCaptureDeviceInfo;

import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

public class VideoCaptureBase {
    private static final String  TAG                  = "hme_engine_java";
    protected static final String model                 = android.os.Build.MODEL;
    /**
     * Static, so one lock serializes camera access across every capture instance of every
     * subclass, not just within one object.
     */
    static final ReentrantLock    captureSysLock         = new ReentrantLock();
    protected boolean               isRunning              = false;
    protected int                   captureID              = 0;
    protected Camera                camera                 = null;                         // Native camera reference
    protected long                  nativeContext          = 0;
    VideoCaptureDeviceInfo.AndroidVideoCaptureDevice currentDevice          = null;

    VideoCaptureBase() {}

    /**
     * Reads the current parameters, changes them, and writes them back in one setParameters call
     * at the end, so nothing takes effect until then. If the camera rejects the set, the
     * RuntimeException leaves this method uncaught. Returns 0 whenever it returns normally.
     */
    int setParam(final int pixelFormatInput,
                                final int preferHeight,
                                final int preferWidth,
                                final int maxFps) {
        Camera.Parameters parameters = camera.getParameters();
        parameters.setPreviewFormat(pixelFormatInput);
        parameters.setPreviewSize(preferHeight, preferWidth);

        // Continuous video focus is set only when the camera lists it as supported; otherwise the
        // current focus mode is left unchanged.
        if (parameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
        }
        int[] range = null;
        // Preview fps ranges are expressed in thousandths of a frame per second, so a maxFps of 15
        // becomes 15000.
        int desireMinFps = maxFps * 1000;
        List<int[]> supportedFps = parameters.getSupportedPreviewFpsRange();

        if (supportedFps != null) {
            range = new int[] { 0, 0 };
            // Picks the supported range that contains the target and has the smallest gap to its
            // upper bound; ties keep the first one seen. A target of 15000 with [7000,15000] and
            // [15000,30000] picks [7000,15000]. If no range contains the target, the current
            // preview range is kept.
            int diff = 30000;
            int[] fpsr = null;

            for (int j = 0; j < supportedFps.size(); j++) {
                fpsr = supportedFps.get(j);

                if (desireMinFps >= fpsr[0] && desireMinFps <= fpsr[1] &&
                    fpsr[1] - desireMinFps < diff) {
                    diff = fpsr[1] - desireMinFps;
                    range[0] = fpsr[0];
                    range[1] = fpsr[1];
                }
            }

            if (range[1] != 0) {
                parameters.setPreviewFpsRange(range[0], range[1]);
            }
        } else {
            // Without a range list, falls back to the older single frame-rate setting of 30,
            // whatever maxFps asked for.
            parameters.setPreviewFrameRate(30);
        }
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO) {
            int[] fpsRange = new int[2];
            parameters.getPreviewFpsRange(fpsRange);

            if (LogFile.isOpenLogcat()) {
                Log.d(TAG, "minFps:" + fpsRange[0] + " maxFps:" + fpsRange[1] + " model:" + model);
            }

            // For these two model strings the chosen range is overridden with 5000 to 20000, that
            // is 5 to 20 fps, regardless of maxFps.
            if (model.equals("XT910") || model.equals("XT928")) {
                parameters.setPreviewFpsRange(5 * 1000, 20 * 1000);
            }
        }
        camera.setParameters(parameters);
        return 0;
    }

    /**
     * Returns 0 on success and -1 when no camera is set or reading or writing parameters throws,
     * for example when torch mode is rejected. The finally releases the lock on every path,
     * including the early return.
     */
    int controlFlashLight(final boolean openOrClose) {
        Log.d(TAG, "OpenFlashLight:" + openOrClose);
        captureSysLock.lock();
        try {
            if (camera == null) {
                Log.e(TAG, "Camera not initialized!!!captureID: " + captureID);
                return -1;
            }
            Camera.Parameters parameters = camera.getParameters();
            if (true == openOrClose) {
                parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                Log.e(TAG, "open device FlashLight!");
            } else {
                parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                Log.e(TAG, "close device FlashLight!");
            }
            camera.setParameters(parameters);
        } catch (Exception ex) {
            Log.e(TAG, "Failed to OpenFlashLight");
            Log.e(TAG, "Message" + ex.getMessage());
            return -1;
        } finally {
            captureSysLock.unlock();
        }
        return 0;
    }
}
