package com.huawei.videoengine.render;

import android.view.SurfaceView;

import com.huawei.videoengine.VideoRenderNoGLES;

public class VideoRenderNoGLESImpl implements VideoRenderNoGLES {
    private final SurfaceView surfaceView;

    public VideoRenderNoGLESImpl(SurfaceView surfaceView) {
        this.surfaceView = surfaceView;
    }
}
