/*
 * Keeps one android.hardware.Camera and its MediaRecorder behind a singleton, and most public
 * operations lock on that instance. Until doOpenCamera succeeds, takePicture, startRecord,
 * setZoom, setFlashMode and handleFocus return at once. doStartPreview stores the latest preview
 * frame, which takePicture falls back on and stopRecord turns into its reported frame. startRecord
 * lends the camera to the recorder, and stopRecord or a failed start takes it back.
 * doDestroyCamera releases the device, so the next open uses the current facing.
 */
package com.huawei.hwmcommonui.media.takecamera.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.huawei.hwmlogger.HCLog;

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.List;

/**
 * The one camera device of the app (android.hardware.Camera): preview, pictures, videos, zoom,
 * flash and focus. When the device hands back no JPEG data, the picture is made from the last
 * preview frame.
 */
public class CameraInterface {
    private static final String TAG = "CameraInterface";
    private static final CameraInterface INSTANCE = new CameraInterface();

    /**
     * The picture that was taken; isVertical when taken in portrait.
     */
    public interface TakePictureCallback {
        void captureResult(Bitmap bitmap, boolean isVertical);
    }

    /**
     * The video that was recorded and its first frame.
     */
    public interface StopRecordCallback {
        void recordResult(String url, Bitmap firstFrame);
    }

    /**
     * The recorder could not start.
     */
    public interface ErrorCallback {
        void onError();
    }

    /**
     * The focus at a tapped point is done.
     */
    public interface FocusCallback {
        void focusSuccess();
    }

    private Camera camera;
    /**
     * Facing passed to Camera.open; switchCamera flips it, and it also picks the picture rotation
     * and the focus mirroring.
     */
    private int cameraId = Camera.CameraInfo.CAMERA_FACING_BACK;
    /**
     * Set once startPreview succeeds, and cleared on stop or after a picture; doStartPreview
     * returns early while it is set.
     */
    private boolean previewing;
    private MediaRecorder recorder;
    private String saveVideoPath;
    private String videoFile;
    /**
     * Video bit rate in bits per second, handed to MediaRecorder.
     */
    private int mediaQuality = 1600000;
    /**
     * Latest NV21 preview frame and its size from the preview parameters, read by frameToBitmap
     * for the picture fallback and the recording frame.
     */
    private byte[] lastFrame;
    private int frameWidth;
    private int frameHeight;

    private CameraInterface() {
    }

    public static CameraInterface getInstance() {
        return INSTANCE;
    }

    public void setSaveVideoPath(String saveVideoPath) {
        this.saveVideoPath = saveVideoPath;
    }

    public void setMediaQuality(int mediaQuality) {
        this.mediaQuality = mediaQuality;
    }

    /**
     * @return whether the camera could be opened
     */
    public synchronized boolean doOpenCamera() {
        if (camera != null) {
            return true;
        }
        try {
            camera = Camera.open(cameraId);
        } catch (RuntimeException e) {
            HCLog.e(TAG, "open camera failed: " + e.toString());
            camera = null;
        }
        return camera != null;
    }

    public synchronized void doStartPreview(SurfaceHolder holder, float screenProp) {
        // Opens the camera on demand; a running preview makes this a no-op, so doStopPreview must
        // come first for a restart.
        if (!doOpenCamera() || previewing) {
            return;
        }
        try {
            Camera.Parameters parameters = camera.getParameters();
            Camera.Size size = parameters.getPreviewSize();
            // The frame size is recorded before the preview starts, so frameToBitmap knows how to
            // read lastFrame.
            if (size != null) {
                frameWidth = size.width;
                frameHeight = size.height;
            }
            camera.setPreviewDisplay(holder);
            // Turns the preview 90 degrees for a portrait screen; takePicture and startRecord use
            // matching rotations.
            camera.setDisplayOrientation(90);
            camera.setPreviewCallback((data, cam) -> lastFrame = data);
            camera.startPreview();
            previewing = true;
        } catch (IOException | RuntimeException e) {
            HCLog.e(TAG, "start preview failed: " + e.toString());
        }
    }

    public synchronized void doStopPreview() {
        if (camera == null) {
            return;
        }
        camera.setPreviewCallback(null);
        camera.stopPreview();
        previewing = false;
    }

    /**
     * Stops the preview and lets the device go.
     */
    public synchronized void doDestroyCamera() {
        if (camera == null) {
            return;
        }
        // The preview must stop before release. camera is nulled so that doOpenCamera opens a new
        // one, for example after switchCamera flips the facing.
        doStopPreview();
        camera.release();
        camera = null;
    }

