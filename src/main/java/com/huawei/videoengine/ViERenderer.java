package com.huawei.videoengine;

import android.content.Context;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.huawei.videoengine.render.VideoRenderGLESImpl;

import java.util.ArrayList;
import java.util.List;

/**
 * Creates the video windows and keeps them by index; the engine binds a stream to a window by
 * that index. The local preview window is kept apart for the camera.
 */
public class ViERenderer {
    private static final List<SurfaceView> surfaces = new ArrayList<>();
    private static SurfaceHolder localRenderer = null;

    public static synchronized SurfaceView createRenderer(Context context, boolean useOpenGLES2) {
        SurfaceView view = useOpenGLES2 ? new VideoRenderGLESImpl(context) : new SurfaceView(context);
        surfaces.add(view);
        return view;
    }

    public static synchronized SurfaceView createLocalRenderer(Context context) {
        SurfaceView view = new SurfaceView(context);
        localRenderer = view.getHolder();
        return view;
    }

    public static synchronized SurfaceHolder getLocalRenderer() {
        return localRenderer;
    }

    public static synchronized void freeLocalRenderResource() {
        localRenderer = null;
    }

    /**
     * -1 for a window that was not created here or was already set to null.
     */
    public static synchronized int getIndexOfSurface(SurfaceView view) {
        return view == null ? -1 : surfaces.indexOf(view);
    }

    public static synchronized void setSurfaceNull(SurfaceView view) {
        setSurfaceNullFromIndex(getIndexOfSurface(view));
    }

    /**
     * The slot stays, so the indexes of the other windows do not move.
     */
    public static synchronized void setSurfaceNullFromIndex(int index) {
        if (index >= 0 && index < surfaces.size()) {
            surfaces.set(index, null);
        }
    }
}
