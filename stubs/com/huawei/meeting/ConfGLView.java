// Stand-in for the native data-conference engine (com.huawei.meeting): the view that the engine
// draws shared screens, documents and annotations into. Rendering is the engine's; this keeps
// the view's settings and forwards touches to the gesture detector.
package com.huawei.meeting;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceView;

public class ConfGLView extends SurfaceView {
    private ConfInstance conf;
    private GestureDetector gestureDetector;
    private int mode;
    private int viewType;
    private int annotState;
    private int userId;
    private float scaleFactor = 1.0f;

    public ConfGLView(Context context) {
        super(context);
    }

    public void setConf(ConfInstance conf) {
        this.conf = conf;
    }

    public void setGD(GestureDetector gestureDetector) {
        this.gestureDetector = gestureDetector;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public void setAnnotState(int annotState) {
        this.annotState = annotState;
    }

    public void setAnnotType(int type, int subType, int param) {
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void clearAllAnnot(int userId) {
    }

    public void clearAllAnnot() {
    }

    public void update() {
        if (conf != null) {
            conf.asFlush();
        }
    }

    /** 1.0 when the content is shown at its own size. */
    public float GetScaleFactor() {
        return scaleFactor;
    }

    /** 1 when the content is scrolled to its edge. */
    public int GetOffsetBoundary() {
        return scaleFactor <= 1.0f ? 1 : 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (gestureDetector != null && gestureDetector.onTouchEvent(event)) {
            return true;
        }
        return super.onTouchEvent(event);
    }
}
