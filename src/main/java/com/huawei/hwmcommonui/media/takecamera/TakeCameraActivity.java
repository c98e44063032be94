/*
 * Runs a full-screen, portrait camera screen that takes a photo, records a video, or does both, as
 * set by the intent's cameraMode extra. The mode becomes a feature code, and initView passes that
 * code to the camera view. On success the captured file is saved to the camera directory and
 * copied to the gallery. The result is then posted on the EventBus as a CameraEvent holding one
 * MediaModel, and the activity finishes. On failure the activity posts a CameraEvent with null
 * instead.
 */
package com.huawei.hwmcommonui.media.takecamera;

import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import com.huawei.hwmcommonui.media.CameraEvent;
import com.huawei.hwmcommonui.media.MediaConfig;
import com.huawei.hwmcommonui.media.MediaConstant;
import com.huawei.hwmcommonui.media.MediaModel;
import com.huawei.hwmcommonui.media.takecamera.listener.ErrorListener;
import com.huawei.hwmcommonui.media.takecamera.listener.HCameraListener;
import com.huawei.hwmcommonui.media.takecamera.util.CameraUtil;
import com.huawei.hwmcommonui.media.takecamera.view.HICameraView;
import com.huawei.hwmcommonui.ui.view.activity.BaseActivity;
import com.huawei.hwmfoundation.utils.FileUtil;
import com.huawei.hwmlogger.HCLog;
import com.mapp.hccommonui.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class TakeCameraActivity extends BaseActivity {

    private final static String TAG = "TakeCameraActivity";
    private int feature;
    private HICameraView cameraView;

    @Override
    public void initNavigation() {
    }

    @Override
    public void initParamsFromIntent(Bundle savedInstanceState) {
        // A missing or unrecognised mode falls through to 259, both capture and record.
        MediaConstant.CameraMode cameraMode = (MediaConstant.CameraMode) getIntent().getSerializableExtra("cameraMode");
        Log.i("TakeCameraActivity", "get camera mode" + cameraMode);
        // 258: record only, 257: capture only, 259: both
        if (cameraMode == MediaConstant.CameraMode.ONLY_RECORDER) {
            feature = 258;
        } else if (cameraMode == MediaConstant.CameraMode.ONLY_CAPTURE) {
            feature = 257;
        } else {
            feature = 259;
        }
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_take_camera;
    }

    @Override
    public void initView() {

        // Hides the status bar and locks the screen to portrait before the camera view is set up.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        cameraView = (HICameraView) findViewById(R.id.camera_view);
        cameraView.setSaveVideoPath(MediaConfig.getCameraDir(this.getApplication()));
        cameraView.setFeatures(feature);
        cameraView.setMediaQuality(1600000);
        // The tips are shown only in the combined mode, where both actions are available.
        if (feature == 259) {
            cameraView.showTips();
        }
        // The camera view's back control routes to the normal back handling.
        cameraView.setBackListener(this::onBackPressed);

        // Both error paths post a null-payload event but do not finish the activity, so the screen
        // stays open.
        cameraView.setErrorListener(new ErrorListener() {
            @Override
            public void onError() {
                EventBus.getDefault().post(new com.huawei.hwmcommonui.media.CameraEvent(null));
            }

            @Override
            public void AudioPermissionError() {
                EventBus.getDefault().post(new com.huawei.hwmcommonui.media.CameraEvent(null));
            }
        });

        cameraView.setHCameraListener(new HCameraListener() {
            @Override
            public void captureSuccess(Bitmap bitmap) {
                HCLog.i(TAG, "Camera captureSuccess");
                // The picture is written as a JPEG in the camera directory. saveBitmap returns an
                // empty string when the write fails.
                String pictureFile = saveBitmap(bitmap, ".jpg");
                // On save failure the activity posts a null event and returns early, skipping the
                // gallery copy and finish().
                if (pictureFile.isEmpty()) {
                    HCLog.e(TAG, "Camera captureSuccess save picture failed");
                    EventBus.getDefault().post(new com.huawei.hwmcommonui.media.CameraEvent(null));
                    return;
                }
                // The gallery copy gets its own name, built from a fresh timestamp, separate from
                // the saved file's name.
                CameraUtil.saveToGallery(getApplicationContext(), pictureFile, "picture_" + System.currentTimeMillis() + ".jpg");
                List<MediaModel> models = new ArrayList<>();
                // The id -1 is passed to MediaModel because a freshly captured file has no media
                // store id here. Its thumbnail path is left empty because the file itself is a
                // picture.
                MediaModel model = new MediaModel(-1L);
                model.setOri(0);
                model.setPath(pictureFile);
                model.setThumbnailPath("");
                models.add(model);
                EventBus.getDefault().post(new com.huawei.hwmcommonui.media.CameraEvent(models));
                TakeCameraActivity.this.finish();
            }

            @Override
            public void recordSuccess(String videoPath, Bitmap bitmap) {
                HCLog.i(TAG, "Camera recordSuccess");
                CameraUtil.saveToGallery(getApplicationContext(), videoPath, "video_" + System.currentTimeMillis() + ".mp4");
                // The thumbnail result is not checked, so a failed save leaves an empty thumbnail
                // path on the video model.
                String videoThumbPath = saveBitmap(bitmap, ".png");
                List<MediaModel> models = new ArrayList<>();
                MediaModel model = new MediaModel(-1L);
                model.setOri(0);
                model.setPath(videoPath);
                model.setThumbnailPath(videoThumbPath);
                model.setVideo(true);
                models.add(model);
                EventBus.getDefault().post(new com.huawei.hwmcommonui.media.CameraEvent(models));
                TakeCameraActivity.this.finish();
            }
        });
    }

    @Override
    public void setPresenter() {
    }

    @Override
    public void initData() {
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Reapplied on every start because the system can clear these flags while the activity is
        // in the background. Immersive sticky lets swiped-in bars hide again on their own.
        getWindow().getDecorView()
                .setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // cameraView is null until initView assigns it, so the lifecycle forwarding guards against
        // that.
        if (cameraView != null) {
            cameraView.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (cameraView != null) {
            cameraView.onPause();
        }
    }

    /**
     * Builds the name from the camera directory plus picture_, the current millisecond count and
     * the suffix. For example, a millisecond count of 12345 with ".png" gives
     * <dir>/picture_12345.png. Returns "" if FileUtil.saveBitmap reports failure.
     */
    private String saveBitmap(Bitmap bitmap, String suffix) {
        long filename = System.currentTimeMillis();
        String pictureFile = MediaConfig.getCameraDir(this.getApplication()) + File.separator + "picture_" + filename + suffix;
        if (!FileUtil.saveBitmap(bitmap, pictureFile)) {
            pictureFile = "";
        }
        return pictureFile;
    }

}
