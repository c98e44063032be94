/*
 * Runs GL filter chains over camera frames on a dedicated RunnableQueue thread that owns an EGL
 * context. Call setOutputSize, and optionally setOutputFormat and setRotation, before
 * startProcess. Once the thread starts, onRunnableQueueStart builds the default and effect
 * runners, reapplies the rotation, makes an offscreen context current, and creates an OES texture
 * with a SurfaceTexture. processNV21 and processOESTexture queue tasks that feed textures into
 * filtersRunner. The runner calls back into onFilterProcessEnd, which either reads the pixels back
 * through GLPixelBuffer or hands over the output texture and the native EGL context handle.
 * stopProcess ends the thread, and onRunnableQueueStop frees the filters, the texture and the EGL
 * objects.
 */
package com.huawei.videoengine.gip;

import android.graphics.SurfaceTexture;
import android.opengl.EGLContext;
import android.opengl.EGLSurface;
import android.opengl.GLES20;
import android.util.Log;

import com.huawei.videoengine.gles.EglCore;
import com.huawei.videoengine.gles.GLDrawerImpl;
import com.huawei.videoengine.utils.RunnableQueue;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public class GLCameraProcess implements RunnableQueue.Callback, GLFilter.FilterProcessEndCallback {
    private static String TAG = "hme_engine_java";
    protected int outputWidth;
    protected int outputHeight;
    protected GLFiltersRunner filtersRunner = null;
    protected GLFiltersRunner defaultFiltersRunner = null;
    protected GLFiltersRunner effectFiltersRunner = null;
    /**
     * Chooses both the filter chain built in setupFilters and which process method accepts frames.
     */
    protected InputFormat inputFormat;
    private OutputFormat outputFormat = OutputFormat.TEXTURE;
    private Callback processEndCallback;
    private RunnableQueue runnableQueue = null;
    /**
     * Reset to true by startProcess and cleared after each delivered frame.
     */
    private boolean isFirstFrame = true;
    private EglCore eglCore = null;
    private EGLSurface eglSurface = null;
    private EGLContext eglSharedContext = null;
    private GLPixelBuffer pixelBuffer = null;
    private int textureID4surfaceTexture;
    private SurfaceTexture surfaceTexture;
    /**
     * Texture ids for the NV21 Y and chroma planes. The value -1 means not yet created.
     */
    private int[] inputTex = new int[]{-1, -1, -1};
    private ByteBuffer uvBuffer = null;
    private int rotation = 0;

    public enum InputFormat {
        INPUT_FORMAT_NV21,
        INPUT_FORMAT_OES_TEXTURE
    }

    public enum OutputFormat {
        RAW,
        PBO,
        TEXTURE
    }

    public interface Callback {
        void onProcessEndWithTexture(long eglContext, int outTextureId, int textureWidth, int textureHeight, int index);

        void onProcessEnd(byte[] bytes, int size);

        void onProcessEnd(Buffer buffer, int size);
    }

    public GLCameraProcess(Callback listener) {
        this(listener, InputFormat.INPUT_FORMAT_NV21);
    }

    public GLCameraProcess(Callback callback, InputFormat format) {
        processEndCallback = callback;
        inputFormat = format;
    }

    public GLCameraProcess(Callback callback, InputFormat format, EGLContext eglContext) {
        processEndCallback = callback;
        inputFormat = format;
        eglSharedContext = eglContext;
    }

    public void setOutputFormat(OutputFormat format) {
        outputFormat = format;
    }

    public void setOutputSize(int width, int height) {
        outputWidth = width;
        outputHeight = height;
    }

    public void setRotation(int rotationForRecording) {
        // Rotation is only applied for TEXTURE output
        if (OutputFormat.TEXTURE != outputFormat) {
            Log.i(TAG, "setRotation rotation=" + rotationForRecording + ",outputFormat=" + outputFormat);
            return;
        }
        // The rotation is stored even before filters exist, so that onRunnableQueueStart can
        // reapply it once the runners are built.
        rotation = rotationForRecording;
        if (filtersRunner == null) {
            return;
        }
        for (GLFilter filter : filtersRunner.getFilters()) {
            // For quarter turns, every filter swaps its output size. For example, 1280x720 rotated
            // by 90 makes each filter render 720x1280.
            if (rotationForRecording == 90 || rotationForRecording == 270) {
                filter.modifyOutputSize(outputHeight, outputWidth);
            } else {
                filter.modifyOutputSize(outputWidth, outputHeight);
            }
        }
        GLFilter mainFilter = filtersRunner.getFirstFilter();
        if (mainFilter == null) {
            return;
        }
        if (outputFormat == OutputFormat.TEXTURE) {
            // For TEXTURE output the matrix is a half turn away from the requested angle. 90 uses
            // ROTATE_270, 270 uses ROTATE_90, 180 uses the default matrix, and 0 uses ROTATE_180.
            if (rotationForRecording == 90) {
                mainFilter.modifyOutputMatrix(GLDrawerImpl.VERTEX_MATRIX_ROTATE_270);
            } else if (rotationForRecording == 270) {
                mainFilter.modifyOutputMatrix(GLDrawerImpl.VERTEX_MATRIX_ROTATE_90);
            } else if (rotationForRecording == 180) {
                mainFilter.modifyOutputMatrix(GLDrawerImpl.DEFAULT_VERTEX_MATRIX);
            } else {
                mainFilter.modifyOutputMatrix(GLDrawerImpl.VERTEX_MATRIX_ROTATE_180);
            }
        } else {
            if (rotationForRecording == 90) {
                mainFilter.modifyOutputMatrix(GLDrawerImpl.VERTEX_MATRIX_ROTATE_90);
            } else if (rotationForRecording == 270) {
                mainFilter.modifyOutputMatrix(GLDrawerImpl.VERTEX_MATRIX_ROTATE_270);
            } else if (rotationForRecording == 180) {
                mainFilter.modifyOutputMatrix(GLDrawerImpl.VERTEX_MATRIX_ROTATE_180);
            } else {
                mainFilter.modifyOutputMatrix(GLDrawerImpl.DEFAULT_VERTEX_MATRIX);
            }
        }
    }
    public void setFirstFrame(boolean value) {
        this.isFirstFrame = value;
    }

    public int getTextureID4surfaceTexture() {
        return textureID4surfaceTexture;
    }

    public SurfaceTexture getSharedSurfaceTexture() {
        return surfaceTexture;
    }

    /**
     * Valid only while eglCore exists, which is from onRunnableQueueStart until
     * onRunnableQueueStop.
     */
    public EGLContext getEglContext() {
        return eglCore.getEglContext();
    }

    @Override
    public void onRunnableQueueStart() {
        Log.i(TAG, "onRunnableQueueStart rotation=" + rotation);
        // Filters are set up first so that setRotation finds a runner to apply the stored rotation
        // to.
        setupFilters();
        setRotation(rotation);
        // eglSharedContext is set only by the three-argument constructor and is null otherwise.
        eglCore = new EglCore(eglSharedContext, 0);
        // A 1x1 surface is enough to make the context current. Frames are drawn into the filters'
        // framebuffers, which GLFilter.draw binds.
        eglSurface = eglCore.createOffscreenSurface(1, 1);
        eglCore.makeCurrent(eglSurface);
        GLES20.glDisable(GLES20.GL_DEPTH_TEST);
        GLES20.glDisable(GLES20.GL_CULL_FACE);

        // The OES texture and its SurfaceTexture are exposed through getters so a producer can
        // render camera frames into them on this context.
        textureID4surfaceTexture = GLUtils.createOESTexture();
        surfaceTexture = new SurfaceTexture(textureID4surfaceTexture);
    }

    @Override
    public void onRunnableQueueStop() {
        // Filters are destroyed while the context is still current. The EGL surface and core are
        // released last.
        shutdownFilters();
        if (surfaceTexture != null) {
            surfaceTexture.release();
            surfaceTexture = null;
        }
        GLES20.glDeleteTextures(1, new int[]{textureID4surfaceTexture}, 0);
        eglCore.releaseSurface(eglSurface);
        eglCore.release();
        eglCore = null;
        eglSurface = null;
        Log.i(TAG, "onRunnableQueueStop");
    }

    public void startProcess() {
        if (runnableQueue == null) {
            runnableQueue = new RunnableQueue(this);
        }
        // A second start while the thread runs is ignored.
        if (runnableQueue.isRunning()) {
            return;
        }
        isFirstFrame = true;
        Log.i(TAG, "start process");
        // With no output size the queue object is kept but its thread is never started, so
        // isStarted stays false.
        if (outputWidth == 0 || outputHeight == 0) {
            Log.i(TAG, "output size is invalid");
            return;
        }
        runnableQueue.startThread();
    }

    public void stopProcess() {
        // A queue still in onRunnableQueueStart is not yet running, but it is stopped too: the
        // stop task waits in the queue until the loop starts.
        if (runnableQueue == null) {
            return;
        }
        runnableQueue.stopThread();
        runnableQueue = null;
    }

    public boolean isStarted() {
        return runnableQueue != null && runnableQueue.isRunning();
    }

    /**
     * When the process has not been started, the task is dropped with an error log.
     */
    public void runOnQueue(Runnable runnable) {
        if (runnableQueue == null) {
            Log.e(TAG, "task queue is NULL!");
            return;
        }
        runnableQueue.runOnThread(runnable);
    }

    private void setupFilters() {
        if (outputWidth == 0 || outputHeight == 0) {
            Log.e(TAG, "width or height is error!");
            return;
        }
        // The runners are built only when missing. shutdownFilters nulls them, so each start gets
        // fresh runners with fresh filter lists.
        if (defaultFiltersRunner == null) {
            defaultFiltersRunner = new GLFiltersRunner(outputWidth, outputHeight);
        }
        if (effectFiltersRunner == null) {
            effectFiltersRunner = new GLFiltersRunner(outputWidth, outputHeight);
        }
        if (outputFormat == OutputFormat.TEXTURE) {
            setupFiltersForTexture();
        } else {
            setupFiltersForPBOAndRaw();
        }
        defaultFiltersRunner.setProcessEndCallback(this);
        effectFiltersRunner.setProcessEndCallback(this);
        // Frames always go through the default runner selected here.
        filtersRunner = defaultFiltersRunner;
    }

    private void setupFiltersForPBOAndRaw() {
        // NV21 input is first expanded from its two plane textures into I444, and RGBA input is
        // converted into I444. The effect runner inserts the beauty filter before the compaction
        // to I420.
        if (inputFormat == InputFormat.INPUT_FORMAT_NV21) {
            defaultFiltersRunner.addFilter(new GLFilter2TexNV21ToI444());
            defaultFiltersRunner.addFilter(new GLFilterI444ToCompactI420());
            effectFiltersRunner.addFilter(new GLFilter2TexNV21ToI444());
            effectFiltersRunner.addFilter(new GLFilterFaceBeauty());
            effectFiltersRunner.addFilter(new GLFilterI444ToCompactI420());
        } else {
            defaultFiltersRunner.addFilter(new GLFilterRGBAToI444(true));
            defaultFiltersRunner.addFilter(new GLFilterI444ToCompactI420());
            effectFiltersRunner.addFilter(new GLFilterRGBAToI444(true));
            effectFiltersRunner.addFilter(new GLFilterFaceBeauty());
            effectFiltersRunner.addFilter(new GLFilterI444ToCompactI420());
        }
    }

    private void setupFiltersForTexture() {
        if (inputFormat == InputFormat.INPUT_FORMAT_NV21) {
            defaultFiltersRunner.addFilter(new GLFilter2TexNV21ToI444());
            defaultFiltersRunner.addFilter(new GLFilterI444ToCompactI420());
            effectFiltersRunner.addFilter(new GLFilter2TexNV21ToI444());
            effectFiltersRunner.addFilter(new GLFilterFaceBeauty());
            effectFiltersRunner.addFilter(new GLFilterI444ToCompactI420());
        } else {
            // OES input with TEXTURE output uses only a bypass filter in the default runner.
            defaultFiltersRunner.addFilter(new GLFilterBypass(true));
            effectFiltersRunner.addFilter(new GLFilterRGBAToI444(true));
            effectFiltersRunner.addFilter(new GLFilterFaceBeauty());
            effectFiltersRunner.addFilter(new GLFilterI444ToCompactI420());
        }
    }

    private void shutdownFilters() {
        filtersRunner = null;
        if (defaultFiltersRunner != null) {
            defaultFiltersRunner.destroy();
            defaultFiltersRunner = null;
        }
        if (effectFiltersRunner != null) {
            effectFiltersRunner.destroy();
            effectFiltersRunner = null;
        }
        if (pixelBuffer != null) {
            pixelBuffer.destroy();
        }
        // Nulled so the next RAW or PBO frame after a restart recreates it lazily.
        pixelBuffer = null;
    }

    public void process(final byte[] input, final int rotation) {
        if (!isStarted()) {
            return;
        }
    }

    public void processNV21(final byte[] nv21, final int rotation) {
        if (inputFormat != InputFormat.INPUT_FORMAT_NV21) {
            return;
        }
        if (runnableQueue != null) {
            if (!runnableQueue.isRunning()) {
                return;
            }
        }
        // filtersRunner stays null until the queue thread has run setupFilters, so frames arriving
        // earlier are dropped.
        if (filtersRunner == null) {
            return;
        }
        runnableQueue.runOnThread(new Runnable() {
            @Override
            public void run() {
                // wrap shares the caller's array, which the task reads later on the queue thread.
                // The luminance upload uses the first width*height bytes, which are the Y plane.
                ByteBuffer copyNV21 = ByteBuffer.wrap(nv21);
                ((Buffer) copyNV21).position(0);
                inputTex[0] = GLUtils.loadTexture(copyNV21, outputWidth, outputHeight,
                        GLES20.GL_LUMINANCE, inputTex[0]);
                // The staging buffer is reallocated whenever the output size changes its required
                // capacity. For 1280x720 that capacity is 460800 bytes.
                if (uvBuffer != null && uvBuffer.capacity() != outputWidth * outputHeight / 2) {
                    uvBuffer = null;
                }
                if (uvBuffer == null) {
                    uvBuffer = ByteBuffer.allocateDirect(outputWidth * outputHeight / 2);
                }
                // put leaves the position at the end of the buffer, so it is rewound before the
                // upload reads from the start.
                uvBuffer.put(nv21, outputWidth * outputHeight, outputWidth * outputHeight / 2);
                ((Buffer) uvBuffer).position(0);
                inputTex[1] = GLUtils.loadTexture(uvBuffer, outputWidth / 2, outputHeight / 2,
                        GLES20.GL_LUMINANCE_ALPHA, inputTex[1]);
                int[] textures = new int[]{inputTex[0], inputTex[1]};
                filtersRunner.process(textures);
            }
        });
    }

    public void processOESTexture(int textureId) {
        if (inputFormat != InputFormat.INPUT_FORMAT_OES_TEXTURE) {
            return;
        }
        if (!isStarted()) {
            return;
        }
        if (filtersRunner == null) {
            return;
        }
        // The id is copied into a final array so the queued runnable can use it.
        final int[] tex = new int[]{textureId};
        runnableQueue.runOnThread(new Runnable() {
            @Override
            public void run() {
                filtersRunner.process(tex);
            }
        });
    }

    @Override
    public void onFilterProcessEnd(int frameBuffer, int outTex) {
        if (processEndCallback != null) {
            if (outputFormat == OutputFormat.RAW || outputFormat == OutputFormat.PBO) {
                GLFilter lastFilter = filtersRunner.getLastFilter();
                // Create PBO
                if (pixelBuffer == null) {
                    // Created lazily on the first RAW or PBO frame, on the queue thread, at the last
                    // filter's texture size.
                    pixelBuffer = new GLPixelBuffer(lastFilter.getOutputTexWidth(), lastFilter.getOutputTexHeight());
                }
                // The pixel buffer is rebuilt whenever the last filter's texture size changes, for
                // example after the output size changes and a new frame arrives.
                if (pixelBuffer.getOutputWidth() != lastFilter.getOutputTexWidth() || pixelBuffer.getOutputHeight() != lastFilter.getOutputTexHeight()) {
                    Log.i(TAG, "recreate PBO, output: " + lastFilter.getOutputTexWidth() + "x" + lastFilter.getOutputTexHeight());
                    pixelBuffer.destroy();
                    pixelBuffer = null;
                    pixelBuffer = new GLPixelBuffer(lastFilter.getOutputTexWidth(), lastFilter.getOutputTexHeight());
                }
                // Read Pixels
                ByteBuffer byteBuffer = (ByteBuffer) pixelBuffer.readPixels(frameBuffer, 0, 0,
                        lastFilter.getOutputTexWidth(), lastFilter.getOutputTexHeight());
                if (byteBuffer != null) {
                    // The read uses the texture size, but the reported size is the frame's I420
                    // byte count. For 1280x720 that is 1280*720*3/2 = 1382400.
                    processEndCallback.onProcessEnd(byteBuffer, lastFilter.getOutputWidth() * lastFilter.getOutputHeight() * 3 / 2);
                }
            } else if (outputFormat == OutputFormat.TEXTURE) {
                GLFilter lastFilter = filtersRunner.getLastFilter();
                // The native context handle lets the receiver share this context to use outTex.
                // The index is always 0 here.
                processEndCallback.onProcessEndWithTexture(eglCore.getEglContext().getNativeHandle(), outTex, lastFilter.getOutputWidth(), lastFilter.getOutputHeight(), 0);
            }
            // Cleared only when a callback is set, since it sits inside the processEndCallback
            // null check.
            isFirstFrame = false;
        }
    }
}
