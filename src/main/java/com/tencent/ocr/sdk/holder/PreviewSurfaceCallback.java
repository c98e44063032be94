/*
 * Ties the detect fragment's camera to the life of its preview surface. When the surface is
 * created, it opens a camera, picks a preview size, gives that size to YtFSM and the camera, and
 * runs the fragment's and CameraUtils' configuration. When the surface changes, it attaches a
 * per-frame callback and starts preview on the new holder. When the surface is destroyed, it stops
 * preview and releases the camera. Every callback casts the stored fragment to OcrDetectFragment,
 * and failures are reported through onCameraError.
 */
package com.tencent.ocr.sdk.holder;

import android.hardware.Camera;
import android.view.SurfaceHolder;

import com.tencent.could.component.common.utils.LogUtil;
import com.tencent.ocr.sdk.common.CameraUtils;
import com.tencent.ocr.sdk.fragment.BaseFragment;
import com.tencent.ocr.sdk.fragment.FramePreviewCallback;
import com.tencent.ocr.sdk.fragment.OcrDetectFragment;
import com.tencent.youtu.ytframework.framework.YtFSM;

public class PreviewSurfaceCallback implements SurfaceHolder.Callback {
    public static final String TAG = "a";
    public SurfaceHolder surfaceHolder;
    public BaseFragment fragment;

    public PreviewSurfaceCallback(BaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        LogUtil.getInstance().debug(TAG, "surfaceChanged");

        if (surfaceHolder.getSurface() == null) {
            return;
        }

        OcrDetectFragment ocrDetectFragment = (OcrDetectFragment) fragment;
        try {
            if (ocrDetectFragment.camera != null) {
                LogUtil.getInstance().debug("OcrDetectFragment", "start preview, is previewing");
                // The frame callback is set before the display is attached and preview starts, so
                // frames are delivered from the start of preview.
                ocrDetectFragment.camera.setPreviewCallback(new FramePreviewCallback(ocrDetectFragment));
                ocrDetectFragment.camera.setPreviewDisplay(holder);
                ocrDetectFragment.camera.startPreview();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure in these calls is passed to the fragment along with the exception
            // message.
            ocrDetectFragment.onCameraError("Start preview failed", "" + e.getMessage(), null);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        LogUtil.getInstance().debug(TAG, "surfaceCreated");
        OcrDetectFragment ocrDetectFragment = (OcrDetectFragment) fragment;
        try {
            // Resets the focusing flag so that a focus pass left over from an earlier camera does
            // not block UiActionTask's focus requests.
            ocrDetectFragment.isFocusing = false;
            int numberOfCameras = Camera.getNumberOfCameras();
            if (numberOfCameras < 1) {
                LogUtil.getInstance().error("OcrDetectFragment", "no camera device found");
            } else if (numberOfCameras != 1) {
                Camera.CameraInfo info = new Camera.CameraInfo();
                for (int cameraId = 0; cameraId < numberOfCameras; cameraId++) {
                    Camera.getCameraInfo(cameraId, info);
                    // open the first back-facing camera
                    if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                        ocrDetectFragment.camera = Camera.open(cameraId);
                        ocrDetectFragment.cameraId = cameraId;
                        // Maps the sensor rotation to the tag stored on the fragment: 90, 180 and
                        // 270 each get their own value, and any other angle, including 0, falls
                        // back to 1.
                        int rotation = CameraUtils.getCameraRotation(
                                ocrDetectFragment.getActivity().getApplicationContext(), ocrDetectFragment.cameraId);
                        int rotateTag;
                        if (rotation == 90) {
                            rotateTag = 7;
                        } else if (rotation == 180) {
                            rotateTag = 3;
                        } else if (rotation == 270) {
                            rotateTag = 5;
                        } else {
                            String message = "camera rotate not 90degree or 180degree, input: " + rotation;
                            rotateTag = 1;
                        }
                        ocrDetectFragment.rotateTag = rotateTag;
                        break;
                    }
                }
            } else {
                LogUtil.getInstance()
                        .debug("OcrDetectFragment",
                        "\u53ea\u6709\u4e00\u4e2a\u53ef\u65cb\u8f6c\u6444\u50cf\u5934There is only one revolving camera.");
                // With exactly one camera, it is opened whatever way it faces, and rotateTag is
                // not set on this path.
                ocrDetectFragment.camera = Camera.open(0);
                ocrDetectFragment.cameraId = 0;
            }
            if (ocrDetectFragment.camera != null) {
                // Mode type 0 turns on auto mode; other types leave isAutoMode unchanged.
                if (ocrDetectFragment.ocrModeType == 0) {
                    ocrDetectFragment.isAutoMode = true;
                }
                Camera.Parameters parameters = ocrDetectFragment.camera.getParameters();
                // take the first listed size that is 1920x1080 or 1280x720, else keep the camera's own
                Camera.Size previewSize = parameters.getPreviewSize();
                // The same size is passed to YtFSM and to the camera.
                for (Camera.Size size : parameters.getSupportedPreviewSizes()) {
                    // For example, a list of 3840x2160, 1280x720, 1920x1080 yields 1280x720,
                    // because the first match wins whatever its resolution.
                    if ((size.width == 1920 && size.height == 1080) || (size.width == 1280 && size.height == 720)) {
                        previewSize = size;
                        break;
                    }
                }
                YtFSM.getInstance().setCameraSupperSize(previewSize);
                parameters.setPreviewSize(previewSize.width, previewSize.height);
                ocrDetectFragment.camera.setParameters(parameters);
                // The fragment receives the parameters after the preview size is applied, and
                // configureCamera runs last; any non-zero result from it counts as failure.
                ocrDetectFragment.initCameraParameters(parameters);
                if (CameraUtils.configureCamera(ocrDetectFragment.getActivity().getApplicationContext(),
                        ocrDetectFragment.camera, ocrDetectFragment.cameraId) != 0) {
                    ocrDetectFragment.onCameraError("Camera setting failed", "", null);
                    return;
                }
                LogUtil.getInstance().debug("currentCamera init finish!");
                return;
            }
            // Reached when no camera was opened: either there are no cameras, or there are several
            // and none faces back.
            ocrDetectFragment.onCameraError("No available camera", "", null);
        } catch (Exception e) {
            ocrDetectFragment.onCameraError("Open camera failed", "" + e.getMessage(), null);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        LogUtil.getInstance().debug(TAG, "surfaceDestroyed");
        // Unregisters this callback from the holder so it receives no further surface events.
        holder.removeCallback(this);
        OcrDetectFragment ocrDetectFragment = (OcrDetectFragment) fragment;
        Camera camera = ocrDetectFragment.camera;
        if (camera != null) {
            try {
                // Focus, preview and the frame callback are stopped before release; errors here
                // are only logged, so release still runs.
                camera.cancelAutoFocus();
                ocrDetectFragment.camera.stopPreview();
                ocrDetectFragment.camera.setPreviewCallback(null);
                LogUtil.getInstance().debug("OcrDetectFragment", "stop preview, not previewing");
            } catch (Exception e) {
                LogUtil.getInstance().debug("OcrDetectFragment", "Error setting camera preview: " + e.toString());
            }
            try {
                // The finally block clears the reference even if release throws, so later
                // callbacks see no camera.
                ocrDetectFragment.camera.release();
                ocrDetectFragment.camera = null;
            } catch (Exception e) {
                LogUtil.getInstance().debug("OcrDetectFragment", "Error setting camera preview: " + e.toString());
            } finally {
                ocrDetectFragment.camera = null;
            }
        }
    }
}
