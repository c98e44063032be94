/*
 * Handles camera events while a taken picture is on screen. It reacts only to start, cancel and
 * confirm, and each of those hands control back to the machine's shared preview state; every other
 * event is ignored.
 */
package com.huawei.hwmcommonui.media.takecamera.state;

import android.view.Surface;
import android.view.SurfaceHolder;

import com.huawei.hwmcommonui.media.takecamera.view.CameraInterface;

/**
 * State while a taken picture is shown. Cancel and confirm return to preview; every other event
 * is ignored.
 */
public class BrowserPictureState implements State {
    private final CameraState machine;

    public BrowserPictureState(CameraState machine) {
        this.machine = machine;
    }

    @Override
    public void start(SurfaceHolder holder, float screenProp) {
        // Restarts the preview first; takePicture clears the previewing flag, so doStartPreview
        // does not return early here.
        CameraInterface.getInstance().doStartPreview(holder, screenProp);
        machine.setState(machine.getPreviewState());
    }

    @Override
    public void stop() {
    }

    @Override
    public void focus(float x, float y, CameraInterface.FocusCallback callback) {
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
    public void record(Surface surface, float screenProp) {
    }

    @Override
    public void stopRecord(boolean isShort, long time) {
    }

    @Override
    public void cancel(SurfaceHolder holder, float screenProp) {
        // 1: picture type
        CameraInterface.getInstance().doStartPreview(holder, screenProp);
        // Hides the picture and the result buttons and shows the capture button again before the
        // state changes.
        machine.getView().resetState(1);
        machine.setState(machine.getPreviewState());
    }

    @Override
    public void confirm() {
        // Type 1 makes the view pass its stored picture to the camera listener.
        machine.getView().confirmState(1);
        machine.setState(machine.getPreviewState());
    }

    @Override
    public void zoom(float zoom, int type) {
    }

    @Override
    public void flash(String flashMode) {
    }
}
