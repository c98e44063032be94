/*
 * Decodes H.264 or HEVC with MediaCodec in asynchronous callback mode, renders into a
 * SurfaceTexture and hands each decoded OES texture to native code. init creates the codec and
 * starts a RunnableQueue, whose start callback builds an offscreen EGL context and texture, then
 * configures and starts the codec. For each frame the caller fills inputBuffer, calls
 * setFrameInfo, then onFrame, which copies the bytes onto bufferQueue. onInputBufferAvailable
 * drains that queue into the codec, and decoded output is released to the surface. uninit stops
 * the queue, whose stop callback tears down the codec and EGL.
 */
package com.huawei.videoengine.codec;

import android.graphics.SurfaceTexture;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.opengl.EGLSurface;
import android.os.Build;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceView;

import com.huawei.videoengine.JNIBridge;
import com.huawei.videoengine.MediaCodecDecoder;
import com.huawei.videoengine.gip.GLUtils;
import com.huawei.videoengine.gles.EglCore;
import com.huawei.videoengine.utils.RunnableQueue;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;

public class MediaCodecDecoderTextureImpl extends MediaCodec.Callback implements MediaCodecDecoder, RunnableQueue.Callback, SurfaceTexture.OnFrameAvailableListener {
    private static final String Model = Build.MODEL;
    private static final int DEFAULT_HEIGHT = 1080;
    private static final int DEFAULT_WIDTH = 1920;
    private static String TAG = "hme_engine_java";
    /**
     * -1 means no OES texture exists; it is set in onRunnableQueueStart and reset on stop.
     */
    private int oesTextureId = -1;
    private SurfaceTexture surfaceTexture = null;
    private Surface decodeSurface = null;
    private EglCore eglCore = null;
    private EGLSurface eglSurface = null;
    private RunnableQueue runnableQueue = null;
    private MediaCodec decoder = null;
    private MediaFormat mediaFormat = null;
    private int codecType = 0;
    private boolean started = false;
    private ByteBuffer inputBuffer = null;
    private ByteBuffer outputBuffer = null;
    private byte[] tempBuffer = null;
    private long nativeObject = 0;
    private int inputDataLen = 0;
    private int isKeyFrame = 0;
    private int inputWidth = 0;
    private int inputHeight = 0;
    private long renderTime = 0;
    private boolean needKeyFrame = false;
    /**
     * Maps a frame timestamp to its wall-clock arrival time in ms. setFrameInfo adds entries, and
     * they are removed when frames are dropped or leave the codec. The map is synchronized because
     * codec callbacks touch it too.
     */
    private Map<Long, Long> timeStampMap = Collections.synchronizedMap(new HashMap<Long, Long>());
    private final LinkedList<Integer> inputList = new LinkedList<>();
    /**
     * Hand-off between onFrame, which adds copied frames, and onInputBufferAvailable, which takes
     * one frame per codec input slot.
     */
    private final LinkedBlockingQueue<MediaCodecDecoderTextureImpl.FrameInfo> bufferQueue = new LinkedBlockingQueue<>();
    /**
     * Counts rejected inputs. Good frames do not lower it, and it resets only when a keyframe is
     * requested.
     */
    private int stateErrorCnt = 0;
    /**
     * True from init until onRunnableQueueStart starts the codec, so onFrame can queue frames
     * before the codec is running.
     */
    private boolean starting = false;
    private boolean firstIndex = true;

    public MediaCodecDecoderTextureImpl() {
        Log.i(TAG, "new MediaCodec Decoder TextureImpl");
    }

