/*
 * Opens camera 0 in initView and starts its preview once the surface exists. The preview size is
 * chosen by getCloselyPreSize from the display size, treated as portrait. A shutter tap writes the
 * JPEG bytes to a cache file, posts the file's URI on the EventBus, then closes the screen.
 * mTaking stops a second tap from starting another capture, and onDestroy stops and releases the
 * camera when the screen is destroyed.
 */
package com.synefen.bbdpro.activity;

import android.hardware.Camera;
import android.net.Uri;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.synefen.bbdpro.R;
import com.synefen.bbdpro.common.basedata.BaseActivity;
import com.synefen.bbdpro.common.utils.CameraUtil;
import com.synefen.bbdpro.common.utils.Event;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/**
 * The app's photo screen for the ID photos: a preview of the camera and a shutter; the picture is
 * saved and handed back as the "证件大头照" event with its file URI.
 */
public class CameraActivity extends BaseActivity implements View.OnClickListener, SurfaceHolder.Callback {
    /**
     * Null when opening failed. Preview setup is then skipped and the shutter only closes the
     * screen.
     */
    private Camera mCamera;
    private SurfaceHolder mHolder;
    /**
     * Set on the first shutter tap and never cleared here, so this screen starts at most one
     * capture.
     */
    private boolean mTaking;

    @Override
    public int getLayoutId() {
        return R.layout.activity_camera;
    }

    @Override
    public void initView() {
        SurfaceView surfaceView = (SurfaceView) findViewById(R.id.surface_camera);
        mHolder = surfaceView.getHolder();
        mHolder.addCallback(this);
        findViewById(R.id.bt_take).setOnClickListener(this);
        findViewById(R.id.bt_cancel).setOnClickListener(this);
        try {
            // Opening throws a RuntimeException when the camera can't be connected; the error is
            // logged and mCamera stays null.
            mCamera = Camera.open(0);
        } catch (RuntimeException e) {
            Log.e("CameraActivity", e.toString());
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (mCamera == null) {
            return;
        }
        try {
            Camera.Parameters parameters = mCamera.getParameters();
            // Passes the display's pixel size with isPortrait true; a 1080x1920 display becomes a
            // 1920x1080 request in the camera's landscape terms.
            Camera.Size size = getCloselyPreSize(true, getWindowManager().getDefaultDisplay().getWidth(),
                    getWindowManager().getDefaultDisplay().getHeight(), parameters.getSupportedPreviewSizes());
            // Null only when the camera lists no preview sizes; the camera's default preview size
            // is then kept.
            if (size != null) {
                parameters.setPreviewSize(size.width, size.height);
                mCamera.setParameters(parameters);
            }
            // Sets the display orientation through CameraUtil for camera 0, the same id opened in
            // initView.
            CameraUtil.getInstance().setCameraDisplayOrientation(this, 0, mCamera);
            mCamera.setPreviewDisplay(holder);
            mCamera.startPreview();
        } catch (Exception e) {
            Log.e("CameraActivity", e.toString());
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_take:
                if (mCamera == null) {
                    finish();
                    return;
                }
                // Ignores further taps while a capture is pending.
                if (mTaking) {
                    break;
                }
                mTaking = true;
                // Only the JPEG callback is given, so the data received is the compressed JPEG
                // image.
                mCamera.takePicture(null, null, new Camera.PictureCallback() {
                    @Override
                    public void onPictureTaken(byte[] data, Camera camera) {
                        // Prefers the external cache directory and falls back to the internal
                        // cache when the external one is unavailable. The millisecond time in the
                        // name, photo_<millis>.jpg, keeps the names of successive shots from
                        // repeating.
                        File file = new File(getExternalCacheDir() != null ? getExternalCacheDir() : getCacheDir(),
                                "photo_" + System.currentTimeMillis() + ".jpg");
                        // try-with-resources closes the stream whether or not the write succeeds.
                        try (FileOutputStream out = new FileOutputStream(file)) {
                            out.write(data);
                        } catch (Exception e) {
                            Log.e("CameraActivity", e.toString());
                            // On a write failure no event is posted and the screen stays open.
                            return;
                        }
                        EventBus.getDefault().post(new Event("证件大头照", Uri.fromFile(file).toString()));
                        finish();
                    }
                });
                break;
            case R.id.bt_cancel:
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the preview before releasing the camera, then clears the field so nothing touches
        // the released camera.
        if (mCamera != null) {
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
        super.onDestroy();
    }

    /**
     * The preview size that fits the surface: an exact match of the surface's size if the camera
     * has one, else the size whose width/height ratio is closest to the surface's. Camera sizes
     * are landscape, so a portrait surface is compared with its sides swapped.
     */
    public static Camera.Size getCloselyPreSize(boolean isPortrait, int surfaceWidth, int surfaceHeight,
                                                List<Camera.Size> preSizeList) {
        // Example: isPortrait with a 1080x1920 surface gives reqWidth 1920 and reqHeight 1080.
        int reqWidth = isPortrait ? surfaceHeight : surfaceWidth;
        int reqHeight = isPortrait ? surfaceWidth : surfaceHeight;
        // First pass: a size that matches exactly wins at once.
        for (Camera.Size size : preSizeList) {
            if (size.width == reqWidth && size.height == reqHeight) {
                return size;
            }
        }
        // Second pass, by ratio: for a 1920x1080 request the ratio is about 1.778, so 1280x720
        // (delta 0) beats 640x480 (1.333, delta about 0.444).
        float reqRatio = (float) reqWidth / reqHeight;
        float deltaRatioMin = Float.MAX_VALUE;
        Camera.Size retSize = null;
        for (Camera.Size size : preSizeList) {
            float deltaRatio = Math.abs(reqRatio - (float) size.width / size.height);
            // Strict less-than keeps the earlier size when two sizes tie.
            if (deltaRatio < deltaRatioMin) {
                deltaRatioMin = deltaRatio;
                retSize = size;
            }
        }
        // Null only when the list is empty.
        return retSize;
    }
}
