/*
 * Allocates a texture of the given size with no initial pixels and attaches it as the colour
 * target of a new framebuffer; both ids live until release. Because every step is a GLES20 call,
 * it must be created and released where a GL context is current.
 */
package com.huawei.videoengine.gip;

import android.opengl.GLES20;

/**
 * A framebuffer with an RGBA texture attached, which the next filter reads.
 */
public class GLFrameBuffer {
    private final int width;
    private final int height;
    private final int[] frameBuffer = new int[1];
    private final int[] texture = new int[1];

    public GLFrameBuffer(int width, int height) {
        this.width = width;
        this.height = height;
        GLES20.glGenTextures(1, texture, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture[0]);
        GLUtils.setParameters(GLES20.GL_TEXTURE_2D);
        // Passing null data reserves storage without uploading any pixels.
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, width, height, 0, GLES20.GL_RGBA,
                GLES20.GL_UNSIGNED_BYTE, null);
        GLES20.glGenFramebuffers(1, frameBuffer, 0);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBuffer[0]);
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D,
                texture[0], 0);
        // Unbinding both leaves the default framebuffer and no texture bound for the caller.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
    }

    public int getFrameBuffer() {
        return frameBuffer[0];
    }

    public int getTexture() {
        return texture[0];
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /**
     * Deletes both GL objects but keeps the ids, so the getters return stale ids after this call.
     */
    public void release() {
        GLES20.glDeleteFramebuffers(1, frameBuffer, 0);
        GLES20.glDeleteTextures(1, texture, 0);
    }
}