    /**
     * Relies on init having run first, since it uses mediaFormat, decoder and inputBuffer set
     * there. The 1x1 offscreen surface exists only so the EGL context can be made current for
     * texture creation.
     */
    public void onRunnableQueueStart() {
        Log.i(TAG, "EGL start!");
        this.eglCore = new EglCore(null, EglCore.FLAG_RECORDABLE);
        this.eglSurface = this.eglCore.createOffscreenSurface(1, 1);
        this.eglCore.makeCurrent(this.eglSurface);
        this.oesTextureId = GLUtils.createOESTexture();
        // On failure the codec stays unconfigured: started remains false and starting remains
        // true, so onFrame keeps queueing frames that nothing consumes.
        if (this.oesTextureId < 0) {
            Log.e(TAG, "fail to create OES texture!");
        } else {
            this.surfaceTexture = new SurfaceTexture(this.oesTextureId);
            // The actual decoded size is reported separately through onOutputFormatChanged.
            this.surfaceTexture.setDefaultBufferSize(DEFAULT_WIDTH, DEFAULT_HEIGHT);
            this.decodeSurface = new Surface(this.surfaceTexture);
            this.surfaceTexture.setOnFrameAvailableListener(this);
            Log.i(TAG, "Model:" + Model);
            int configureFlags;
            // Two device models get configure flag value 2 and a third gets a vendor format key;
            // all other models use 0.
            if (Model.equalsIgnoreCase("HEGE-550") || Model.equalsIgnoreCase("HEGE-560")) {
                Log.i(TAG, "enable fast-output-mode");
                configureFlags = 2;
            } else {
                configureFlags = 0;
            }

            if (Model.equalsIgnoreCase("PLAT-760")) {
                this.mediaFormat.setString("vendor.hisi.fast-output-mode", "true");
            }

            this.decoder.configure(this.mediaFormat, this.decodeSurface, null, configureFlags);
            this.decoder.start();
            this.started = true;
            this.starting = false;
            this.needKeyFrame = false;
            ((Buffer) this.inputBuffer).rewind();
            Log.i(TAG, "EGL start success!");
        }
    }

    /**
     * The listener is cleared first so no new frames are posted during teardown. stop and release
     * sit in separate try blocks, so release still runs if stop throws. The EGL surface is
     * released before the context that owns it.
     */
    public void onRunnableQueueStop() {
        this.started = false;
        if (this.surfaceTexture != null) {
            this.surfaceTexture.setOnFrameAvailableListener(null);
        }

        try {
            this.decoder.stop();
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            this.decoder.release();
        } catch (Exception e) {
            e.printStackTrace();
        }

        this.decoder = null;
        if (this.surfaceTexture != null) {
            this.surfaceTexture.release();
        }
        this.surfaceTexture = null;
        this.oesTextureId = -1;
        if (this.decodeSurface != null) {
            this.decodeSurface.release();
        }
        this.decodeSurface = null;
        this.eglCore.releaseSurface(this.eglSurface);
        this.eglCore.release();
        this.eglSurface = null;
        this.eglCore = null;
        Log.i(TAG, "EGL stop!");
    }

    /**
     * updateTexImage and the native hand-off run on the queue thread rather than on the callback's
     * thread. Native code receives the EGL context handle and the texture id, not pixels.
     */
    public void onFrameAvailable(SurfaceTexture surfaceTexture) {
        this.runnableQueue.runOnThread(new Runnable() {
            public void run() {
                MediaCodecDecoderTextureImpl.this.surfaceTexture.updateTexImage();
                JNIBridge.provideDecodeTexture(MediaCodecDecoderTextureImpl.this.nativeObject, MediaCodecDecoderTextureImpl.this.eglCore.getEglContext().getNativeHandle(), MediaCodecDecoderTextureImpl.this.oesTextureId);
            }
        });
    }

    /**
     * Takes at most one queued frame per input slot. When the queue is empty, a zero-length buffer
     * is queued so the slot goes back to the codec. If the codec is stopped, the polled frame is
     * dropped.
     */
    public void onInputBufferAvailable(MediaCodec codec, int index) {
        try {
            MediaCodecDecoderTextureImpl.FrameInfo info = this.bufferQueue.poll();
            ByteBuffer inputBuffer = codec.getInputBuffer(index);
            if (this.firstIndex) {
                Log.i(TAG, "first index, frame:" + info);
                this.firstIndex = false;
            }

            if (info != null && inputBuffer != null && info.buffer != null) {
                inputBuffer.put(info.buffer);
                codec.queueInputBuffer(index, 0, info.dateLen, info.timestamp, 0);
            } else {
                codec.queueInputBuffer(index, 0, 0, 0L, 0);
            }

        } catch (IllegalStateException e) {
            Log.e(TAG, "docoder is not ready or stopped!");
        }
    }

