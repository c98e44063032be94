/*
 * Contract for the hardware video decoder used by the engine. In MediaCodecDecoderImpl, init must
 * succeed before onFrame queues anything, and uninit releases the codec and both buffers.
 */
package com.huawei.videoengine;

import android.view.SurfaceView;

import java.nio.ByteBuffer;

public interface MediaCodecDecoder {
    int init(int codecType, SurfaceView surfaceView, int width, int height, int frameRate);

    void uninit();

    void setFrameInfo(int inputDataLen, long timeStampMs, int isKeyFrame, int width, int height);

    void registerNativeObject(long nativeObject);

    int onFrame();

    ByteBuffer getInputBuffer();

    ByteBuffer getOutputBuffer();

    int setDisplayOrientation(int orientation);

    int setDisplayMirror(int mirrorX, int mirrorY);

    int setDisplayMode(int mode);

    int setRenderScaleRate(float scaleRateX, float scaleRateY, float maxRate);
}
