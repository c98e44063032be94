/*
 * Contract for the hardware video encoder. Frames arrive either as bytes in the input buffer,
 * described by setFrameInfo, or as a GL texture. Settings can be changed after init through reinit
 * and setRate.
 */
package com.huawei.videoengine;

import java.nio.ByteBuffer;

public interface MediaCodecEncoder {
    int init(long objPtr, int encType, int width, int height, int bitRate, int frameRate, int gop, int pNum,
            int dataType);

    int reinit(int encType, int width, int height, int bitRate, int frameRate, int gop, int pNum, int dataType);

    void uninit();

    void setRate(int bitRate, int frameRate);

    void setFrameInfo(int dataLength, long presentationTimeUs, int encodeKeyFrame);

    int onTextureMsg(long eglContextId, int textureId);

    int onFrame();

    ByteBuffer getInputBuffer();

    ByteBuffer getOutputBuffer();
}
