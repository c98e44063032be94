/*
 * Encodes video to H.264 or H.265 with an asynchronous MediaCodec, fed either by raw YUV bytes in
 * a direct buffer (stream mode) or by GL textures drawn onto the codec's input surface on a looper
 * thread (texture mode). init and reinit store parameters via setParams, build the format and
 * codec in encoderCreateVideoFormat, then configure, attach the callback and start. In stream mode
 * the callback queues free input indices that onFrame fills; in texture mode onTextureMsg posts
 * draw messages to DrawThread. setFrameInfo supplies each frame's length, timestamp and key-frame
 * request beforehand. Encoded bytes gather in streamBuffer and reach native code through
 * JNIBridge.
 */
package com.huawei.videoengine.codec;

import android.media.ImageWriter;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaFormat;
import android.opengl.EGL14;
import android.opengl.EGLContext;
import android.opengl.EGLSurface;
import android.opengl.GLES20;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.Surface;

import com.huawei.videoengine.JNIBridge;
import com.huawei.videoengine.MediaCodecEncoder;
import com.huawei.videoengine.gip.GLUtils;
import com.huawei.videoengine.gles.EglCore;
import com.huawei.videoengine.gles.GLDrawerImpl;
import com.huawei.videoengine.gles.GlUtil;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.LinkedList;
import java.util.concurrent.locks.ReentrantLock;

public class MediaCodecEncoderImpl implements MediaCodecEncoder {
    private static final String TAG = "hme_engine_java";

    private enum EncType {
        TYPE_H264, TYPE_H265
    }

    private enum DataType {
        DATA_STREAM, DATA_TEXTURE
    }

    /**
     * Opaque native handle stored by init and passed back with every encoded frame to
     * JNIBridge.provideEncodedStream.
     */
    private long lnativeObject = 0;
    private MediaCodec encoder = null;
    private MediaFormat mediaFormat = null;
    /**
     * Stream-mode input staging buffer exposed by getInputBuffer; onFrame reads dataLength bytes
     * from its current position and then rewinds it, so each frame is read from offset 0. Stays
     * null after a texture-mode init until reinit_stream allocates it.
     */
    private ByteBuffer yuvBuffer = null;
    /**
     * Accumulates encoded output; its position after the puts is the byte count handed to native
     * code, and it is rewound after each delivery. Holds 2048*1024 = 2,097,152 bytes.
     */
    private ByteBuffer streamBuffer = null;

    private Surface mInputSurface = null;

    /**
     * Returns the raw-frame staging buffer so the caller can fill it before calling onFrame.
     */
    public ByteBuffer getInputBuffer() {
        return yuvBuffer;
    }

    /**
     * Returns the output buffer whose leading bytes hold the latest encoded output; its length is
     * the value last passed to provideEncodedStream.
     */
    public ByteBuffer getOutputBuffer() {
        return streamBuffer;
    }

    public MediaCodecEncoderImpl() {
        Log.i(TAG, "construct MediaCodec Encoder.");
    }

    /**
     * True between a successful init or reinit and destroyResource; onFrame and onTextureMsg do
     * nothing while it is false, and init returns 0 at once while it is true.
     */
    private boolean started = false;

