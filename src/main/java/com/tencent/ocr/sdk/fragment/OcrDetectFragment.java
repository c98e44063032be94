/*
 * Shows a camera preview under a card mask, detects a card in the preview frames with YtFSM (or
 * takes the last frame on request) and sends one image for recognition. onCreateView lays out the
 * views and starts YtFSM under a 5000 ms timer. Frames come in through onPreviewFrame. A "succeed"
 * event or the take-photo button leads to sendImage, which caches and Base64-encodes the image,
 * stops YtFSM, enters STATE_REQUEST and calls OcrNetUtil. Static helpers taking the fragment
 * handle focus, state changes, request end and failure. Errors go to the global result listener,
 * then the fragment removes itself.
 */
package com.tencent.ocr.sdk.fragment;

import android.app.Activity;
import android.graphics.Color;
import android.hardware.Camera;
import android.os.Bundle;
import android.util.Base64;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tencent.could.component.common.utils.LogUtil;
import com.tencent.ocr.sdk.R;
import com.tencent.ocr.sdk.common.ISDKKitResultListener;
import com.tencent.ocr.sdk.common.SdkGlobals;
import com.tencent.ocr.sdk.component.OcrMaskView;
import com.tencent.ocr.sdk.holder.PreviewSurfaceCallback;
import com.tencent.ocr.sdk.net.OcrNetUtil;
import com.tencent.youtu.ytframework.framework.YtFSM;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Timer;

/**
 * Camera preview with a card frame: detects a card in the frames (or takes the current frame in
 * manual mode), sends it for recognition and hands the answer to the result listener; it then
 * waits in STATE_REQUEST for the host to close it.
 */
public class OcrDetectFragment extends BaseFragment implements YtFSM.EventListener {
    /**
     * Values of currentState and manualModeState. Frames reach YtFSM only in STATE_DETECT, and
     * STATE_REQUEST blocks new captures while a request is out.
     */
    public static final int STATE_DETECT = 0;
    public static final int STATE_MANUAL = 1;
    public static final int STATE_REQUEST = 2;
    /**
     * Delay after which the daemon timer runs InitTimeoutTask once.
     */
    private static final long INIT_TIMEOUT_MS = 5000;

