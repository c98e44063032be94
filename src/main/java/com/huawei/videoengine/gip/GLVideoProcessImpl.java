package com.huawei.videoengine.gip;

import android.opengl.EGLSurface;

import com.huawei.videoengine.gles.EglCore;
import com.huawei.videoengine.utils.RunnableQueue;

/**
 * Owns the GL thread (a RunnableQueue with an offscreen EGL context) and the output size; the
 * subclass builds its filters through the Callback once the context is current.
 */
public abstract class GLVideoProcessImpl implements GLVideoProcess, RunnableQueue.Callback,
        GLFilter.FilterProcessEndCallback {
    protected int outputWidth = 0;
    protected int outputHeight = 0;
    protected GLFiltersRunner filtersRunner = null;
    private Callback callback = null;
    private RunnableQueue queue = null;
    private EglCore eglCore = null;
    private EGLSurface eglSurface = null;
    private boolean firstFrame = true;

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * A new size while running rebuilds the filters on the GL thread.
     */
    @Override
    public synchronized void configureOutputSize(int width, int height) {
        if (width == outputWidth && height == outputHeight) {
            return;
        }
        outputWidth = width;
        outputHeight = height;
        if (queue != null && callback != null) {
            final Callback cb = callback;
            queue.runOnThread(new Runnable() {
                @Override
                public void run() {
                    cb.onResettingFilters();
                }
            });
        }
    }

    /**
     * Starting twice keeps the running thread.
     */
    @Override
    public synchronized void start() {
        if (queue != null) {
            return;
        }
        firstFrame = true;
        queue = new RunnableQueue(this);
        queue.startThread();
    }

    @Override
    public synchronized void stop() {
        if (queue == null) {
            return;
        }
        queue.stopThread();
        queue = null;
    }

    protected synchronized void runOnQueue(Runnable runnable) {
        if (queue != null) {
            queue.runOnThread(runnable);
        }
    }

    protected boolean isFirstFrame() {
        return firstFrame;
    }

    protected void setFirstFrame(boolean firstFrame) {
        this.firstFrame = firstFrame;
    }

    @Override
    public void onRunnableQueueStart() {
        eglCore = new EglCore(null, 0);
        eglSurface = eglCore.createOffscreenSurface(1, 1);
        eglCore.makeCurrent(eglSurface);
        if (callback != null) {
            callback.onCreateFilters();
        }
    }

    @Override
    public void onRunnableQueueStop() {
        if (callback != null) {
            callback.onDestroyFilters();
        }
        eglCore.releaseSurface(eglSurface);
        eglCore.release();
        eglCore = null;
        eglSurface = null;
    }
}
