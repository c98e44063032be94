/*
 * Takes a photo by launching TakeCameraActivity with the mode and tip settings collected by
 * Builder, then waits for the result on the EventBus. takeCamera checks the camera permission
 * first. If it is missing, takeCamera requests it and opens the camera only if a re-check after
 * the grant callback succeeds. completeListener receives the first captured MediaModel, or an
 * error code: -3 for a denied permission, -2 for an empty result.
 */
package com.huawei.hwmcommonui.media;

import android.app.Activity;
import android.content.Intent;

import com.huawei.clpermission.CLEasyPermission;
import com.huawei.clpermission.CLGrantResult;
import com.huawei.clpermission.CLPermissionHelper;
import com.huawei.clpermission.CLPermissionRequestListener;
import com.huawei.hwmcommonui.media.takecamera.TakeCameraActivity;
import com.huawei.hwmfoundation.callback.HwmCallback;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class Camera {

    private final static int takeCameraRequestCode = 13433;

    private final Activity context;

    private final MediaConstant.CameraMode mode;

    /**
     * 0 when the builder never sets it; mode and tipText stay null in the same case.
     */
    private final int tipDuration;

    private final String tipText;

    private final HwmCallback<MediaModel> completeListener;


    private Camera(Builder builder) {
        super();
        this.context = builder.context;
        this.mode = builder.mode;
        this.tipDuration = builder.tipDuration;
        this.tipText = builder.tipText;
        this.completeListener = builder.completeListener;
    }

    public void takeCamera() {
        if (permissionsGranted()) {
            openCameraActivity();
        } else {
            requestPermission("CAMERA_PERMISSION", takeCameraRequestCode);
        }
    }

    private boolean permissionsGranted() {
        return CLPermissionHelper.hasPermissionWithType(context, "CAMERA_PERMISSION");
    }

    private void requestPermission(String permission, int requestCode) {
        String[] reqPerm = CLPermissionHelper.convertPermissionType2Perm(permission);
        CLEasyPermission.with(context)
                .addPermissions(reqPerm)
                .setRequestCode(requestCode)
                .request(new CLPermissionRequestListener() {
                    @Override
                    public void onGrant(Map<String, CLGrantResult> grantResults, int requestCode) {
                        // grantResults is not read; the permission is checked again, so the
                        // outcome depends only on the current permission state.
                        if (permissionsGranted()) {
                            openCameraActivity();
                        } else if (completeListener != null) {
                            completeListener.onFailed(-3, "permission denied!");
                        }
                    }

                    // Cancelling does nothing, so completeListener gets no call in that case.
                    @Override
                    public void onCancel(String permission) {

                    }
                });
    }

    private void openCameraActivity(){
        Intent cameraIntent = new Intent(context, TakeCameraActivity.class);
        cameraIntent.putExtra("cameraMode", this.mode);
        cameraIntent.putExtra("tipText", this.tipText);
        cameraIntent.putExtra("tipDuration", this.tipDuration);
        context.startActivity(cameraIntent);

        // One-shot subscriber that delivers the first captured picture and then unregisters itself
        Object cameraSubscriber = new Object() {
            // ThreadMode.MAIN delivers the event on the main thread, so completeListener runs
            // there.
            @Subscribe(threadMode = ThreadMode.MAIN)
            public void subscriberTakePictureResult(CameraEvent event) {
                if (completeListener != null) {
                    // A null or empty model list is reported as -2; when several models arrive,
                    // only the first is passed on.
                    if (event.getModels() != null && event.getModels().size() > 0) {
                        completeListener.onSuccess(event.getModels().get(0));
                    } else {
                        completeListener.onFailed(-2, "camera open error");
                    }
                }

                EventBus.getDefault().unregister(this);
            }
        };


        // Each call registers a new subscriber object, so every openCameraActivity call waits for
        // its own next CameraEvent.
        EventBus.getDefault().register(cameraSubscriber);
    }

    /**
     * Only the activity is required; build() copies the current option values into a new Camera.
     */
    public static final class Builder {
        private final Activity context;
        private MediaConstant.CameraMode mode;
        private String tipText;
        private int tipDuration;
        private HwmCallback<MediaModel> completeListener;

        public Builder(Activity context) {
            super();
            this.context = context;
        }

        public Camera.Builder setMode(MediaConstant.CameraMode mode) {
            this.mode = mode;
            return this;
        }

        public Camera.Builder setTipText(String tipText) {
            this.tipText = tipText;
            return this;
        }

        public Camera.Builder setTipDuration(int tipDuration) {
            this.tipDuration = tipDuration;
            return this;
        }

        public Camera.Builder setCompleteListener(HwmCallback<MediaModel> completeListener) {
            this.completeListener = completeListener;
            return this;
        }

        public Camera build() {
            return new Camera(this);
        }
    }
}
