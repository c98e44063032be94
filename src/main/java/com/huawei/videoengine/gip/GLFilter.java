/*
 * Draws input textures into a caller-supplied framebuffer through a drawer built from a fragment
 * shader, at outputWidth x outputHeight and with drawerMatrix. Subclasses choose the input layout
 * by calling draw with a format, and can set program state through the drawer callbacks. Tasks
 * queued with runOnDraw from any thread run at the start of the next draw, on the drawing thread,
 * before anything is rendered. After drawing, the filter notifies its end callback and returns the
 * framebuffer's texture for the next filter.
 */
package com.huawei.videoengine.gip;

import android.opengl.GLES20;

import com.huawei.videoengine.gles.GLDrawerBase;
import com.huawei.videoengine.gles.GLDrawerImpl;

import java.util.LinkedList;

public class GLFilter implements GLDrawerBase.Callback {
    private static String TAG = "hme_engine_java";
    protected GLDrawerBase drawer = null;
    protected boolean isInitialized = false;
    protected int outputWidth = 0;
    protected int outputHeight = 0;
    /**
     * Holds the shared default matrix by reference. modifyOutputMatrix replaces it with a private
     * copy.
     */
    protected float[] drawerMatrix = GLDrawerImpl.DEFAULT_VERTEX_MATRIX;
    /**
     * This array is reused on every draw, so a caller must read the id before the next draw
     * overwrites it.
     */
    protected int[] retTex = new int[]{-1};
    protected FilterProcessEndCallback procEndCallback = null;
    /**
     * Tasks queued by runOnDraw, guarded by the list's own monitor.
     */
    protected LinkedList<Runnable> runOnDraw = new LinkedList<>();

    public enum InputDataFormat {
        NV21,
        RGBA,
        OES
    }

    public interface FilterProcessEndCallback {
        void onFilterProcessEnd(int fb, int outTex);
    }

    public GLFilter(String usrFragmentShader) {
        drawer = new GLDrawerImpl(usrFragmentShader);
        drawer.setConfigDrawerShaderCB(this);
    }

    public GLFilter() {
        // The default shader copies the sampled colour of tex at tc unchanged.
        this("precision mediump float;\n" +
                "uniform sampler2D tex;\n" +
                "varying vec2 tc;\n" +
                "void main() {\n" +
                "    gl_FragColor = texture2D(tex, tc); \n" +
                "}\n");
    }

    /**
     * The size is updated on every call, while the initialized flag is set only once.
     */
    public final void initialize(int width, int height) {
        outputWidth = width;
        outputHeight = height;
        if (isInitialized) {
            return;
        }
        isInitialized = true;
    }

    public final void destroy() {
        isInitialized = false;
    }

    public void modifyOutputSize(int outputWidth, int outputHeight) {
        this.outputWidth = outputWidth;
        this.outputHeight = outputHeight;
        drawer.reset();
    }

    public void modifyOutputMatrix(float[] matrix) {
        // The array is cloned so that later changes to the caller's array do not alter this
        // filter's matrix.
        drawerMatrix = matrix.clone();
        drawer.reset();
    }

    public int getOutputWidth() {
        return outputWidth;
    }

    public int getOutputHeight() {
        return outputHeight;
    }

    /**
     * These getters can be overridden separately from getOutputWidth and getOutputHeight.
     * GLCameraProcess uses them to size its pixel readback.
     */
    public int getOutputTexWidth() {
        return outputWidth;
    }

    public int getOutputTexHeight() {
        return outputHeight;
    }

    // fb: the GLFrameBuffer that current Filter drawing to
    // inputTextures[0]: RGBA
    public int[] process(int[] inputTextures, GLFrameBuffer fb) {
        return draw(inputTextures, fb, InputDataFormat.RGBA);
    }

    public void setProcessEndCallback(FilterProcessEndCallback callback) {
        procEndCallback = callback;
    }

    @Override
    public void onDrawerInitializing(GLProgram program) {

    }

    @Override
    public void onDrawerDrawing(GLProgram program, float[] matrix, int contentWidth, int contentHeight,
                                int scissorStartX, int scissorStartY, int scissorWidth, int scissorHeight) {

    }

    protected int[] draw(int[] inputTextures, GLFrameBuffer fb, InputDataFormat format) {
        runPendingTask();
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, fb.getFrameBuffer());
        // Clearing first keeps stale content out of any area the drawer does not cover.
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
        if (format == InputDataFormat.OES) {
            drawer.drawOES(inputTextures[0], drawerMatrix, outputWidth, outputHeight, 0, 0, outputWidth, outputHeight);
        } else if (format == InputDataFormat.NV21) {
            drawer.drawNV21(inputTextures, drawerMatrix, outputWidth, outputHeight, 0, 0, outputWidth, outputHeight);
        } else {
            drawer.draw(inputTextures[0], drawerMatrix, outputWidth, outputHeight, 0, 0, outputWidth, outputHeight);
        }
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        // Fires after the framebuffer is unbound, but its id is passed so the callback can bind it
        // again and read the pixels.
        if (procEndCallback != null) {
            procEndCallback.onFilterProcessEnd(fb.getFrameBuffer(), fb.getTexture());
        }
        retTex[0] = fb.getTexture();
        return retTex;
    }

    protected void runOnDraw(final Runnable runnable) {
        if (runnable == null) {
            return;
        }
        synchronized (runOnDraw) {
            runOnDraw.addLast(runnable);
        }
    }

    public void runPendingTask() {
        while (true) {
            Runnable task;
            // One task is removed at a time under the lock and run outside it. A running task can
            // therefore queue more tasks without blocking, and those tasks run in this same loop.
            synchronized (runOnDraw) {
                task = runOnDraw.poll();
            }
            if (task == null) {
                break;
            }
            task.run();
        }
    }
}