    public void onOutputBufferAvailable(MediaCodec codec, int index, MediaCodec.BufferInfo info) {
        // Removing the timestamp matches the entry made by setFrameInfo. Releasing with render set
        // to true sends the frame to decodeSurface, which later fires onFrameAvailable.
        long renderTs = info.presentationTimeUs;
        try {
            if (this.timeStampMap.get(renderTs) != null) {
                this.timeStampMap.remove(renderTs);
            } else {
                Log.i(TAG, "no find timestamp " + renderTs);
            }
            decoder.releaseOutputBuffer(index, true);
        } catch (Exception e) {
            Log.e("MediaCodecDecoderImpl", "decode onOutputBufferAvailable failed exception = " + e.getMessage());
            e.printStackTrace();
        }

    }

    /**
     * Reports the real decoded size, which can differ from the default buffer size set on the
     * SurfaceTexture.
     */
    public void onOutputFormatChanged(MediaCodec codec, MediaFormat format) {
        int width = format.getInteger(MediaFormat.KEY_WIDTH);
        int height = format.getInteger(MediaFormat.KEY_HEIGHT);
        Log.i(TAG, "Decode size changed: " + width + "x" + height);
        JNIBridge.setDecodedSize(this.nativeObject, width, height);
    }

    public void onError(MediaCodec codec, MediaCodec.CodecException e) {
        e.printStackTrace();
    }