    public synchronized void switchCamera(SurfaceHolder holder, float screenProp) {
        cameraId = cameraId == Camera.CameraInfo.CAMERA_FACING_BACK
            ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
        doDestroyCamera();
        doStartPreview(holder, screenProp);
    }

    public synchronized void takePicture(TakePictureCallback callback) {
        if (camera == null || callback == null) {
            return;
        }
        camera.takePicture(null, null, (data, cam) -> {
            Bitmap bitmap = null;
            if (data != null && data.length > 0) {
                bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
            }
            // With no usable JPEG, the last preview frame is converted instead, using the preview
            // size recorded at start.
            if (bitmap == null) {
                bitmap = frameToBitmap(lastFrame, frameWidth, frameHeight);
            }
            if (bitmap != null) {
                Matrix matrix = new Matrix();
                // The rotation makes the picture upright: 90 degrees for the back camera, 270 for
                // the front; width and height swap, so 640x480 becomes 480x640.
                matrix.setRotate(cameraId == Camera.CameraInfo.CAMERA_FACING_BACK ? 90 : 270);
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            }
            // The camera stops its preview after a picture, so the flag is cleared to let
            // doStartPreview restart it.
            previewing = false;
            callback.captureResult(bitmap, true);
        });
    }

    /**
     * An NV21 preview frame as a bitmap, null when there is none.
     */
    static Bitmap frameToBitmap(byte[] nv21, int width, int height) {
        // An NV21 frame needs width*height luma bytes plus half as many chroma bytes; for 4x2 that
        // is 8 + 4 = 12 bytes, so a shorter array or an empty size gives null.
        if (nv21 == null || width <= 0 || height <= 0 || nv21.length < width * height * 3 / 2) {
            return null;
        }
        int[] argb = new int[width * height];
        int frameSize = width * height;
        for (int j = 0; j < height; j++) {
            // Chroma rows of interleaved V,U pairs follow the luma plane, one row for every two
            // pixel rows; in a 4x2 frame, rows j=0 and j=1 both read from index 8.
            int uvRow = frameSize + (j >> 1) * width;
            for (int i = 0; i < width; i++) {
                int y = Math.max(0, (nv21[j * width + i] & 0xff) - 16);
                // Clearing the low bit of i makes two neighbouring pixels share one chroma sample:
                // pixel 3 reads V at uvRow+2 and U at uvRow+3.
                int v = (nv21[uvRow + (i & ~1)] & 0xff) - 128;
                int u = (nv21[uvRow + (i & ~1) + 1] & 0xff) - 128;
                // Limited-range YUV to RGB: luma is shifted down by 16 and chroma centred on 128
                // before the weighting.
                int r = clamp((int) (1.164f * y + 1.596f * v));
                int g = clamp((int) (1.164f * y - 0.813f * v - 0.391f * u));
                int b = clamp((int) (1.164f * y + 2.018f * u));
                argb[j * width + i] = 0xff000000 | (r << 16) | (g << 8) | b;
            }
        }
        return Bitmap.createBitmap(argb, width, height, Bitmap.Config.ARGB_8888);
    }

    private static int clamp(int value) {
        // Keeps each channel in 0..255 so the shifts in frameToBitmap do not spill into the
        // neighbouring channel; 300 becomes 255 and -20 becomes 0.
        return Math.max(0, Math.min(255, value));
    }

    public synchronized void setFlashMode(String flashMode) {
        if (camera == null) {
            return;
        }
        Camera.Parameters parameters = camera.getParameters();
        parameters.setFlashMode(flashMode);
        camera.setParameters(parameters);
    }

    public synchronized void startRecord(Surface surface, float screenProp, ErrorCallback callback) {
        // Needs an open camera and no recording in progress; a second call while recording does
        // nothing.
        if (camera == null || recorder != null) {
            return;
        }
        File dir = new File(saveVideoPath == null ? System.getProperty("java.io.tmpdir") : saveVideoPath);
        dir.mkdirs();
        videoFile = new File(dir, "video_" + System.currentTimeMillis() + ".mp4").getAbsolutePath();
        try {
            // The camera must be unlocked for MediaRecorder to use it; releaseRecorder locks it
            // back.
            camera.unlock();
            recorder = new MediaRecorder();
            recorder.setCamera(camera);
            // MediaRecorder needs this order: sources, then the output format, then encoders and
            // settings, then the output file, prepare and start.
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            recorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.setVideoEncodingBitRate(mediaQuality);
            recorder.setOrientationHint(90);
            recorder.setPreviewDisplay(surface);
            recorder.setOutputFile(videoFile);
            recorder.prepare();
            recorder.start();
        } catch (IOException | RuntimeException e) {
            HCLog.e(TAG, "start record failed: " + e.toString());
            releaseRecorder();
            if (callback != null) {
                callback.onError();
            }
        }
    }

