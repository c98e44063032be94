/*
 * Handles camera events while a recorded video is being shown. Cancel, confirm and start each move
 * the machine back to the preview state, and every other event is ignored.
 */
package com.huawei.hwmcommonui.media.takecamera.state;

import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.huawei.hwmcommonui.media.takecamera.view.CameraInterface;

public class BrowserVideoState implements State {

    private static final String TAG = "BrowserVideoState";

    private CameraState machine;

    public BrowserVideoState(CameraState cameraFragmentMachine) {
        machine = cameraFragmentMachine;
    }

    @Override
    public void switchCamera(SurfaceHolder holder, float screenProp) {
    }

    @Override
    public void restart() {
    }

    @Override
    public void capture() {
    }

    @Override
    public void flash(String flashMode) {
    }

    @Override
    public void record(Surface surface, float screenProp) {
    }

    @Override
    public void stopRecord(boolean isShort, long time) {
    }

    @Override
    public void cancel(SurfaceHolder holder, float screenProp) {
        // 2: video type
        machine.getView().resetState(2);
        machine.setState(machine.getPreviewState());
    }

    @Override
    public void confirm() {
        // Uses the same type code 2 as cancel, but confirms the video instead of discarding it.
        machine.getView().confirmState(2);
        machine.setState(machine.getPreviewState());
    }

    @Override
    public void zoom(float zoom, int type) {
        Log.i(TAG, "zoom");
    }

    @Override
    public void start(SurfaceHolder holder, float screenProp) {
        // Restarts the camera preview before switching state, so the preview state begins with a
        // running camera.
        CameraInterface.getInstance().doStartPreview(holder, screenProp);
        machine.setState(machine.getPreviewState());
    }

    @Override
    public void stop() {
    }

    @Override
    public void focus(float x, float y, CameraInterface.FocusCallback callback) {
    }

}
