/*
 * Builds the camera screen in code and turns button presses and surface callbacks into calls on a
 * CameraState made around this view. The states call back through the CameraView methods to show a
 * picture, play a video, reset or confirm. The capture button's tap, its long press and the
 * recording flag decide between taking a picture and starting or stopping a recording. The host
 * must forward onResume and onPause; confirmed results go to the HCameraListener, and a camera
 * that cannot open goes to the ErrorListener.
 */
package com.huawei.hwmcommonui.media.takecamera.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.huawei.hwmcommonui.media.takecamera.listener.ClickListener;
import com.huawei.hwmcommonui.media.takecamera.listener.ErrorListener;
import com.huawei.hwmcommonui.media.takecamera.listener.HCameraListener;
import com.huawei.hwmcommonui.media.takecamera.state.CameraState;
import com.mapp.hccommonui.R;

/**
 * Camera screen: the preview, a button that takes a picture on a tap and records while held
 * (as the features allow), then the result with retake and confirm buttons.
 */
public class HICameraView extends FrameLayout implements CameraView, SurfaceHolder.Callback {
    /**
     * Features: pictures only, videos only, both.
     */
    public static final int BUTTON_STATE_ONLY_CAPTURE = 257;
    public static final int BUTTON_STATE_ONLY_RECORDER = 258;
    public static final int BUTTON_STATE_BOTH = 259;

    /**
     * Recordings shorter than this, in milliseconds, are stopped with isShort set.
     */
    private static final long MIN_RECORD_MILLIS = 1500L;

    /**
     * Created with this view, so its states can call resetState, confirmState, showPicture and
     * playVideo here.
     */
    private final CameraState machine;
    private SurfaceView surfaceView;
    private ImageView photoView;
    private VideoView videoView;
    private TextView tipsView;
    private TextView captureButton;
    private LinearLayout resultLayout;
    /**
     * One of the BUTTON_STATE values; decides whether taps capture and long presses record.
     */
    private int features = BUTTON_STATE_BOTH;
    /**
     * Width over height of the surface, set in surfaceChanged and passed to each machine call; it
     * is 0 until then.
     */
    private float screenProp = 0f;
    /**
     * True from a long press until the next tap; it decides what a tap means.
     */
    private boolean recording;
    private long recordStart;
    /**
     * The shown picture, and the video's frame and path, are kept because confirmState hands them
     * to the listener only after the user confirms.
     */
    private Bitmap captureBitmap;
    private Bitmap firstFrame;
    private String videoUrl;
    private ClickListener backListener;
    private ErrorListener errorListener;
    private HCameraListener cameraListener;

    public HICameraView(Context context) {
        this(context, null);
    }