    /**
     * Stops the recording; a short one is deleted and reported without a path.
     */
    public synchronized void stopRecord(boolean isShort, StopRecordCallback callback) {
        if (recorder == null) {
            return;
        }
        try {
            // stop throws when little or no data was recorded; the error is logged and the cleanup
            // still runs.
            recorder.stop();
        } catch (RuntimeException e) {
            HCLog.e(TAG, "stop record failed: " + e.toString());
        }
        releaseRecorder();
        // The reported frame is built from the newest preview frame in lastFrame, so it is null
        // when none was captured.
        Bitmap firstFrame = frameToBitmap(lastFrame, frameWidth, frameHeight);
        String url = videoFile;
        // A short recording is deleted and reported with a null url.
        if (isShort && url != null) {
            new File(url).delete();
            url = null;
        }
        if (callback != null) {
            callback.recordResult(url, firstFrame);
        }
    }

    private void releaseRecorder() {
        if (recorder != null) {
            recorder.release();
            recorder = null;
        }
        if (camera != null) {
            try {
                // Relocking hands the camera back to this process after MediaRecorder had it; a
                // failure is only logged.
                camera.lock();
            } catch (RuntimeException e) {
                HCLog.e(TAG, "lock camera failed: " + e.toString());
            }
        }
    }

    /**
     * Zooms by the factor (type is the gesture: 144 pinch, 145 record slide).
     */
    public synchronized void setZoom(float zoom, int type) {
        if (camera == null) {
            return;
        }
        Camera.Parameters parameters = camera.getParameters();
        if (!parameters.isZoomSupported()) {
            return;
        }
        int current = parameters.getZoom();
        // The factor scales the current zoom index: 10 at 0.5 gives 5.
        int scaled = (int) (current * zoom);
        // From index 0 any factor gives 0, so a factor above 1 moves at least one step up: 0 at
        // 1.5 becomes 1.
        if (zoom > 1 && scaled <= current) {
            scaled = current + 1;
        }
        int target = Math.max(0, Math.min(parameters.getMaxZoom(), scaled));
        parameters.setZoom(target);
        camera.setParameters(parameters);
    }

    public synchronized void handleFocus(Context context, float x, float y, FocusCallback callback) {
        if (camera == null) {
            return;
        }
        int viewWidth = context.getResources().getDisplayMetrics().widthPixels;
        int viewHeight = context.getResources().getDisplayMetrics().heightPixels;
        // focus areas are given in -1000..1000 on both axes
        // the sensor is turned 90 degrees to the portrait display (and mirrored for the front camera)
        float u = x / Math.max(1, viewWidth) * 2000 - 1000;
        float v = y / Math.max(1, viewHeight) * 2000 - 1000;
        // Example: a tap at the bottom-left corner gives u=-1000 and v=1000; on the back camera
        // cx=1000 and cy=1000, so after clamping the area is 900..1000 on both axes.
        int cx = (int) (cameraId == Camera.CameraInfo.CAMERA_FACING_FRONT ? -v : v);
        int cy = (int) -u;
        Rect area = new Rect(Math.max(-1000, cx - 100), Math.max(-1000, cy - 100), Math.min(1000, cx + 100),
            Math.min(1000, cy + 100));
        try {
            Camera.Parameters parameters = camera.getParameters();
            // Focus areas are set only where the device supports any; autofocus runs either way.
            if (parameters.getMaxNumFocusAreas() > 0) {
                List<Camera.Area> areas = Collections.singletonList(new Camera.Area(area, 800));
                parameters.setFocusAreas(areas);
                camera.setParameters(parameters);
            }
            camera.autoFocus((success, cam) -> {
                // focusSuccess is called once autofocus ends, whatever its success flag.
                if (callback != null) {
                    callback.focusSuccess();
                }
            });
        } catch (RuntimeException e) {
            HCLog.e(TAG, "focus failed: " + e.toString());
        }
    }
}
