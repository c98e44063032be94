package com.huawei.videoengine.gles;

import com.huawei.videoengine.gip.GLProgram;

/**
 * Draws textures into the current framebuffer through a texture-coordinate matrix (row-major,
 * rows 0-3 give s and 4-7 give t from (s, t, 1, 1)).
 */
public abstract class GLDrawerBase {
    public interface Callback {
        void onDrawerInitializing(GLProgram program);

        void onDrawerDrawing(GLProgram program, float[] matrix, int contentWidth, int contentHeight,
                int scissorStartX, int scissorStartY, int scissorWidth, int scissorHeight);
    }

    protected Callback callback = null;

    public void setConfigDrawerShaderCB(Callback callback) {
        this.callback = callback;
    }

    public abstract void draw(int textureId, float[] matrix, int contentWidth, int contentHeight,
            int scissorStartX, int scissorStartY, int scissorWidth, int scissorHeight);

    public abstract void drawOES(int oesTextureId, float[] matrix, int contentWidth, int contentHeight,
            int scissorStartX, int scissorStartY, int scissorWidth, int scissorHeight);

    public abstract void drawNV21(int[] yuvTextures, float[] matrix, int contentWidth, int contentHeight,
            int scissorStartX, int scissorStartY, int scissorWidth, int scissorHeight);

    public abstract void drawI420(int[] yuvTextures, float[] matrix, int contentWidth, int contentHeight,
            int scissorStartX, int scissorStartY, int scissorWidth, int scissorHeight);

    public abstract void reset();

    public abstract void release();
}