    /**
     * Returns -1 if buffers cannot be allocated or no decoder exists for the type; otherwise
     * returns 0 once the queue thread starts, and the codec is configured later in
     * onRunnableQueueStart. codecType 0 selects AVC and any other value selects HEVC.
     */
    public int init(int codecType, SurfaceView surfaceView, int width, int height, int frameRate) {
        Log.i("MediaCodecDecoderImpl", "Enter init. width " + width + "  height " + height);

        try {
            // getInputBuffer hands out this 2097152-byte (2 MiB) direct buffer, so a compressed
            // frame must fit within it.
            this.inputBuffer = ByteBuffer.allocateDirect(2097152);
            this.outputBuffer = ByteBuffer.allocateDirect(1);
            this.tempBuffer = new byte[2097152];
        } catch (Exception e) {
            Log.e(TAG, "Allocate failed!");
            this.inputBuffer = null;
            this.outputBuffer = null;
            this.tempBuffer = null;
            return -1;
        }

        // A queue left over from an earlier init is stopped, with up to 1000 ms to finish, before
        // a new one replaces it.
        if (this.runnableQueue != null) {
            this.runnableQueue.stopThread();
            this.runnableQueue.waiting(1000L);
            this.runnableQueue = null;
        }

        this.inputList.clear();
        this.codecType = codecType;
        if (this.codecType == 0) {
            this.mediaFormat = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, width, height);
        } else {
            this.mediaFormat = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_HEVC, width, height);
        }

        try {
            if (this.codecType == 0) {
                this.decoder = MediaCodec.createDecoderByType(MediaFormat.MIMETYPE_VIDEO_AVC);
            } else {
                this.decoder = MediaCodec.createDecoderByType(MediaFormat.MIMETYPE_VIDEO_HEVC);
            }
        } catch (Exception e) {
            Log.e(TAG, "create decoder exception!");
            e.printStackTrace();
            return -1;
        }

        // MediaCodec requires the callback to be set before configure, which here happens on the
        // queue thread.
        this.decoder.setCallback(this);

        this.runnableQueue = new RunnableQueue(this);
        this.runnableQueue.startThread();
        this.starting = true;
        return 0;
    }

    /**
     * Stops the queue and waits up to 1000 ms, then drops the buffers and clears nativeObject.
     */
    public void uninit() {
        Log.i(TAG, "Decoder uninit");
        if (this.runnableQueue != null) {
            this.runnableQueue.stopThread();
            this.runnableQueue.waiting(1000L);
        }

        this.inputBuffer = null;
        this.outputBuffer = null;
        this.tempBuffer = null;
        this.mediaFormat = null;
        this.nativeObject = 0L;
        this.inputList.clear();
    }

    /**
     * Must be called before onFrame for the same frame, because onFrame reads these values. The
     * arrival time is recorded under the frame timestamp.
     */
    public void setFrameInfo(int inputDataLen, long timeStampMs, int isKeyFrame, int width, int height) {
        this.inputDataLen = inputDataLen;
        this.renderTime = timeStampMs;
        this.isKeyFrame = isKeyFrame;
        this.inputWidth = width;
        this.inputHeight = height;
        this.timeStampMap.put(this.renderTime, System.currentTimeMillis());
    }

    public void registerNativeObject(long nativeObject) {
        this.nativeObject = nativeObject;
    }

    /**
     * Returns 0 when not started, with the frame dropped, and also when the frame is queued, even
     * if the copy failed. Returns -1 for bad input and -100 to ask the caller for a keyframe; -100
     * wins over -1. For example, with 31 frames already waiting, a delta frame returns -100 and is
     * not queued.
     */
    public int onFrame() {
        // The arrival entry is removed up front so a rejected frame leaves nothing behind; it is
        // put back only once the frame is queued.
        Long arrival = this.timeStampMap.remove(this.renderTime);
        if (!this.started && !this.starting) {
            Log.i(TAG, "not start!");
            return 0;
        } else {
            boolean error = false;
            if (this.inputDataLen > 0 && this.inputWidth != 0 && this.inputHeight != 0) {
                error = false;
            } else {
                Log.e(TAG, "input error: data length=" + this.inputDataLen + "frame size " + this.inputWidth + "x" + this.inputHeight);
                ++this.stateErrorCnt;
                error = true;
            }

            // Example: once bad inputs reach 31, the count exceeds 30, is reset, the backlog is
            // flushed and the call returns -100.
            if (this.stateErrorCnt > 30) {
                Log.i(TAG, "too much error, request key!");
                this.stateErrorCnt = 0;
                this.needKeyFrame = true;
                this.clearBufferQueue();
            }

            // A keyframe flushes the backlog, so it never trips the size check below.
            if (this.isKeyFrame == 1) {
                Log.i(TAG, "recv keyframe clear buffer!");
                this.clearBufferQueue();
            }

            // More than 30 waiting frames means input is outpacing the codec, so a delta frame is
            // refused and a keyframe requested.
            if (this.bufferQueue.size() > 30) {
                Log.i(TAG, "too much catch data, skip data!");
                if (this.isKeyFrame != 1) {
                    this.needKeyFrame = true;
                    error = true;
                }
            }

            if (this.needKeyFrame) {
                this.stateErrorCnt = 0;
                this.needKeyFrame = false;
                Log.i(TAG, "request keyframe!");
                return -100;
            } else if (error) {
                return -1;
            } else {
                try {
                    MediaCodecDecoderTextureImpl.FrameInfo info = new MediaCodecDecoderTextureImpl.FrameInfo();
                    info.width = this.inputWidth;
                    info.height = this.inputHeight;
                    info.isKeyframe = this.isKeyFrame == 1;
                    info.timestamp = this.renderTime;
                    info.dateLen = this.inputDataLen;
                    // Copies inputDataLen bytes from the start of inputBuffer. If that is more
                    // than the buffer holds, get throws, the error count rises and 0 is still
                    // returned.
                    info.buffer = new byte[this.inputDataLen];
                    this.inputBuffer.get(info.buffer);
                    ((Buffer) this.inputBuffer).rewind();
                    this.bufferQueue.add(info);
                    if (arrival != null) {
                        this.timeStampMap.put(this.renderTime, arrival);
                    }
                } catch (Exception e) {
                    ++this.stateErrorCnt;
                    e.printStackTrace();
                    Log.e(TAG, "Fail to add data to queue!");
                }

                return 0;
            }
        }
    }

    /**
     * Drops every queued frame together with its arrival timestamp.
     */
    private void clearBufferQueue() {
        MediaCodecDecoderTextureImpl.FrameInfo frame;
        while ((frame = this.bufferQueue.poll()) != null) {
            this.timeStampMap.remove(frame.timestamp);
        }
    }

    /**
     * The same buffer is reused for every frame, and its position is rewound after each copy.
     */
    public ByteBuffer getInputBuffer() {
        return this.inputBuffer;
    }

    public ByteBuffer getOutputBuffer() {
        return this.outputBuffer;
    }

    /**
     * Display settings are accepted and ignored; each of these returns 0.
     */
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

    /**
     * One compressed frame copied out of inputBuffer; dateLen is the byte count queued to the
     * codec.
     */
    public class FrameInfo {
        public int dateLen = 0;
        public long timestamp = 0L;
        public boolean isKeyframe = false;
        public int width = 0;
        public int height = 0;
        public byte[] buffer = null;

        public FrameInfo() {
        }
    }
}