    public int init(long objPtr, int nEncType, int nImgWidth, int nImgHeight, int nBitRate, int nFrameRate, int gop,
            int pNum, int dataType) {
        Log.i(TAG, "Enter init. width " + nImgWidth + "  height " + nImgHeight + " bitrate " + nBitRate + " fps "
                + nFrameRate + " profile " + gop + " pNum " + pNum + " type " + nEncType + " dataType " + dataType);

        // A second init while running reports success and keeps the current codec and parameters.
        if (started) {
            return 0;
        }
        lnativeObject = objPtr;
        // Parameters go first because encoderAllocateBuffer and encoderCreateVideoFormat read the
        // mDataType, mType and size fields that setParams sets.
        int rtn = setParams(nEncType, nImgWidth, nImgHeight, nBitRate, nFrameRate, gop, pNum, dataType);
        if (rtn < 0) {
            return rtn;
        }

        rtn = encoderAllocateBuffer();
        if (rtn < 0) {
            return rtn;
        }

        // The input-index queue must exist before the codec starts, since the callback appends to
        // it as soon as input buffers are offered.
        indexList = new LinkedList<Integer>();
        streamBuffer.rewind();
        rtn = encoderCreateVideoFormat(pNum);
        if (rtn < 0) {
            return rtn;
        }
        Log.i(TAG, "encoderCreateVideoFormat success...");
        /*** it may throw exception if configure fail ***/
        encoder.configure(mediaFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        Log.i(TAG, "configure flag encode success");

        if (mDataType == DataType.DATA_TEXTURE) {
            // MediaCodec allows createInputSurface only after configure and before start, which is
            // why this block sits between them.
            mInputSurface = encoder.createInputSurface();
            mDrawerThread = new DrawThread(mInputSurface);
            mDrawerThread.start();
            // Blocks until the thread's handler exists, so onTextureMsg can post to it right after
            // init returns.
            mDrawerThread.waitUntilReady();
            Log.i(TAG, "DrawThread start success");
        }

        // The callback is registered before start so buffer events from the running codec have a
        // handler.
        addAsyncCallback();
        Log.i(TAG, "addAsyncCallback success...");
        encoder.start();
        Log.i(TAG, "encoder start success");
        // Set last: every earlier failure either returns a negative code or throws with started
        // still false.
        started = true;
        return 0;
    }

    /**
     * Releases the codec and input surface under encoderLock, then stops the draw thread under
     * textureLock; it is also the first step of reinit.
     */
    public void destroyResource() {
        encoderLock.lock();
        try {
            // Cleared first so onFrame and onTextureMsg return early; nulling encoder under
            // encoderLock makes a concurrent output callback return without touching the released
            // codec.
            started = false;
            if (encoder != null) {
                try {
                    // If stop throws IllegalStateException it is only logged, so release still
                    // runs.
                    encoder.stop();
                } catch (IllegalStateException e) {
                    Log.e(TAG, "encoder stop failed");
                }
                encoder.release();
                encoder = null;
            }
            if (mInputSurface != null) {
                mInputSurface.release();
                mInputSurface = null;
            }
        } finally {
            encoderLock.unlock();
        }

        if (mDrawerThread == null) {
            return;
        }
        Log.e(TAG, " destroyThread start");
        textureLock.lock();
        try {
            TextureToSurfaceHandler handler = mDrawerThread.getHandler();
            if (handler != null) {
                // The shutdown message quits the thread's looper; join then waits until run has
                // released its GL objects and returned.
                handler.sendShutdown();
                try {
                    mDrawerThread.join();
                } catch (InterruptedException ie) {
                    // An interrupted join is rethrown as RuntimeException once textureLock is
                    // unlocked, and mDrawerThread then stays set.
                    throw new RuntimeException("join was interrupted", ie);
                } finally {
                    Log.e(TAG, " destroyThread end");
                }
            }
        } finally {
            textureLock.unlock();
        }
        // Also reached when the handler was null, in which case the thread was not joined.
        mDrawerThread = null;
    }

    /**
     * Swaps in a new codec built from new parameters while reusing lnativeObject and the buffers
     * made by init, so init must have run before it.
     */
    public int reinit(int nEncType, int nImgWidth, int nImgHeight, int nBitRate, int nFrameRate, int gop, int pNum,
            int dataType) {
        Log.i(TAG, "Enter reinit. width " + nImgWidth + "  height " + nImgHeight + " bitrate " + nBitRate + " fps "
                + nFrameRate + " profile " + gop + " pNum " + pNum + " dataType " + dataType);
        int rtn = setParams(nEncType, nImgWidth, nImgHeight, nBitRate, nFrameRate, gop, pNum, dataType);
        // A bad encType or dataType returns here before any teardown, so the running codec stays
        // in place, although mType may already have been changed.
        if (rtn < 0) {
            return rtn;
        }
        destroyResource();
        // Creates a new MediaCodec, because destroyResource released the old one. Buffers from
        // init are reused; reinit_stream allocates the YUV buffers only if init made none.
        rtn = encoderCreateVideoFormat(pNum);
        // A failure here leaves started false from destroyResource and no configured codec.
        if (rtn < 0) {
            return rtn;
        }
        try {
            encoder.configure(mediaFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            if (mDataType == DataType.DATA_TEXTURE) {
                reinit_texture();
            } else {
                reinit_stream();
            }
        } catch (Exception e) {
            // Any exception from configure, surface creation, thread start or codec start is
            // reported as -1 with started false.
            Log.e(TAG, "configure or start failed");
            started = false;
            e.printStackTrace();
            return -1;
        }
        started = true;
        return 0;
    }

    private void reinit_stream() {
        // Cleared once configure has used it; encoderCreateVideoFormat builds a new one on the
        // next reinit.
        mediaFormat = null;
        if (yuvBuffer == null) {
            // A texture-mode init allocated no YUV buffers; stream input needs them.
            allocateYuvBuffers();
        }
        listLock.lock();
        try {
            // Indices from the released codec mean nothing to the new one, so the queue is emptied
            // under the same lock the callback uses.
            indexList.clear();
        } finally {
            listLock.unlock();
        }

        streamBuffer.rewind();
        addAsyncCallback();
        encoder.start();
        // Leaves the staging buffer at position 0 for the next frame the caller writes.
        yuvBuffer.rewind();
    }

    private void reinit_texture() {
        streamBuffer.rewind();
        // Same order as init: the input surface is created between configure and start.
        mInputSurface = encoder.createInputSurface();
        addAsyncCallback();
        encoder.start();
        Log.e(TAG, "reinit DrawThread start");
        // onTextureMsg reads mDrawerThread under this same lock, so it waits until the new
        // thread's handler is ready.
        textureLock.lock();
        try {
            mDrawerThread = new DrawThread(mInputSurface);
            mDrawerThread.start();
            mDrawerThread.waitUntilReady();
        } finally {
            textureLock.unlock();
        }
        Log.i(TAG, "reinit DrawThread start success");
    }

    /**
     * After this teardown started is false, so a later init builds everything again.
     */
    public void uninit() {
        Log.i(TAG, "Enter uninit");
        destroyResource();
    }

    /**
     * Free codec input-buffer indices in arrival order; filled by onInputBufferAvailable, drained
     * one per onFrame, guarded by listLock.
     */
    private LinkedList<Integer> indexList = null;
    private ReentrantLock listLock = new ReentrantLock();
    /**
     * Guards the encoder field between destroyResource and onOutputBufferAvailable.
     */
    private ReentrantLock encoderLock = new ReentrantLock();
    /**
     * Output size read from the format of the latest key frame; both stay 0 until the first one
     * arrives.
     */
    private int encodeWidth = 0;
    private int encodeHeight = 0;
    private ImageWriter mWriter = null;

    /**
     * Installs the async callback that collects input indices and drains encoded output; every
     * path here calls it after configure and before start.
     */
    public void addAsyncCallback() {
        Log.i(TAG, "Enter addAsyncCallback.");
        encoder.setCallback(new MediaCodec.Callback() {
            @Override
            public void onInputBufferAvailable(MediaCodec codec, int index) {
                // Texture mode feeds the codec through its surface, so input-buffer indices are
                // not collected.
                if (mDataType != DataType.DATA_STREAM) {
                    return;
                }

                listLock.lock();
                try {
                    // No index is queued once destroyResource has nulled the codec.
                    if (encoder != null) {
                        indexList.add(index);
                    }
                } finally {
                    listLock.unlock();
                }
            }

            @Override
            public void onOutputBufferAvailable(MediaCodec codec, int index, MediaCodec.BufferInfo info) {
                boolean isKeyFrame = false;
                encoderLock.lock();
                try {
                    if (encoder == null) {
                        return;
                    }

                    ByteBuffer buffer = encoder.getOutputBuffer(index);
                    // Flags are compared for equality, so a buffer counts as config or key frame
                    // only when that is its sole flag.
                    if (info.flags == MediaCodec.BUFFER_FLAG_CODEC_CONFIG) {
                        Log.e(TAG, "outputBuffer is BUFFER_FLAG_CODEC_CONFIG...");
                        // Config data is written into streamBuffer and the method returns without
                        // delivering or rewinding, so these bytes go out ahead of the next frame:
                        // 30 config bytes followed by a 5000-byte frame are delivered as one
                        // length of 5030.
                        streamBuffer.put(buffer);
                        encoder.releaseOutputBuffer(index, false);
                        return;
                    } else if (info.flags == MediaCodec.BUFFER_FLAG_KEY_FRAME) {
                        Log.e(TAG, "outputBuffer isKeyFrame...");
                        // Width and height are refreshed only on key frames and reused for the
                        // frames after them.
                        MediaFormat curMediaFormat = encoder.getOutputFormat(index);
                        encodeWidth = curMediaFormat.getInteger(MediaFormat.KEY_WIDTH);
                        encodeHeight = curMediaFormat.getInteger(MediaFormat.KEY_HEIGHT);
                        isKeyFrame = true;
                    }

                    streamBuffer.put(buffer);
                    encoder.releaseOutputBuffer(index, false);
                } catch (Exception e) {
                    Log.e(TAG, "configure or start failed");
                    e.printStackTrace();
                    return;
                } finally {
                    encoderLock.unlock();
                }

                // Called after encoderLock is released, so native code runs without holding the
                // codec lock; the length is streamBuffer.position(), the bytes put since the last
                // rewind.
                JNIBridge.provideEncodedStream(lnativeObject, encodeWidth, encodeHeight, streamBuffer.position(),
                        isKeyFrame);
                // Rewinding lets the next output overwrite from offset 0; the old contents are not
                // cleared.
                streamBuffer.rewind();
            }

            @Override
            public void onError(MediaCodec codec, MediaCodec.CodecException e) {
                // Errors are only logged; the codec is neither released nor restarted here.
                Log.e(TAG, "MediaCodec " + codec.getName() + " onError:", e);
                e.printStackTrace();
            }

            @Override
            public void onOutputFormatChanged(MediaCodec codec, MediaFormat format) {

            }
        });
    }

    /**
     * Changes only the running codec's target bitrate, given in kbps: 1500 becomes 1,500,000 bps.
     * It needs a non-null encoder.
     */
    public void setRate(int nBitRate, int nFrameRate) {
        Bundle param = new Bundle();
        param.putInt(MediaCodec.PARAMETER_KEY_VIDEO_BITRATE, nBitRate * 1000);
        encoder.setParameters(param);
    }

    /**
     * Per-frame values from setFrameInfo, read by the next onFrame or onTextureMsg: the raw
     * frame's byte count, its presentation time in microseconds, and a nonzero key-frame request.
     */
    private int dataLength;
    private long renderTime;
    private int encKeyFrame;

    @Override
    public void setFrameInfo(int dataLength, long presentationTimeUs, int encodeKeyFrame) {
        // The values persist until the next call, so a nonzero encodeKeyFrame requests a sync
        // frame on every frame until it is reset.
        this.dataLength = dataLength;
        renderTime = presentationTimeUs;
        encKeyFrame = encodeKeyFrame;
    }

    /**
     * Posts one texture to DrawThread to be drawn into the codec surface at the setParams size;
     * returns -1 only when there is no draw thread, else 0.
     */
    public int onTextureMsg(long mEGLContextId, int textureId) {
        if (!started) {
            Log.i(TAG, "onTextureMsg not start yet");
            return 0;
        }
        // Asks the codec for a key frame before this frame is drawn.
        if (encKeyFrame != 0) {
            Log.i(TAG, "onFrame enc key frame");
            Bundle syncFrame = new Bundle();
            syncFrame.putInt(MediaCodec.PARAMETER_KEY_REQUEST_SYNC_FRAME, 0);
            encoder.setParameters(syncFrame);
        }
        textureLock.lock();
        try {
            if (mDrawerThread != null) {
                TextureToSurfaceHandler handler = mDrawerThread.getHandler();
                if (handler != null) {
                    // Drawing happens later on the draw thread; this call only enqueues the
                    // message.
                    handler.sendDoFrame(mEGLContextId, textureId, mWidth, mHeight, renderTime);
                }
            } else {
                Log.e(TAG, "onTextureMsg mDrawerThread is null...");
                return -1;
            }
        } finally {
            textureLock.unlock();
        }
        return 0;
    }

    /**
     * Submits the raw frame in yuvBuffer to the oldest free codec input buffer; returns -1 without
     * reading yuvBuffer when the codec has not offered a buffer yet.
     */
    public int onFrame() {
        if (!started) {
            Log.i(TAG, "onFrame not start yet");
            return 0;
        }
        int index;
        listLock.lock();
        try {
            if (indexList.size() == 0) {
                Log.e("MediaCodecEncoderImpl", "onFrame indexList size = 0");
                return -1;
            }
            // remove takes the head, so buffers are used in the order the codec offered them.
            index = indexList.remove();
        } finally {
            listLock.unlock();
        }
        if (encKeyFrame != 0) {
            Log.i(TAG, "onFrame enc key frame");
            Bundle syncFrame = new Bundle();
            syncFrame.putInt(MediaCodec.PARAMETER_KEY_REQUEST_SYNC_FRAME, 0);
            encoder.setParameters(syncFrame);
        }

        // get throws BufferUnderflowException if dataLength exceeds the bytes remaining in
        // yuvBuffer, which is 4,147,200 at position 0.
        yuvBuffer.get(tempBufPlay, 0, dataLength);
        yuvBuffer.rewind();
        ByteBuffer inputBuffer = encoder.getInputBuffer(index);
        // clear resets the position so the put starts at the codec buffer's start.
        inputBuffer.clear();
        inputBuffer.put(tempBufPlay, 0, dataLength);
        // Offset 0, length dataLength and renderTime as the presentation timestamp; flags 0 marks
        // an ordinary frame.
        encoder.queueInputBuffer(index, 0, dataLength, renderTime, 0);
        return 0;
    }

    /**
     * Heap array the same size as yuvBuffer; onFrame copies each frame through it into the codec
     * buffer.
     */
    private byte[] tempBufPlay = null;

    private void allocateYuvBuffers() {
        // 1280*720*3*3/2 = 4,147,200 bytes, three times the 1,382,400 bytes of one 1280x720 frame
        // at 1.5 bytes per pixel.
        yuvBuffer = ByteBuffer.allocateDirect(1280 * 720 * 3 * 3 / 2);
        tempBufPlay = new byte[1280 * 720 * 3 * 3 / 2];
    }

    /**
     * Allocates the YUV staging buffers only for stream mode and the output buffer for both modes,
     * so it must follow setParams; returns -1 and clears the YUV fields if allocation throws an
     * Exception.
     */
    public int encoderAllocateBuffer() {
        try {
            if (mDataType == DataType.DATA_STREAM) {
                allocateYuvBuffers();
                yuvBuffer.rewind();
            }

            streamBuffer = ByteBuffer.allocateDirect(2048 * 1024);
            return 0;
        } catch (Exception e) {
            Log.e(TAG, "Allocate buffer failed");
            yuvBuffer = null;
            tempBufPlay = null;
            return -1;
        }
    }

    /**
     * Parameters from the latest setParams, read when building the format and when drawing
     * textures.
     */
    private int mWidth = 0;
    private int mHeight = 0;
    private int mBitRate = 0;
    private int mFPS = 0;
    private int mProfile = 0;
    private int mCodePNum = 0;
    private EncType mType = EncType.TYPE_H265;
    private DataType mDataType = DataType.DATA_STREAM;
    /**
     * YUV input color format found by getSupportColorFormat; -1 means none, which makes
     * stream-mode format creation fail.
     */
    private int mSupportColorFormat = -1;

    /**
     * Maps encType 0/1 to H.264/H.265 and dataType 0/1 to stream/texture, returning -1 for any
     * other value; the color-format lookup runs only for stream mode.
     */
    public int setParams(int encType, int imgWidth, int imgHeight, int bitRate, int FPS, int profile, int pNum,
            int dataType) {
        if (encType == 0) {
            mType = EncType.TYPE_H264;
        } else if (encType == 1) {
            mType = EncType.TYPE_H265;
        } else {
            Log.e(TAG, "EncType error !");
            return -1;
        }

        if (dataType == 0) {
            mDataType = DataType.DATA_STREAM;
            // In texture mode mSupportColorFormat keeps its earlier value, since the surface color
            // format is used instead.
            mSupportColorFormat = getSupportColorFormat(encType);
        } else if (dataType == 1) {
            mDataType = DataType.DATA_TEXTURE;
        } else {
            Log.e(TAG, "DataType error !");
            return -1;
        }

        // Sizes and rates are stored without range checks.
        mWidth = imgWidth;
        mHeight = imgHeight;
        mBitRate = bitRate;
        mFPS = FPS;
        mProfile = profile;
        mCodePNum = pNum;

        return 0;
    }

    /**
     * Builds mediaFormat and creates a new, unconfigured codec for mType in the encoder field;
     * returns -1 if stream mode lacks a color format or codec creation throws IOException.
     */
    public int encoderCreateVideoFormat(int pNum) {
        if (mDataType == DataType.DATA_STREAM && mSupportColorFormat < 0) {
            return -1;
        }
        if (mType == EncType.TYPE_H264) {
            mediaFormat = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, mWidth, mHeight);
            // Profiles 66, 77 and 100 select Baseline, Main and High; any other value leaves the
            // profile key unset.
            if (mProfile == 66) {
                mediaFormat.setInteger(MediaFormat.KEY_PROFILE, MediaCodecInfo.CodecProfileLevel.AVCProfileBaseline);
            } else if (mProfile == 77) {
                mediaFormat.setInteger(MediaFormat.KEY_PROFILE, MediaCodecInfo.CodecProfileLevel.AVCProfileMain);
            } else if (mProfile == 100) {
                mediaFormat.setInteger(MediaFormat.KEY_PROFILE, MediaCodecInfo.CodecProfileLevel.AVCProfileHigh);
            }
            // The level is fixed at 3.1 whatever the frame size.
            mediaFormat.setInteger(MediaFormat.KEY_LEVEL, MediaCodecInfo.CodecProfileLevel.AVCLevel31);
            try {
                encoder = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_VIDEO_AVC);
            } catch (IOException e) {
                Log.i(TAG, "reinit. createEncoderByType failed");
                e.printStackTrace();
                return -1;
            }
            // H.264 uses constant-bitrate control, while the H.265 branch below uses variable
            // bitrate.
            mediaFormat.setInteger(MediaFormat.KEY_BITRATE_MODE, MediaCodecInfo.EncoderCapabilities.BITRATE_MODE_CBR);
            // mBitRate is in kbps: 800 becomes 800,000 bps.
            mediaFormat.setInteger(MediaFormat.KEY_BIT_RATE, mBitRate * 1000);
        } else if (mType == EncType.TYPE_H265) {
            Log.i(TAG, "encoder is hevc");
            mediaFormat = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_HEVC, mWidth, mHeight);
            mediaFormat.setInteger(MediaFormat.KEY_PROFILE, MediaCodecInfo.CodecProfileLevel.HEVCProfileMain);
            mediaFormat.setInteger(MediaFormat.KEY_LEVEL, MediaCodecInfo.CodecProfileLevel.HEVCMainTierLevel31);
            try {
                encoder = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_VIDEO_HEVC);
            } catch (IOException e) {
                Log.i(TAG, "reinit. createEncoderByType failed. err " + e);
                e.printStackTrace();
                return -1;
            }
            mediaFormat.setInteger(MediaFormat.KEY_BITRATE_MODE, MediaCodecInfo.EncoderCapabilities.BITRATE_MODE_VBR);
            mediaFormat.setInteger(MediaFormat.KEY_BIT_RATE, mBitRate * 1000);
        }

        // Two vendor-specific keys, one of them carrying pNum, are set only on API level 28 and
        // below.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
            mediaFormat.setInteger("HISIExt-enc-vtMode", 1);
            mediaFormat.setInteger("HISIExt-IpPmode", pNum);
        }
        mediaFormat.setInteger(MediaFormat.KEY_FRAME_RATE, mFPS);
        // Surface input needs COLOR_FormatSurface; raw input uses the format probed in setParams.
        if (mDataType == DataType.DATA_TEXTURE) {
            mediaFormat.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
        } else {
            mediaFormat.setInteger(MediaFormat.KEY_COLOR_FORMAT, mSupportColorFormat);
        }

        // KEY_I_FRAME_INTERVAL is in seconds: H.265 gets 100*30*60 = 180,000 s and H.264 gets
        // 30*60 = 1,800 s, so periodic key frames are far apart and the sync-frame requests in
        // onFrame and onTextureMsg force them when needed.
        if (mType == EncType.TYPE_H265) {
            mediaFormat.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 100 * 30 * 60);
        } else {
            mediaFormat.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 30 * 60);
        }

        return 0;
    }

    /**
     * Scans the codec list for the first encoder listing the MIME type for encType and returns its
     * first color format among the six YUV 4:2:0 layouts in the switch, or -1 when no such encoder
     * or format exists.
     */
    private int getSupportColorFormat(int encType) {
        String mime = "";
        if (encType == 0) {
            mime = MediaFormat.MIMETYPE_VIDEO_AVC;
        } else if (1 == encType) {
            mime = MediaFormat.MIMETYPE_VIDEO_HEVC;
        } else {
            return -1;
        }
        int numCodecs = MediaCodecList.getCodecCount();
        MediaCodecInfo codecInfo = null;
        // The codecInfo == null test ends the scan at the first matching encoder.
        for (int i = 0; i < numCodecs && codecInfo == null; i++) {
            MediaCodecInfo info = MediaCodecList.getCodecInfoAt(i);
            if (!info.isEncoder()) {
                continue;
            }
            boolean isFound = false;
            String[] types = info.getSupportedTypes();
            for (int j = 0; j < types.length && !isFound; j++) {
                if (types[j].equals(mime)) {
                    isFound = true;
                }
            }

            if (!isFound) {
                continue;
            }
            codecInfo = info;
        }

        if (codecInfo == null) {
            return -1;
        }

        MediaCodecInfo.CodecCapabilities capabilities = codecInfo.getCapabilitiesForType(mime);
        for (int i = 0; i < capabilities.colorFormats.length; i++) {
            switch (capabilities.colorFormats[i]) {
                case MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar:
                case MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420PackedPlanar:
                case MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar:
                case MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420PackedSemiPlanar:
                case MediaCodecInfo.CodecCapabilities.COLOR_TI_FormatYUV420PackedSemiPlanar:
                case MediaCodecInfo.CodecCapabilities.COLOR_QCOM_FormatYUV420SemiPlanar:
                    return capabilities.colorFormats[i];
                // Other formats are skipped, so the order of colorFormats decides which accepted
                // format wins.
                default:
                    continue;
            }
        }
        return -1;
    }

    private int[] inputTex = new int[]{-1, -1, -1};
    private ByteBuffer uBuffer = null;
    private ByteBuffer vBuffer = null;
    private EglCore eglCore = null;
    private EGLSurface mEGLSurface = EGL14.EGL_NO_SURFACE;
    private GLDrawerImpl mDrawer = null;
    private boolean isMakeCurrent = false;

    /**
     * Uploads three planes from bytes as separate luminance textures and draws them with drawI420
     * onto the EGL surface that process made, so process must have run. Planes use the setParams
     * size: for 640x480, Y is bytes 0 to 307,199, U starts at 307,200 and V at 384,000, each
     * 76,800 bytes long.
     */
    public void processNV21(byte[] bytes, int width) {
        // The surface is made current only on the first call after eglCore exists; later calls
        // rely on it staying current.
        if (!isMakeCurrent && eglCore != null) {
            eglCore.makeCurrent(mEGLSurface);
            isMakeCurrent = true;
        }
        ByteBuffer rgbaBufferUv = ByteBuffer.wrap(bytes);
        rgbaBufferUv.position(0);
        inputTex[0] = GLUtils.loadTexture(rgbaBufferUv, mWidth, mHeight, GLES20.GL_LUMINANCE, inputTex[0]);
        Log.e(TAG, "inputTex[0] = " + inputTex[0]);

        // Plane buffers are reallocated only when the frame size changes and are otherwise reused.
        if (null != uBuffer && mWidth * mHeight / 4 != uBuffer.capacity()) {
            uBuffer = null;
        }

        if (null == uBuffer) {
            uBuffer = ByteBuffer.allocateDirect(mWidth * mHeight / 4);
        }

        uBuffer.put(bytes, mWidth * mHeight, mWidth * mHeight / 4);
        // position(0) prepares the upload and also makes the next call's put start at offset 0.
        uBuffer.position(0);
        inputTex[1] = GLUtils.loadTexture(uBuffer, mWidth / 2, mHeight / 2, GLES20.GL_LUMINANCE, inputTex[1]);
        Log.e(TAG, "inputTex[1] = " + inputTex[1]);

        if (null != vBuffer && mWidth * mHeight / 4 != vBuffer.capacity()) {
            vBuffer = null;
        }

        if (null == vBuffer) {
            vBuffer = ByteBuffer.allocateDirect(mWidth * mHeight / 4);
        }

        vBuffer.put(bytes, mWidth * mHeight * 5 / 4, mWidth * mHeight / 4);
        vBuffer.position(0);
        inputTex[2] = GLUtils.loadTexture(vBuffer, mWidth / 2, mHeight / 2, GLES20.GL_LUMINANCE, inputTex[2]);
        Log.e(TAG, "inputTex[2] = " + inputTex[2]);

        int[] tex = new int[]{inputTex[0], inputTex[1], inputTex[2]};

        mDrawer.drawI420(tex, GLDrawerImpl.DEFAULT_VERTEX_MATRIX, mWidth, mHeight, 0, 0, mWidth, mHeight);
        Log.e(TAG, "mDrawer.drawI420 " + GLES20.glGetError());
        // Swapping pushes the drawn frame to the codec's input surface, on which the window
        // surface was created.
        eglCore.swapBuffers(mEGLSurface);
        Log.e(TAG, "eglCore.swapBuffers " + GLES20.glGetError());
    }

    /**
     * Creates an EGL context shared with the given context, a window surface on the codec's input
     * surface and the drawer that processNV21 later uses, then draws textureId once at a quarter
     * of the width and 1.5 times the height: 1280x720 gives 320x1080.
     */
    public void process(EGLContext context, int textureId) {
        eglCore = new EglCore(context, 0);

        mEGLSurface = eglCore.createWindowSurface(mInputSurface);

        eglCore.makeCurrent(mEGLSurface);
        String fragmentShader = "precision mediump float;\n" + "uniform sampler2D tex;\n" + "varying vec2 tc;\n"
                + "void main() {\n" + "    gl_FragColor = texture2D(tex, tc); \n" + "}\n";

        mDrawer = new GLDrawerImpl(fragmentShader);
        mDrawer.draw(textureId, GLDrawerImpl.DEFAULT_VERTEX_MATRIX, mWidth / 4, mHeight * 3 / 2, 0, 0, mWidth / 4,
                mHeight * 3 / 2);
    }

    /**
     * Guards mDrawerThread across onTextureMsg, reinit_texture and destroyResource.
     */
    private ReentrantLock textureLock = new ReentrantLock();
    private TextureToSurfaceHandler mHandler;

    /**
     * Owns a looper and the EGL objects for texture mode; all GL work runs on this thread in
     * response to handler messages and renders into the codec's input surface.
     */
    private class DrawThread extends Thread {
        /**
         * mStartLock and mReady hand the handler's readiness from run to waitUntilReady.
         */
        private Object mStartLock = new Object();
        private boolean mReady = false;
        private EglCore mEglCore = null;
        private EGLContext mSharedEGLContext = null;
        private boolean isEGLCreated = false;
        private Surface mSurface;
        private EGLSurface mEGLSurface;
        private int mTextureId;
        private GLDrawerImpl mDrawer = null;
        /**
         * Frame counter that sets swap timestamps; reset to 0 whenever EGL is set up.
         */
        private long index = 0;
        private TextureToSurfaceHandler mHandler;

        public DrawThread(Surface surface) {
            mSurface = surface;
        }

        @Override
        public void run() {
            // The handler is built after Looper.prepare, so its messages run on this thread.
            Looper.prepare();
            mHandler = new TextureToSurfaceHandler(this);
            synchronized (mStartLock) {
                // mReady becomes true only after mHandler is assigned, so a caller released from
                // waitUntilReady gets a usable handler.
                mReady = true;
                mStartLock.notify();
            }
            // Runs messages until shutdown quits the looper; GL cleanup then happens on this same
            // thread.
            Looper.loop();
            Log.d(TAG, "looper quit");

            releaseGl();
            synchronized (mStartLock) {
                mReady = false;
            }
        }

        /**
         * Interrupts are swallowed and the wait continues until run signals readiness.
         */
        public void waitUntilReady() {
            synchronized (mStartLock) {
                while (!mReady) {
                    try {
                        mStartLock.wait();
                    } catch (InterruptedException e) {
                    }
                }
            }
        }

        public TextureToSurfaceHandler getHandler() {
            return mHandler;
        }

        /**
         * Frees the drawer, then the surface and context; when nothing was created it only resets
         * isEGLCreated.
         */
        private void releaseGl() {
            if (mDrawer != null) {
                mDrawer.release();
            }

            if (mEglCore != null) {
                mEglCore.releaseSurface(mEGLSurface);
                mEglCore.release();
                mEglCore = null;
                mEGLSurface = null;
            }
            isEGLCreated = false;
        }

        /**
         * Needs both the codec surface and the shared context; if either is missing it logs and
         * returns, leaving mDrawer null so processTexture skips drawing.
         */
        private void EGLCreated() {
            if (mSurface == null || mSharedEGLContext == null) {
                Log.e(TAG, "EGLCreated fail...");
                return;
            }
            Log.i(TAG, "EGLCreated start...");

            String fragmentShader = "precision mediump float;\n" + "uniform sampler2D tex;\n" + "varying vec2 tc;\n"
                    + "void main() {\n" + "    gl_FragColor = texture2D(tex, tc); \n" + "}\n";
            mDrawer = new GLDrawerImpl(fragmentShader);
            mEglCore = new EglCore(mSharedEGLContext, 0);
            mEGLSurface = mEglCore.createWindowSurface(mSurface);
            // Current on this thread from here on; later draws and swaps rely on it.
            mEglCore.makeCurrent(mEGLSurface);
        }

        /**
         * Handles one DO_FRAME message: resolves the shared context from its id on first use, sets
         * up EGL once, draws the texture mirrored on X into the codec surface and swaps with a 30
         * fps timestamp.
         */
        private void processTexture(long mEGLContextId, int textureId, int imageWidth, int imageHeight,
                long renderTime) {
            if (mSharedEGLContext == null) {
                // Retried on each frame while the lookup gives null; once found it is kept, so
                // later context ids are not looked up.
                mSharedEGLContext = GlUtil.createEGLContextFromId(mEGLContextId);
            }

            if (mSharedEGLContext == null) {
                Log.e(TAG, "processTexture mSharedEGLContext is null");
                return;
            }

            mTextureId = textureId;

            if (!isEGLCreated) {
                EGLCreated();
                isEGLCreated = true;
                index = 0;
            }
            if (mDrawer != null) {
                mDrawer.draw(mTextureId, GLDrawerImpl.VERTEX_MATRIX_MIRROR_X, imageWidth, imageHeight, 0, 0,
                        imageWidth, imageHeight);
                // Presentation time in nanoseconds at 30 fps: frame 0 at 0 and frame 3 at
                // 100,000,000 ns, which is 0.1 s.
                mEglCore.swapBuffers(mEGLSurface, index * 1000000000 / 30);
                index++;
            } else {
                Log.e(TAG, "mDrawer is null...");
            }
        }

        private void shutdown() {
            Log.i(TAG, "shutdown");
            // Quitting this thread's looper lets run fall through to releaseGl.
            Looper.myLooper().quit();
        }

    }

    /**
     * Texture-mode draw thread; set by init or reinit_texture and cleared by destroyResource.
     */
    private DrawThread mDrawerThread = null;

    /**
     * Posts work to DrawThread's looper; each send method packs its arguments into a Message that
     * handleMessage unpacks on that thread.
     */
    private class TextureToSurfaceHandler extends Handler {
        private static final int MSG_SET_PARAMS = 0;
        private static final int MSG_DO_FRAME = 1;
        private static final int MSG_SHUTDOWN = 2;

        /**
         * Weak link to the thread, so messages handled after it has been collected are dropped
         * with a warning.
         */
        private WeakReference<DrawThread> mWeakDrawThread;

        public TextureToSurfaceHandler(DrawThread drawThread) {
            mWeakDrawThread = new WeakReference<>(drawThread);
        }

        public void sendSetParams(long mEGLContextId, int nThreadPriority) {
            Message msg = obtainMessage();
            msg.what = MSG_SET_PARAMS;
            msg.obj = new Object[]{mEGLContextId, nThreadPriority};
            sendMessage(msg);
        }

        public void sendDoFrame(long mEGLContextId, int textureId, int imageWidth, int imageHeight, long renderTime) {
            Message msg = obtainMessage();
            msg.what = MSG_DO_FRAME;
            // Boxed in this order: context id, texture id, width, height, render time;
            // handleMessage casts by the same positions.
            msg.obj = new Object[]{mEGLContextId, textureId, imageWidth, imageHeight, renderTime};
            sendMessage(msg);
        }

        public void sendShutdown() {
            sendMessage(obtainMessage(MSG_SHUTDOWN));
        }

        @Override // runs on DrawThread
        public void handleMessage(Message msg) {
            int what = msg.what;
            DrawThread drawThread = mWeakDrawThread.get();
            if (drawThread == null) {
                Log.w(TAG, "TextureToSurfaceHandler.handleMessage: weak ref is null");
                return;
            }

            // Only MSG_DO_FRAME and MSG_SHUTDOWN have cases; any other what throws a
            // RuntimeException on the draw thread.
            switch (what) {
                case MSG_DO_FRAME: {
                    Object[] args = (Object[]) msg.obj;
                    drawThread.processTexture((Long) args[0], (Integer) args[1], (Integer) args[2], (Integer) args[3],
                            (Long) args[4]);
                    break;
                }
                case MSG_SHUTDOWN: {
                    drawThread.shutdown();
                    break;
                }
                default:
                    throw new RuntimeException("unknown message " + what);
            }
        }
    }
}