    public HICameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        machine = new CameraState(context, this);
        initView(context);
    }

    private void initView(Context context) {
        setBackgroundColor(Color.BLACK);
        surfaceView = new SurfaceView(context);
        surfaceView.getHolder().addCallback(this);
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        photoView = new ImageView(context);
        photoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        photoView.setBackgroundColor(Color.BLACK);
        photoView.setVisibility(GONE);
        addView(photoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        videoView = new VideoView(context);
        videoView.setVisibility(GONE);
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));

        tipsView = textButton(context, R.string.comui_camera_tips);
        tipsView.setVisibility(GONE);
        addView(tipsView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
            Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        ((LayoutParams) tipsView.getLayoutParams()).bottomMargin = dp(140);

        TextView backButton = textButton(context, R.string.comui_camera_back);
        backButton.setId(R.id.camera_back);
        backButton.setOnClickListener(v -> {
            if (backListener != null) {
                backListener.onClick();
            }
        });
        addView(backButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.START));

        TextView switchButton = textButton(context, R.string.comui_camera_switch);
        switchButton.setId(R.id.camera_switch);
        // Switch, cancel and confirm read the holder and screenProp at click time, so they use the
        // latest surface size.
        switchButton.setOnClickListener(v -> machine.switchCamera(surfaceView.getHolder(), screenProp));
        addView(switchButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));

        captureButton = textButton(context, R.string.comui_camera_capture);
        captureButton.setId(R.id.camera_capture);
        captureButton.setBackgroundResource(R.drawable.comui_camera_button_bg);
        captureButton.setOnClickListener(v -> onCaptureClick());
        // One button takes both a tap and a long press: the tap captures or stops a recording, the
        // long press starts recording.
        captureButton.setOnLongClickListener(v -> onCaptureLongClick());
        LayoutParams captureParams = new LayoutParams(dp(80), dp(80), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        captureParams.bottomMargin = dp(40);
        addView(captureButton, captureParams);

        resultLayout = new LinearLayout(context);
        resultLayout.setOrientation(LinearLayout.HORIZONTAL);
        resultLayout.setVisibility(GONE);
        TextView cancelButton = textButton(context, R.string.comui_camera_cancel);
        cancelButton.setId(R.id.camera_cancel);
        cancelButton.setOnClickListener(v -> machine.cancel(surfaceView.getHolder(), screenProp));
        TextView confirmButton = textButton(context, R.string.comui_camera_confirm);
        confirmButton.setId(R.id.camera_confirm);
        confirmButton.setOnClickListener(v -> machine.confirm());
        resultLayout.addView(cancelButton);
        resultLayout.addView(confirmButton);
        LayoutParams resultParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
            Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        resultParams.bottomMargin = dp(40);
        addView(resultLayout, resultParams);
    }

    private TextView textButton(Context context, int textRes) {
        TextView view = new TextView(context);
        view.setText(textRes);
        view.setTextColor(Color.WHITE);
        view.setGravity(Gravity.CENTER);
        view.setPadding(dp(16), dp(12), dp(16), dp(12));
        return view;
    }

    private int dp(int value) {
        // Converts dp to pixels, rounded to the nearest: 7 dp at density 1.5 is 10.5, which
        // becomes 11.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    private void onCaptureClick() {
        // While recording, a tap stops the recording instead of taking a picture.
        if (recording) {
            recording = false;
            captureButton.setText(R.string.comui_camera_capture);
            long time = System.currentTimeMillis() - recordStart;
            // Example: a tap 1200 ms after the press gives 1200 < 1500, so isShort is true and the
            // recording counts as too short.
            machine.stopRecord(time < MIN_RECORD_MILLIS, time);
            return;
        }
        // In record-only mode, a tap that ends no recording does nothing.
        if (features != BUTTON_STATE_ONLY_RECORDER) {
            machine.capture();
        }
    }

    private boolean onCaptureLongClick() {
        // Returning false leaves the press to Android's click handling on release, so in
        // capture-only mode a long press still takes a picture, and while recording it stops the
        // recording.
        if (features == BUTTON_STATE_ONLY_CAPTURE || recording) {
            return false;
        }
        recording = true;
        recordStart = System.currentTimeMillis();
        captureButton.setText(R.string.comui_camera_stop);
        machine.record(surfaceView.getHolder().getSurface(), screenProp);
        // Returning true consumes the press, so the release does not also fire a click, and
        // recording goes on until the next tap.
        return true;
    }

    public void setSaveVideoPath(String path) {
        CameraInterface.getInstance().setSaveVideoPath(path);
    }

    /**
     * @param features BUTTON_STATE_ONLY_CAPTURE, BUTTON_STATE_ONLY_RECORDER or BUTTON_STATE_BOTH
     */
    public void setFeatures(int features) {
        this.features = features;
    }

    public void setMediaQuality(int quality) {
        CameraInterface.getInstance().setMediaQuality(quality);
    }

    public void showTips() {
        tipsView.setVisibility(VISIBLE);
        tipsView.postDelayed(() -> tipsView.setVisibility(GONE), 3000L);
    }

    public void setBackListener(ClickListener listener) {
        this.backListener = listener;
    }

    public void setErrorListener(ErrorListener listener) {
        this.errorListener = listener;
    }

    public void setHCameraListener(HCameraListener listener) {
        this.cameraListener = listener;
    }

    /**
     * Opens the camera and starts the preview.
     */
    public void onResume() {
        // A camera that cannot open is reported to the error listener, and no preview is
        // attempted.
        if (!CameraInterface.getInstance().doOpenCamera()) {
            if (errorListener != null) {
                errorListener.onError();
            }
            return;
        }
        // surfaceCreated also calls start, so start may run for both events.
        machine.start(surfaceView.getHolder(), screenProp);
    }

    public void onPause() {
        machine.stop();
        // The state stops first, then the device is released; onResume opens it again.
        CameraInterface.getInstance().doDestroyCamera();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        machine.start(holder, screenProp);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // Example: a 1080 by 1920 surface gives 0.5625; a zero height gives 0 instead of dividing
        // by zero.
        screenProp = height == 0 ? 0f : width / (float) height;
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        machine.stop();
    }

    @Override
    public void resetState(int type) {
        // Type 2 stops the playing video. Type 3 also shows the too-short tip, which, unlike the
        // one from showTips, is not hidden on a timer.
        if (type == 2) {
            videoView.stopPlayback();
        }
        photoView.setVisibility(GONE);
        videoView.setVisibility(GONE);
        resultLayout.setVisibility(GONE);
        captureButton.setVisibility(VISIBLE);
        if (type == 3) {
            tipsView.setText(R.string.comui_camera_record_short);
            tipsView.setVisibility(VISIBLE);
        }
    }

    @Override
    public void confirmState(int type) {
        // Only types 1 and 2 reach the listener, and only when one is set; every type then returns
        // the screen to the capture button.
        if (type == 1 && cameraListener != null) {
            cameraListener.captureSuccess(captureBitmap);
        } else if (type == 2 && cameraListener != null) {
            videoView.stopPlayback();
            cameraListener.recordSuccess(videoUrl, firstFrame);
        }
        photoView.setVisibility(GONE);
        videoView.setVisibility(GONE);
        resultLayout.setVisibility(GONE);
        captureButton.setVisibility(VISIBLE);
    }

    @Override
    public void showPicture(Bitmap bitmap, boolean isVertical) {
        // Kept for confirmState, which passes it on when the user confirms.
        captureBitmap = bitmap;
        photoView.setImageBitmap(bitmap);
        photoView.setVisibility(VISIBLE);
        captureButton.setVisibility(GONE);
        resultLayout.setVisibility(VISIBLE);
    }

    @Override
    public void playVideo(Bitmap firstFrame, String url) {
        this.firstFrame = firstFrame;
        this.videoUrl = url;
        videoView.setVisibility(VISIBLE);
        // Plays the recorded file at once; confirmState and resetState stop it.
        videoView.setVideoPath(url);
        videoView.start();
        captureButton.setVisibility(GONE);
        resultLayout.setVisibility(VISIBLE);
    }

    @Override
    public boolean handlerFocus(float x, float y) {
        // Focus taps count only while the capture button shows and only above its top edge; with
        // the button top at 1500 px, a tap at y=1600 is refused.
        return captureButton.getVisibility() == VISIBLE && y < captureButton.getTop();
    }
}