    public Camera camera;
    public int cameraId;
    public int rotateTag = 1;
    public int ocrModeType;
    public boolean isAutoMode;
    public boolean isFocusing;
    /**
     * True from initFramework until onFrameworkReady. While it is set, frames are stored but not
     * handed to YtFSM.
     */
    public boolean isInitializing;
    public boolean isManualMode;
    /**
     * setAutoDetectEnabled(false) clears this and also stops YtFSM. updateState restarts the
     * detector only while this is true.
     */
    public boolean autoDetectEnabled = true;
    public int manualModeState = STATE_MANUAL;
    public int currentState = STATE_DETECT;
    public OcrMaskView maskView;
    public View takePhotoButton;
    public View loadingView;
    public int maskTipsColor;
    public int linePaintColor;
    /**
     * Absolute path of the cached copy of the last sent image. If writing fails it keeps its
     * previous value, which is empty at first.
     */
    public String tempFilePath = "";
    public String imageData;
    /**
     * Newest preview frame, kept in every state so the take-photo button has something to send.
     */
    private byte[] lastFrame;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views stack in a FrameLayout in this order: preview surface, mask, manual switch at the
        // top end, hidden take-photo button at the bottom centre, hidden loading text in the
        // centre.
        FrameLayout root = new FrameLayout(getActivity());
        root.setBackgroundColor(Color.BLACK);
        SurfaceView surfaceView = new SurfaceView(getActivity());
        PreviewSurfaceCallback surfaceCallback = new PreviewSurfaceCallback(this);
        // The callback gets the holder before it is registered, so the holder is already set when
        // the first surface event reaches it.
        surfaceCallback.surfaceHolder = surfaceView.getHolder();
        surfaceView.getHolder().addCallback(surfaceCallback);
        root.addView(surfaceView);
        maskView = new OcrMaskView(getActivity());
        // Mask colours are read once, right after the mask is built.
        maskTipsColor = maskView.getMaskTipsColor();
        linePaintColor = maskView.getLinePaintColor();
        root.addView(maskView);
        TextView manualSwitch = new TextView(getActivity());
        manualSwitch.setText(R.string.ocr_manual_mode);
        manualSwitch.setTextColor(getResources().getColor(R.color.txy_white));
        manualSwitch.setOnClickListener(new ManualModeClickListener(this));
        root.addView(manualSwitch, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        Button takePhoto = new Button(getActivity());
        takePhoto.setText(R.string.ocr_take_photo);
        // Hidden at start. A press sends only when a frame exists and no request is out.
        takePhoto.setVisibility(View.GONE);
        takePhoto.setOnClickListener(v -> takePhoto());
        takePhotoButton = takePhoto;
        root.addView(takePhoto, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        TextView loading = new TextView(getActivity());
        loading.setText(R.string.ocr_recognizing);
        loading.setTextColor(getResources().getColor(R.color.txy_white));
        loading.setVisibility(View.GONE);
        loadingView = loading;
        root.addView(loading, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // Started after all views exist, because a succeed event leads to sendImage, which shows
        // loadingView.
        initFramework();
        return root;
    }

    private void initFramework() {
        isInitializing = true;
        // The timer thread is a daemon, so a pending timeout does not keep the JVM alive. The task
        // also receives the timer it runs on.
        Timer timer = new Timer("ocr-init-timeout", true);
        timer.schedule(new InitTimeoutTask(this, timer), INIT_TIMEOUT_MS);
        // isInitializing is already true here, so frames that arrive before onFrameworkReady are
        // not passed to YtFSM.
        YtFSM.getInstance().start(this);
    }

    @Override
    public void onFrameworkReady() {
        // Clearing the flag lets onPreviewFrame start feeding YtFSM.
        setInitializing(this, false);
        LogUtil.getInstance().debug("OcrDetectFragment", "framework ready");
    }

    public void onInitTimeout() {
        // Goes through notifyError, so the listener gets an empty request id and the fragment
        // closes.
        notifyError(this, "OCR_INIT_TIMEOUT", "detection framework init timeout", "");
    }

    public void initCameraParameters(Camera.Parameters parameters) {
        LogUtil.getInstance().debug("OcrDetectFragment", "preview size " + parameters.getPreviewSize().width
                + "x" + parameters.getPreviewSize().height);
    }

    public void onCameraError(String message, String detail, String requestId) {
        LogUtil.getInstance().error("OcrDetectFragment", message + " " + detail);
        // A null request id is reported as an empty string.
        notifyError(this, "OCR_CAMERA_ERROR", message, requestId == null ? "" : requestId);
    }

    /**
     * Each preview frame goes to the detector while auto detection is on.
     */
    void onPreviewFrame(byte[] frame) {
        // Stored before the state check, so manual capture always sends the newest frame, even
        // while detection is off.
        lastFrame = frame;
        // For example, during init, after setAutoDetectEnabled(false), or once sendImage has set
        // STATE_REQUEST, the frame is only stored.
        if (autoDetectEnabled && currentState == STATE_DETECT && !isInitializing) {
            YtFSM.getInstance().update(frame);
        }
    }

    /**
     * Without an activity the event is dropped. Otherwise the work is posted to the UI thread,
     * because it touches views. A "succeed" process_action carries its frame under "image", which
     * is sent; any other event goes to UiActionTask with the whole map.
     */
    @Override
    public void onEvent(HashMap<String, Object> messages) {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        if ("succeed".equals(messages.get("process_action"))) {
            activity.runOnUiThread(() -> sendImage((byte[]) messages.get("image")));
        } else {
            activity.runOnUiThread(new UiActionTask(this, messages));
        }
    }

    private void takePhoto() {
        // Does nothing before the first frame or while a request is out, so repeated presses
        // cannot start a second request.
        if (lastFrame != null && currentState != STATE_REQUEST) {
            sendImage(lastFrame);
        }
    }

    private void sendImage(byte[] image) {
        // NO_WRAP gives one line of Base64 with no line breaks. This string is what goes to
        // OcrNetUtil.
        imageData = Base64.encodeToString(image, Base64.NO_WRAP);
        // The file name holds the current millisecond time, as in ocr_<millis>.img. The raw bytes
        // are written, not the Base64 text.
        File temp = new File(getActivity().getCacheDir(), "ocr_" + System.currentTimeMillis() + ".img");
        try (FileOutputStream out = new FileOutputStream(temp)) {
            out.write(image);
            tempFilePath = temp.getAbsolutePath();
        } catch (IOException e) {
            LogUtil.getInstance().error("OcrDetectFragment", "save image failed: " + e.getMessage());
        }
        loadingView.setVisibility(View.VISIBLE);
        // YtFSM stops and the state becomes STATE_REQUEST before the request starts. After that,
        // frames no longer reach YtFSM and takePhoto ignores presses until the state changes.
        YtFSM.getInstance().stop();
        currentState = STATE_REQUEST;
        OcrNetUtil.sendOcrRequest(imageData, new OcrRequestCallback(this));
    }

    public static void setInitializing(OcrDetectFragment fragment, boolean initializing) {
        fragment.isInitializing = initializing;
    }

    public static void setFocusing(OcrDetectFragment fragment, boolean focusing) {
        fragment.isFocusing = focusing;
    }

    public static void setManualMode(OcrDetectFragment fragment, boolean manual) {
        fragment.isManualMode = manual;
    }

    /**
     * Turning detection off stops YtFSM at once. Turning it on does not restart YtFSM; only
     * updateState with STATE_DETECT does.
     */
    public static void setAutoDetectEnabled(OcrDetectFragment fragment, boolean enabled) {
        fragment.autoDetectEnabled = enabled;
        if (!enabled) {
            YtFSM.getInstance().stop();
        }
    }

    public static void applyManualMode(OcrDetectFragment fragment, int state) {
        updateState(fragment, state);
    }

    /**
     * Without an open camera nothing happens and isFocusing is unchanged.
     */
    public static void requestFocus(OcrDetectFragment fragment) {
        if (fragment.camera != null) {
            fragment.isFocusing = true;
            fragment.camera.autoFocus(new CameraFocusCallback(fragment));
        }
    }

    /**
     * Stops both the detector and frame delivery. Once the preview callback is cleared,
     * onPreviewFrame no longer runs and lastFrame stops changing.
     */
    public static void stopDetect(OcrDetectFragment fragment) {
        YtFSM.getInstance().stop();
        if (fragment.camera != null) {
            fragment.camera.setPreviewCallback(null);
        }
    }

    /**
     * Enters the state; back in detect state with auto detection on, the detector runs again.
     */
    public static void updateState(OcrDetectFragment fragment, int state) {
        // The isRunning check keeps YtFSM from being started twice. For example, a retry in auto
        // mode sets STATE_DETECT and restarts the detector that sendImage stopped, while
        // STATE_MANUAL only sets the state.
        fragment.currentState = state;
        if (state == STATE_DETECT && fragment.autoDetectEnabled && !YtFSM.getInstance().isRunning()) {
            YtFSM.getInstance().start(fragment);
        }
    }

    /**
     * Hides the loading text, then runs FileDeleteTask on its own thread named ocr-file-delete.
     */
    public static void onRequestFinished(OcrDetectFragment fragment) {
        if (fragment.loadingView != null) {
            fragment.loadingView.setVisibility(View.GONE);
        }
        new Thread(new FileDeleteTask(fragment), "ocr-file-delete").start();
    }

    /**
     * Asks the user to retry (detection or manual capture starts again) or give up, which reports
     * the error to the listener.
     */
    public static void onRequestFailed(OcrDetectFragment fragment, String code, String message, String requestId) {
        // With no activity there is nothing to show a dialog on, so the failure goes straight to
        // the listener and the fragment closes.
        Activity activity = fragment.getActivity();
        if (activity == null) {
            notifyError(fragment, code, message, requestId);
            return;
        }
        // A one-element array lets both click lambdas reach the dialog, which exists only after
        // showConfirmDialog returns.
        final android.app.Dialog[] dialog = new android.app.Dialog[1];
        dialog[0] = OcrNetUtil.showConfirmDialog(activity, activity.getString(R.string.ocr_request_failed), code,
                message, requestId, v -> {
                    dialog[0].dismiss();
                    // This choice ends the flow: the dialog closes, the error goes to the listener
                    // and the fragment is removed.
                    notifyError(fragment, code, message, requestId);
                }, v -> {
                    dialog[0].dismiss();
                    // Retry returns to the capture mode the user was in: STATE_MANUAL when
                    // isManualMode is set, otherwise STATE_DETECT, which restarts YtFSM.
                    updateState(fragment, fragment.isManualMode ? STATE_MANUAL : STATE_DETECT);
                });
        dialog[0].show();
    }

    public static void notifyError(OcrDetectFragment fragment, String code, String message, String requestId) {
        // The listener comes from the global SDK config. When none is set, the error is dropped
        // but the fragment still closes.
        ISDKKitResultListener listener = SdkGlobals.Holder.config.resultListener;
        if (listener != null) {
            listener.onProcessFailed(code, message, requestId);
        }
        // close removes the fragment only while it is added and has a fragment manager.
        fragment.close();
    }
}
