/*
 * Routes every camera screen event to whichever State is current. It makes one preview state, one
 * picture state and one video state when constructed, and starts in preview. The states move it by
 * calling setState with one of these shared instances. They reach the screen and the context
 * through the getters, so all three drive the same CameraView.
 */
package com.huawei.hwmcommonui.media.takecamera.state;

import android.content.Context;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.huawei.hwmcommonui.media.takecamera.view.CameraInterface;
import com.huawei.hwmcommonui.media.takecamera.view.CameraView;

/**
 * State machine of the camera screen: hands each event to the current state, which may move it
 * to another.
 */
public class CameraState implements State {
    private final Context context;
    private final CameraView view;
    private final State previewState;
    private final State browserPictureState;
    private final State browserVideoState;
    /**
     * The state that gets the next event; setState replaces it, and the following call goes to the
     * new one.
     */
    private State state;

    public CameraState(Context context, CameraView view) {
        this.context = context;
        this.view = view;
        // Each state gets this machine, so it can read the view and switch states itself.
        this.previewState = new PreviewState(this);
        this.browserPictureState = new BrowserPictureState(this);
        this.browserVideoState = new BrowserVideoState(this);
        // Starts in preview, so the first start and capture events reach the preview handling.
        this.state = previewState;
    }

    public Context getContext() {
        return context;
    }

    public CameraView getView() {
        return view;
    }

    public void setState(State state) {
        this.state = state;
    }

    public State getState() {
        return state;
    }

    public State getPreviewState() {
        return previewState;
    }

    public State getBrowserPictureState() {
        return browserPictureState;
    }

    public State getBrowserVideoState() {
        return browserVideoState;
    }

    @Override
    public void start(SurfaceHolder holder, float screenProp) {
        // Each override only delegates; whatever the current state does, including changing state
        // during the call, happens there.
        state.start(holder, screenProp);
    }

    @Override
    public void stop() {
        state.stop();
    }

    @Override
    public void focus(float x, float y, CameraInterface.FocusCallback callback) {
        state.focus(x, y, callback);
    }

    @Override
    public void switchCamera(SurfaceHolder holder, float screenProp) {
        state.switchCamera(holder, screenProp);
    }

    @Override
    public void restart() {
        state.restart();
    }

    @Override
    public void capture() {
        state.capture();
    }

    @Override
    public void record(Surface surface, float screenProp) {
        state.record(surface, screenProp);
    }

    @Override
    public void stopRecord(boolean isShort, long time) {
        state.stopRecord(isShort, time);
    }

    @Override
    public void cancel(SurfaceHolder holder, float screenProp) {
        state.cancel(holder, screenProp);
    }

    @Override
    public void confirm() {
        state.confirm();
    }

    @Override
    public void zoom(float zoom, int type) {
        state.zoom(zoom, type);
    }

    @Override
    public void flash(String flashMode) {
        state.flash(flashMode);
    }
}
