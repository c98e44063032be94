package com.huawei.videoengine.gles;

import android.opengl.GLES11Ext;
import android.opengl.GLES20;

import com.huawei.videoengine.gip.GLProgram;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * Draws a full-screen quad with the caller's fragment shader. The shader samples "tex" (2D or
 * external OES), or "y_tex"/"uv_tex" for NV21, or "y_tex"/"u_tex"/"v_tex" for I420, at the
 * varying "tc". The program is built on the first draw and rebuilt after reset, always on the
 * drawing thread.
 */
public class GLDrawerImpl extends GLDrawerBase {
    public static final float[] DEFAULT_VERTEX_MATRIX = {
            1, 0, 0, 0,
            0, 1, 0, 0,
            0, 0, 1, 0,
            0, 0, 0, 1};
    public static final float[] VERTEX_MATRIX_ROTATE_90 = {
            0, 1, 0, 0,
            -1, 0, 1, 0,
            0, 0, 1, 0,
            0, 0, 0, 1};
    public static final float[] VERTEX_MATRIX_ROTATE_180 = {
            -1, 0, 1, 0,
            0, -1, 1, 0,
            0, 0, 1, 0,
            0, 0, 0, 1};
    public static final float[] VERTEX_MATRIX_ROTATE_270 = {
            0, -1, 1, 0,
            1, 0, 0, 0,
            0, 0, 1, 0,
            0, 0, 0, 1};
    public static final float[] VERTEX_MATRIX_MIRROR_X = {
            1, 0, 0, 0,
            0, -1, 1, 0,
            0, 0, 1, 0,
            0, 0, 0, 1};

    private static final String VERTEX_SHADER = "uniform mat4 texMatrix;\n"
            + "attribute vec4 in_pos;\n"
            + "attribute vec2 in_tc;\n"
            + "varying vec2 tc;\n"
            + "void main() {\n"
            + "    gl_Position = in_pos;\n"
            + "    tc = (vec4(in_tc, 1.0, 0.0) * texMatrix).xy;\n"
            + "}\n";
    private static final FloatBuffer QUAD = floatBuffer(new float[]{-1, -1, 1, -1, -1, 1, 1, 1});
    private static final FloatBuffer QUAD_TC = floatBuffer(new float[]{0, 0, 1, 0, 0, 1, 1, 1});

    private final String fragmentShader;
    private GLProgram program = null;
    private volatile boolean needReset = false;

    public GLDrawerImpl(String fragmentShader) {
        this.fragmentShader = fragmentShader;
    }

    private static FloatBuffer floatBuffer(float[] data) {
        FloatBuffer buffer = ByteBuffer.allocateDirect(data.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        buffer.put(data).position(0);
        return buffer;
    }

    @Override
    public void draw(int textureId, float[] matrix, int contentWidth, int contentHeight, int scissorStartX,
            int scissorStartY, int scissorWidth, int scissorHeight) {
        bind(GLES20.GL_TEXTURE_2D, new int[]{textureId}, "tex");
        drawQuad(matrix, contentWidth, contentHeight, scissorStartX, scissorStartY, scissorWidth, scissorHeight);
    }

    @Override
    public void drawOES(int oesTextureId, float[] matrix, int contentWidth, int contentHeight, int scissorStartX,
            int scissorStartY, int scissorWidth, int scissorHeight) {
        bind(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, new int[]{oesTextureId}, "tex");
        drawQuad(matrix, contentWidth, contentHeight, scissorStartX, scissorStartY, scissorWidth, scissorHeight);
    }

    @Override
    public void drawNV21(int[] yuvTextures, float[] matrix, int contentWidth, int contentHeight,
            int scissorStartX, int scissorStartY, int scissorWidth, int scissorHeight) {
        bind(GLES20.GL_TEXTURE_2D, yuvTextures, "y_tex", "uv_tex");
        drawQuad(matrix, contentWidth, contentHeight, scissorStartX, scissorStartY, scissorWidth, scissorHeight);
    }

    @Override
    public void drawI420(int[] yuvTextures, float[] matrix, int contentWidth, int contentHeight,
            int scissorStartX, int scissorStartY, int scissorWidth, int scissorHeight) {
        bind(GLES20.GL_TEXTURE_2D, yuvTextures, "y_tex", "u_tex", "v_tex");
        drawQuad(matrix, contentWidth, contentHeight, scissorStartX, scissorStartY, scissorWidth, scissorHeight);
    }

    private void bind(int target, int[] textures, String... samplers) {
        if (needReset && program != null) {
            program.release();
            program = null;
        }
        needReset = false;
        if (program == null) {
            program = new GLProgram(VERTEX_SHADER, fragmentShader);
            program.use();
            if (callback != null) {
                callback.onDrawerInitializing(program);
            }
        }
        program.use();
        for (int i = 0; i < samplers.length && i < textures.length; i++) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + i);
            GLES20.glBindTexture(target, textures[i]);
            program.setInt(samplers[i], i);
        }
        // The plain "tex" sampler reads unit 0 in every mode.
        if (samplers.length > 1) {
            program.setInt("tex", 0);
        }
    }

    private void drawQuad(float[] matrix, int contentWidth, int contentHeight, int scissorStartX,
            int scissorStartY, int scissorWidth, int scissorHeight) {
        GLES20.glUniformMatrix4fv(program.getUniformLocation("texMatrix"), 1, false, matrix, 0);
        if (callback != null) {
            callback.onDrawerDrawing(program, matrix, contentWidth, contentHeight, scissorStartX, scissorStartY,
                    scissorWidth, scissorHeight);
        }
        GLES20.glViewport(scissorStartX, scissorStartY, scissorWidth, scissorHeight);
        int pos = program.getAttribLocation("in_pos");
        int tc = program.getAttribLocation("in_tc");
        GLES20.glEnableVertexAttribArray(pos);
        GLES20.glVertexAttribPointer(pos, 2, GLES20.GL_FLOAT, false, 0, QUAD);
        GLES20.glEnableVertexAttribArray(tc);
        GLES20.glVertexAttribPointer(tc, 2, GLES20.GL_FLOAT, false, 0, QUAD_TC);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(pos);
        GLES20.glDisableVertexAttribArray(tc);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
    }

    @Override
    public void reset() {
        needReset = true;
    }

    @Override
    public void release() {
        if (program != null) {
            program.release();
            program = null;
        }
    }
}
