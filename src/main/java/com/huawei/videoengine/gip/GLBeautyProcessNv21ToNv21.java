/*
 * Applies a face-beauty filter to NV21 frames and delivers the result as bytes through
 * OutputCallback. When beauty is off, processNV21 hands the caller's frame straight to the
 * callback. When beauty is on, it queues a task that uploads the Y plane and the interleaved
 * chroma plane as two textures, then runs the filter chain: beauty, then I444-to-compact-I420. The
 * runner calls onFilterProcessEnd, which reads the framebuffer back into outBytes and delivers it.
 * onCreateFilters must have run before any beauty frame, because it allocates the runner, pixel
 * buffer and arrays that the task and readback use.
 */
package com.huawei.videoengine.gip;

import android.opengl.GLES20;
import android.util.Log;

import com.huawei.videoengine.LogFile;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public class GLBeautyProcessNv21ToNv21 extends GLVideoProcessImpl implements GLVideoProcess.Callback {
    private final static String TAG = "hme_engine_java";
    private boolean useBeauty = false;
    /**
     * Texture ids for the Y plane and the chroma plane. The value -1 means no texture exists yet.
     * Each frame passes the previous id to loadTexture and stores the id it returns.
     */
    private int[] inputTex = new int[]{-1, -1};
    private ByteBuffer uvBuffer = null;
    /**
     * Holds one full I420 frame, width*height*3/2 bytes, for example 460800 for 640x480.
     * onFilterProcessEnd rejects any frame whose size differs from this length.
     */
    private byte[] outBytes;
    private GLPixelBuffer pixelBuffer = null;

    private OutputCallback outputCallback = null;

    public interface OutputCallback {
        void onOutputBeautifiedFrame(byte[] frame, int length, int format);
    }

    public GLBeautyProcessNv21ToNv21() {
        setCallback(this);
    }

    /**
     * Takes effect on the next processNV21 call. Tasks already queued still run the beauty path.
     */
    public void enableBeauty(boolean enable) {
        if (useBeauty != enable) {
            useBeauty = enable;
        }
    }

    public void setOutputCallback(OutputCallback callback) {
        outputCallback = callback;
    }

    @Override
    public void onCreateFilters() {
        if (LogFile.isOpenLogcat()) {
            Log.i(TAG, "onCreateFilters:" + outputWidth + "x" + outputHeight);
        }
        filtersRunner = new GLFiltersRunner(outputWidth, outputHeight);
        filtersRunner.addFilter(new GLFilterFaceBeauty());
        filtersRunner.addFilter(new GLFilterI444ToCompactI420());
        filtersRunner.setProcessEndCallback(this);

        pixelBuffer = new GLPixelBuffer(outputWidth, outputHeight);
        outBytes = new byte[outputWidth * outputHeight * 3 / 2];
        uvBuffer = ByteBuffer.allocateDirect(outputWidth * outputHeight / 2);
    }

    @Override
    public void onDestroyFilters() {
        if (LogFile.isOpenLogcat()) {
            Log.i(TAG, "onDestroyFilters");
        }
        // Deletes only the textures that were actually created. Both ids are then reset to -1 so
        // the next upload creates fresh ones.
        if (inputTex[0] >= 0) {
            GLES20.glDeleteTextures(1, inputTex, 0);
        }
        if (inputTex[1] >= 0) {
            GLES20.glDeleteTextures(1, inputTex, 1);
        }
        inputTex[0] = -1;
        inputTex[1] = -1;
        if (filtersRunner != null) {
            filtersRunner.destroy();
            filtersRunner = null;
        }
        pixelBuffer = null;
        outBytes = null;
        uvBuffer = null;
    }

    @Override
    public void onResettingFilters() {
        if (LogFile.isOpenLogcat()) {
            Log.i(TAG, "onResettingFilters");
        }
        // Rebuilds everything at the current outputWidth x outputHeight, so the buffers and the
        // runner match a new size.
        onDestroyFilters();
        onCreateFilters();
    }

    @Override
    public void processNV21(final byte[] nv21, final int length) {
        // The pass-through path runs synchronously on the caller's thread and reports format code
        // 12. The beauty path reports format code 0.
        if (!useBeauty) {
            if (outputCallback != null) {
                outputCallback.onOutputBeautifiedFrame(nv21, length, 12);
            }
        } else {
            runOnQueue(new Runnable() {
                @Override
                public void run() {
                    // wrap does not copy the array. The queued task reads the caller's nv21 array
                    // after processNV21 has returned. The luminance upload reads the first
                    // width*height bytes, which are the Y plane.
                    ByteBuffer copyNV21 = ByteBuffer.wrap(nv21);
                    ((Buffer) copyNV21).position(0);
                    inputTex[0] = GLUtils.loadTexture(copyNV21, outputWidth, outputHeight,
                            GLES20.GL_LUMINANCE, inputTex[0]);
                    // Copies the chroma bytes that follow the Y plane. For 640x480 this is 153600
                    // bytes from offset 307200, which fill a 320x240 two-channel texture. put
                    // advances the position, so it is rewound before the upload.
                    uvBuffer.put(nv21, outputWidth * outputHeight, outputWidth * outputHeight / 2);
                    ((Buffer) uvBuffer).position(0);
                    inputTex[1] = GLUtils.loadTexture(uvBuffer, outputWidth / 2, outputHeight / 2,
                            GLES20.GL_LUMINANCE_ALPHA, inputTex[1]);
                    final int[] textures = new int[]{inputTex[0], inputTex[1]};
                    filtersRunner.process(textures);
                }
            });
        }
    }

    @Override
    public void onFilterProcessEnd(int frameBuffer, int outTex) {
        GLFilter lastFilter = filtersRunner.getLastFilter();
        // Reads back at the last filter's texture size.
        ByteBuffer byteBuffer = (ByteBuffer) pixelBuffer.readPixels(frameBuffer, 0, 0,
                lastFilter.getOutputTexWidth(), lastFilter.getOutputTexHeight());
        if (byteBuffer != null && outBytes != null) {
            int size = lastFilter.getOutputWidth() * lastFilter.getOutputHeight() * 3 / 2;
            // A frame produced at a size other than the one outBytes was allocated for is dropped.
            if (size != outBytes.length) {
                return;
            }
            byteBuffer.get(outBytes, 0, size);
            // The first output frame is not delivered, but the flag is still cleared here.
            if (!isFirstFrame()) {
                if (outputCallback != null) {
                    outputCallback.onOutputBeautifiedFrame(outBytes, size, 0);
                }
            }
            setFirstFrame(false);
        }
    }
}
