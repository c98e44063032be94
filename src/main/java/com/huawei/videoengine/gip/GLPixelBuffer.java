package com.huawei.videoengine.gip;

import android.opengl.GLES20;

import java.nio.Buffer;
import java.nio.ByteBuffer;

/**
 * Reads RGBA pixels of a framebuffer back into one reused direct buffer of width*height*4 bytes.
 */
public class GLPixelBuffer {
    private final int outputWidth;
    private final int outputHeight;
    private ByteBuffer buffer;

    public GLPixelBuffer(int width, int height) {
        outputWidth = width;
        outputHeight = height;
        buffer = ByteBuffer.allocateDirect(width * height * 4);
    }

    public int getOutputWidth() {
        return outputWidth;
    }

    public int getOutputHeight() {
        return outputHeight;
    }

    /**
     * Null after destroy, or when the area does not fit the buffer.
     */
    public Buffer readPixels(int frameBuffer, int x, int y, int width, int height) {
        if (buffer == null || width * height * 4 > buffer.capacity()) {
            return null;
        }
        ((Buffer) buffer).clear();
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBuffer);
        GLES20.glPixelStorei(GLES20.GL_PACK_ALIGNMENT, 1);
        GLES20.glReadPixels(x, y, width, height, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, buffer);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        ((Buffer) buffer).position(0);
        return buffer;
    }

    public void destroy() {
        buffer = null;
    }
}
