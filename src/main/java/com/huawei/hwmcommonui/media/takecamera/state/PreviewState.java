/*
 * Handles camera events during live preview by forwarding them to the shared CameraInterface
 * singleton. Capture and long recordings move the machine into a browsing state, but only inside
 * the callbacks. The state therefore changes only when the camera reports a result.
 */
package com.huawei.hwmcommonui.media.takecamera.state;

import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.huawei.hwmcommonui.media.takecamera.view.CameraInterface;

public class PreviewState implements State {

    public static final String TAG = "PreviewState";
    private CameraState machine;

    PreviewState(CameraState cameraMachine) {
        machine = cameraMachine;
    }

    @Override
    public void switchCamera(SurfaceHolder holder, float screenProp) {
        CameraInterface.getInstance().switchCamera(holder, screenProp);
    }

    @Override
    public void restart() {
    }

    @Override
    public void capture() {
        // The switch to the picture-browsing state happens only after the picture arrives, so a
        // capture that never calls back leaves the machine in preview.
        CameraInterface.getInstance().takePicture((bitmap, isVertical) -> {
            machine.getView().showPicture(bitmap, isVertical);
            machine.setState(machine.getBrowserPictureState());
        });
    }

    @Override
    public void flash(String flashMode) {
        CameraInterface.getInstance().setFlashMode(flashMode);
    }

    @Override
    public void record(Surface surface, float screenProp) {
        // Passes no callback; the result of a recording comes back through stopRecord.
        CameraInterface.getInstance().startRecord(surface, screenProp, null);
    }

    @Override
    public void stopRecord(final boolean isShort, long time) {
        // A short recording resets the view with code 3 and stays in preview. Otherwise the first
        // frame and the video are shown, and the machine enters the video-browsing state.
        CameraInterface.getInstance().stopRecord(isShort, (videoPath, firstFrame) -> {
            if (isShort) {
                // 3: recording too short
                machine.getView().resetState(3);
            } else {
                machine.getView().playVideo(firstFrame, videoPath);
                machine.setState(machine.getBrowserVideoState());
            }
        });
    }

    @Override
    public void cancel(SurfaceHolder holder, float screenProp) {
        Log.i(TAG, "no cancel event when browser status");
    }

    @Override
    public void confirm() {
        Log.i(TAG, "no confirm event when browser status");
    }

    @Override
    public void zoom(float zoom, int type) {
        Log.i(TAG, "zoom");
        CameraInterface.getInstance().setZoom(zoom, type);
    }

    @Override
    public void start(SurfaceHolder holder, float screenProp) {
        CameraInterface.getInstance().doStartPreview(holder, screenProp);
    }

    @Override
    public void stop() {
        CameraInterface.getInstance().doStopPreview();
    }

    @Override
    public void focus(float x, float y, CameraInterface.FocusCallback callback) {
        // The camera focuses only when the view accepts the tap point, so rejected taps never
        // reach the hardware.
        if (machine.getView().handlerFocus(x, y)) {
            CameraInterface.getInstance().handleFocus(machine.getContext(), x, y, callback);
        }
    }

}
