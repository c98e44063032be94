/*
 * Holds one MediaCodec decoder plus a direct input buffer that the engine fills. init, onFrame and
 * uninit share the started flag, so after a failed init or an uninit, onFrame does nothing and
 * returns 0. The display-setting methods return 0 without acting.
 */
package com.huawei.videoengine.codec;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.util.Log;
import android.view.SurfaceView;

import com.huawei.videoengine.MediaCodecDecoder;

import java.nio.Buffer;
import java.nio.ByteBuffer;

/**
 * Decodes H.264 (codecType 0) or H.265 straight onto the surface of the given SurfaceView. The
 * engine writes one frame into the input buffer, describes it with setFrameInfo and calls onFrame.
 */
public class MediaCodecDecoderImpl implements MediaCodecDecoder {
    private static final String TAG = "hme_engine_java";
    /**
     * Capacity of the input buffer and also the largest inputDataLen that onFrame accepts; a
     * longer frame returns -1 before the codec is touched.
     */
    private static final int BUFFER_SIZE = 2097152;
    private MediaCodec decoder = null;
    private ByteBuffer inputBuffer = null;
    private ByteBuffer outputBuffer = null;
    private long nativeObject = 0;
    private int inputDataLen = 0;
    private long timeStampMs = 0;
    private int isKeyFrame = 0;
    private boolean started = false;

    public int init(int codecType, SurfaceView surfaceView, int width, int height, int frameRate) {
        String mime = codecType == 0 ? "video/avc" : "video/hevc";
        inputBuffer = ByteBuffer.allocateDirect(BUFFER_SIZE);
        // This class writes nothing into the output buffer, because decoded frames are rendered
        // straight to the surface.
        outputBuffer = ByteBuffer.allocateDirect(1);
        try {
            MediaFormat format = MediaFormat.createVideoFormat(mime, width, height);
            decoder = MediaCodec.createDecoderByType(mime);
            // A null SurfaceView configures the codec with no output surface.
            decoder.configure(format, surfaceView == null ? null : surfaceView.getHolder().getSurface(), null, 0);
            decoder.start();
            started = true;
        } catch (Exception e) {
            Log.e(TAG, "create decoder failed: " + e.getMessage());
            // uninit frees a partly created codec and nulls both buffers, so after a failure
            // getInputBuffer returns null.
            uninit();
            return -1;
        }
        return 0;
    }

    public void uninit() {
        if (decoder != null) {
            try {
                // stop is called only after a successful start, and stop and release each have
                // their own try, so a failing stop still lets release run.
                if (started) {
                    decoder.stop();
                }
            } catch (Exception e) {
                Log.e(TAG, "stop decoder failed: " + e.getMessage());
            }
            try {
                decoder.release();
            } catch (Exception e) {
                Log.e(TAG, "release decoder failed: " + e.getMessage());
            }
        }
        decoder = null;
        started = false;
        inputBuffer = null;
        outputBuffer = null;
        nativeObject = 0;
    }

    public void setFrameInfo(int inputDataLen, long timeStampMs, int isKeyFrame, int width, int height) {
        this.inputDataLen = inputDataLen;
        this.timeStampMs = timeStampMs;
        this.isKeyFrame = isKeyFrame;
    }

    public void registerNativeObject(long nativeObject) {
        this.nativeObject = nativeObject;
    }

    /**
     * Returns 0 when the frame was queued or decoding has not started, -1 when it could not be.
     */
    public int onFrame() {
        if (!started) {
            return 0;
        }
        if (inputDataLen <= 0 || inputDataLen > BUFFER_SIZE) {
            return -1;
        }
        try {
            // Waits up to 10000 microseconds, the MediaCodec timeout unit, for a free input slot;
            // if none is free the frame is dropped with -1.
            int index = decoder.dequeueInputBuffer(10000);
            if (index < 0) {
                return -1;
            }
            ByteBuffer codecInput = decoder.getInputBuffer(index);
            ((Buffer) inputBuffer).position(0);
            ((Buffer) inputBuffer).limit(inputDataLen);
            codecInput.clear();
            codecInput.put(inputBuffer);
            ((Buffer) inputBuffer).clear();
            // The millisecond timestamp becomes microseconds, so 40 ms becomes 40000. Only
            // isKeyFrame equal to 1 sets the key-frame flag.
            decoder.queueInputBuffer(index, 0, inputDataLen, timeStampMs * 1000,
                    isKeyFrame == 1 ? MediaCodec.BUFFER_FLAG_KEY_FRAME : 0);
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            int out = decoder.dequeueOutputBuffer(info, 0);
            // Drains every output buffer that is ready now, without waiting; releasing with true
            // renders each one to the surface.
            while (out >= 0) {
                decoder.releaseOutputBuffer(out, true);
                out = decoder.dequeueOutputBuffer(info, 0);
            }
        } catch (Exception e) {
            Log.e(TAG, "decode failed: " + e.getMessage());
            return -1;
        }
        return 0;
    }

    public ByteBuffer getInputBuffer() {
        return inputBuffer;
    }

    public ByteBuffer getOutputBuffer() {
        return outputBuffer;
    }

    public int setDisplayOrientation(int orientation) {
        return 0;
    }

    public int setDisplayMirror(int mirrorX, int mirrorY) {
        return 0;
    }

    public int setDisplayMode(int mode) {
        return 0;
    }

    public int setRenderScaleRate(float scaleRateX, float scaleRateY, float maxRate) {
        return 0;
    }
}
