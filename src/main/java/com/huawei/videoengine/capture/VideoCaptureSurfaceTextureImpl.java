/*
 * Captures camera preview into a shared SurfaceTexture owned by a GLCameraProcess and forwards
 * each processed frame to native code through JNIBridge. The constructor builds the processor with
 * OES texture input and RAW output. startCapture sizes and starts the processor, then queues a
 * task on it that attaches the camera to the shared texture and starts preview. Each new camera
 * frame is posted back to the processor queue, and the processor's callbacks hand the result,
 * tagged with nativeContext, to native code. captureSysLock guards the camera, isRunning and the
 * processor across these threads, and destroyCapture stops everything and releases the camera.
 */
package com.huawei.videoengine.capture;

import android.graphics.ImageFormat;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.util.Log;

import com.huawei.videoengine.JNIBridge;
import com.huawei.videoengine.LogFile;
import com.huawei.videoengine.VideoCapture;
import com.huawei.videoengine.VideoCaptureDeviceInfo;
import com.huawei.videoengine.gip.GLCameraProcess;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.Locale;

public class VideoCaptureSurfaceTextureImpl extends VideoCaptureBase
        implements VideoCapture, GLCameraProcess.Callback {
    private static final String TAG = "hme_engine_java";
    private GLCameraProcess cameraProcess;
    /**
     * Pixel format handed to setParam when preview starts; the constructor fixes it to NV21.
     */
    private int config_PIXEL_FORMAT;

    public VideoCaptureSurfaceTextureImpl(int captureID, long native_ptr, Camera camera, VideoCaptureDeviceInfo.AndroidVideoCaptureDevice device) {
        this.config_PIXEL_FORMAT = ImageFormat.NV21;
        Log.i(TAG, "CREATE capture");

        // The inherited fields are set under captureSysLock so methods that take the same lock see
        // them together.
        this.captureSysLock.lock();
        try {
            this.captureID = captureID;
            this.nativeContext = native_ptr;
            this.camera = camera;
            this.currentDevice = device;
            // The processor reads from an OES texture fed by the camera, and its results come back
            // through the Callback methods at the end of this class.
            this.cameraProcess = new GLCameraProcess(this, GLCameraProcess.InputFormat.INPUT_FORMAT_OES_TEXTURE);
            this.cameraProcess.setOutputFormat(GLCameraProcess.OutputFormat.RAW);
        } finally {
            this.captureSysLock.unlock();
        }
    }

    /**
     * Returns 0 once the preview task is queued, not once preview has actually started, and -1 if
     * no camera was supplied. addRotateDegree is not read here.
     */
    public int startCapture(final int width, final int height, final int frameRate, int addRotateDegree) {
        int result;

        Log.i(TAG, "startCapture: " + width + "x" + height + "@" + frameRate);

        this.captureSysLock.lock();
        try {
            // The output size is set and the processor started before the camera check, so both
            // happen even on the -1 path.
            this.cameraProcess.setOutputSize(width, height);
            this.cameraProcess.startProcess();

            if (this.camera == null) {
                if (LogFile.isOpenLogcat()) {
                    Log.e(TAG, String.format(Locale.US, "Camera not initialized %d", this.captureID));
                }
                result = -1;
            } else {
                // Camera setup runs later on the processor queue, so the task takes captureSysLock
                // itself when it runs.
                this.cameraProcess.runOnQueue(new Runnable() {
                    public void run() {
                        Log.i(TAG, "setPreviewTexture");
                        VideoCaptureSurfaceTextureImpl.this.cameraProcess.getSharedSurfaceTexture().setOnFrameAvailableListener(VideoCaptureSurfaceTextureImpl.this.onFrameAvailableListener);

                        VideoCaptureSurfaceTextureImpl.this.captureSysLock.lock();
                        try {
                        // isRunning turns a repeated start into a no-op, and a camera released by
                        // destroyCapture in the meantime is skipped.
                        if (VideoCaptureSurfaceTextureImpl.this.camera != null && !VideoCaptureSurfaceTextureImpl.this.isRunning) {
                            try {
                                VideoCaptureSurfaceTextureImpl.this.camera.setPreviewTexture(VideoCaptureSurfaceTextureImpl.this.cameraProcess.getSharedSurfaceTexture());
                            } catch (Exception e1) {
                                e1.printStackTrace();
                            }

                            VideoCaptureSurfaceTextureImpl.this.setupCameraParam(width, height, frameRate);
                            VideoCaptureSurfaceTextureImpl.this.camera.startPreview();
                            Log.i(TAG, "start preview");
                            VideoCaptureSurfaceTextureImpl.this.isRunning = true;
                        }
                        } finally {
                            VideoCaptureSurfaceTextureImpl.this.captureSysLock.unlock();
                        }
                    }
                });

                result = 0;
            }

        } finally {
            this.captureSysLock.unlock();
        }
        return result;
    }

    private int setupCameraParam(int width, int height, int fps) {
        return setParam(this.config_PIXEL_FORMAT, width, height, fps);
    }

    /**
     * Takes no lock of its own; destroyCapture calls it while holding captureSysLock. Always
     * returns 0.
     */
    public int stopCapture() {
        this.cameraProcess.stopProcess();

        if (this.camera != null) {
            try {
                this.camera.setPreviewTexture(null);
            } catch (Exception e) {
                e.printStackTrace();
            }
            this.camera.stopPreview();
            this.isRunning = false;
        }
        return 0;
    }

    public int destroyCapture() {
        this.captureSysLock.lock();
        try {
            // The processor is stopped on both branches, through stopCapture when preview is
            // running.
            if (this.isRunning) {
                stopCapture();
            } else {
                this.cameraProcess.stopProcess();
            }
            try {
                if (this.camera != null) {
                    this.camera.release();
                    this.camera = null;
                    // nativeContext is zeroed along with the camera, so any callback arriving
                    // afterwards passes 0 to JNIBridge.
                    this.nativeContext = 0;
                } else if (LogFile.isOpenLogcat()) {
                    Log.d(TAG, "camera already free!");
                }
            } catch (Exception e) {
                e.printStackTrace();
            } catch (Throwable th) {
                throw th;
            }
            return 0;
        } finally {
            this.captureSysLock.unlock();
        }
    }


    public int openFlashLight(boolean open) {
        return controlFlashLight(open);
    }

    /**
     * Accepted but ignored; always returns 0.
     */
    public int enableBeauty(boolean enable) {
        return 0;
    }

    /**
     * Rotation is applied by the processor, not by the camera.
     */
    public int setPreviewRotation(int rotateDegree) {
        Log.i(TAG, "set rotation: " + rotateDegree);

        this.captureSysLock.lock();
        try {
            this.cameraProcess.setRotation(rotateDegree);
        } finally {
            this.captureSysLock.unlock();
        }
        return 0;
    }

    public int resetCaptureFormat(int width, int height, int frameRate) {
        return 0;
    }


    /**
     * Each new camera frame is handed to the processor queue, where the OES texture is processed
     * and then updateTexImage latches the next image into it.
     */
    private SurfaceTexture.OnFrameAvailableListener onFrameAvailableListener = new SurfaceTexture.OnFrameAvailableListener() {
        @Override
        public void onFrameAvailable(final SurfaceTexture surfaceTexture) {
            VideoCaptureSurfaceTextureImpl.this.cameraProcess.runOnQueue(new Runnable() {
                @Override
                public void run() {
                    VideoCaptureSurfaceTextureImpl.this.cameraProcess.processOESTexture(VideoCaptureSurfaceTextureImpl.this.cameraProcess.getTextureID4surfaceTexture());
                    if (surfaceTexture != null) {
                        surfaceTexture.updateTexImage();
                    }
                }
            });
        }
    };


    /**
     * These three callbacks forward the processor's output to native code under nativeContext, as
     * a byte array, a ByteBuffer or a GL texture. The Buffer form casts to ByteBuffer, so any
     * other Buffer type would throw.
     */
    public void onProcessEnd(byte[] outData, int size) {
        JNIBridge.provideCameraFrame(outData, size, 0, nativeContext);
    }

    public void onProcessEnd(Buffer buffer, int size) {
        JNIBridge.provideCameraFrameBuffer((ByteBuffer) buffer, size, 0, nativeContext);
    }

    public void onProcessEndWithTexture(long eglContext, int outTextureId, int textureWidth, int textureHeight,
            int index) {
        JNIBridge.provideCameraTexture(eglContext, outTextureId, textureWidth, textureHeight, index, nativeContext);
    }
}
