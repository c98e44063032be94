/*
 * Runs a camera preview into an offscreen SurfaceTexture with no frame listener and collects NV21
 * frames through the preview callback, which is this object. startCapture prepares a
 * GLBeautyProcessNv21ToNv21 processor that reports back here, attaches the texture and callback,
 * applies parameters through setParam and starts the preview; stopCapture reverses these steps.
 * Start and stop both hold the shared captureSysLock, and destroyCapture releases the texture
 * after the parent's cleanup.
 */
package com.huawei.videoengine.capture;

import android.graphics.ImageFormat;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.util.Log;

import com.huawei.videoengine.LogFile;
import com.huawei.videoengine.VideoCaptureDeviceInfo;
import com.huawei.videoengine.gip.GLBeautyProcessNv21ToNv21;

import java.util.Locale;

public class VideoCaptureDummyTextureImpl extends VideoCapturePreviewCallbackImpl
                                                {
    private static final String TAG = "hme_engine_java[CamTex]";
    /**
     * Passed to setParam as the preview format.
     */
    private              int    config_PIXEL_FORMAT =ImageFormat.NV21;
    private              int    dummyTextureId      = 305441741;

    private SurfaceTexture mSurfaceTexture = null;

    public VideoCaptureDummyTextureImpl(final int captureTmpId,
                             final long nativeContext,
                             final Camera camera,
                             final VideoCaptureDeviceInfo.AndroidVideoCaptureDevice currentDevice) {
            super(captureTmpId, nativeContext, camera, currentDevice);
        }

    /**
     * Returns -1 without a camera, and the finally still releases the lock. The SurfaceTexture
     * is created once and reused, and it is attached only when the preview is not running. When it
     * is running, only the beauty processor is reconfigured.
     */
    public int startCapture(int preferWidth, int preferHeight, int maxFrameRate,int previewImageType) {
        if (LogFile.isOpenLogcat())
            Log.d(TAG, "StartCapture width:" + preferWidth + " height:" + preferHeight +
                      " fps:" + maxFrameRate+" previewImageType:"+previewImageType);

        captureSysLock.lock();

        // Created lazily; stopCapture sets it to null, so each start after a stop gets a new
        // processor.
        if (beautyProcess == null)
            beautyProcess = new GLBeautyProcessNv21ToNv21();
        beautyProcess.setOutputCallback(this);
        beautyProcess.configureOutputSize(preferWidth,preferHeight);
        // The processor is started only when preprocessing is enabled; otherwise it is only given
        // its callback and output size.
        if (enablePreProcess) {
            beautyProcess.enableBeauty(true);
            beautyProcess.start();
        }

        try {
            if (camera == null) {
                if (LogFile.isOpenLogcat())
                    Log.e(TAG, String.format(Locale.US, "Camera not initialized %d", captureID));
                return -1;
            }

            if (mSurfaceTexture == null)
                mSurfaceTexture = new SurfaceTexture(dummyTextureId);
            // No listener is set because frames come from the preview callback; the texture only
            // gives the preview a target.
            mSurfaceTexture.setOnFrameAvailableListener(null);
            Log.i(TAG, "StartCapture textureid: " + dummyTextureId);

            if (!isRunning) {
                try {
                    camera.setPreviewTexture(mSurfaceTexture);
                    camera.setPreviewCallback(this);
                } catch (Exception ex) {
                    Log.e("Logerr", "IOException");
                    return -1;
                }

                // Width and height land in setParam's preferHeight and preferWidth slots, and
                // setPreviewSize(preferHeight, preferWidth) passes them on as width then height.
                // So a 640 by 480 request sets a 640x480 preview.
                setParam(config_PIXEL_FORMAT, preferWidth, preferHeight, maxFrameRate);

                // Bytes per frame are the pixel count times bits per pixel over 8. At 12 bits, as
                // NV21 uses, 640x480 gives 640*480*12/8 = 460800.
                expectedFrameSize = ( preferHeight * preferWidth * pixelFormat.bitsPerPixel / 8);

                camera.startPreview();
                isRunning = true;
            }
        } finally {
            captureSysLock.unlock();
        }

            return 0;
        }

    /**
     * Removes the preview callback before stopPreview so no further frames reach this object, and
     * keeps the SurfaceTexture for the next start. Always returns 0.
     */
    public int stopCapture() {
        if (LogFile.isOpenLogcat())
            Log.d(TAG, "Enter java StopCapture! isRunning:" + isRunning);

        captureSysLock.lock();

        try {
            if(beautyProcess!=null)
            {
                beautyProcess.stop();
                beautyProcess = null;
            }

            if (camera != null) {
                camera.setPreviewCallback(null);
                camera.stopPreview();
                isRunning = false;
            }
        } finally {
            captureSysLock.unlock();
        }

        return 0;
    }

    /**
     * The parent's cleanup runs first, then the texture is released and cleared, so a later start
     * creates a new one.
     */
    public int destroyCapture() {
        int ret = super.destroyCapture();
        if (mSurfaceTexture != null) {
            mSurfaceTexture.release();
            mSurfaceTexture = null;
        }
        return ret;
    }

    public int openFlashLight(boolean openOrClose)
    {
        return controlFlashLight(openOrClose);
    }

        /**
         * Camera.Parameters.setRotation sets the rotation applied to captured pictures. Failures,
         * including a null camera, are only logged, and 0 is returned either way.
         */
        public int setPreviewRotation(int rotation) {
            if (LogFile.isOpenLogcat())
                Log.i(TAG, "SetPreviewRotation start, rotation=" + rotation);

            captureSysLock.lock();

            try {
                Camera.Parameters parameters = camera.getParameters();
                parameters.setRotation(rotation);
                camera.setParameters(parameters);
            } catch (Exception e) {
                if (LogFile.isOpenLogcat())
                    Log.i(TAG, "SetPreviewRotation fail..");
            } finally {
                captureSysLock.unlock();
            }

            return 0;
        }

        /**
         * Does nothing and reports success.
         */
        @Override
        public int resetCaptureFormat(int width, int height, int fps) {
            return 0;
        }
    }
