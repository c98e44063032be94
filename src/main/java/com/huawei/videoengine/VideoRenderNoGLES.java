package com.huawei.videoengine;

/**
 * A renderer that draws into a plain SurfaceView, without OpenGL ES.
 */
public interface VideoRenderNoGLES {
}
