// Stand-in for the native conference engine (conflogic): plain data holder.
package com.huawei.conflogic;

public class HwmVideoStreamInfo {
    private String name;
    private int ulVideoSendBitRate;
    private int ulVideoRecvBitRate;
    private int ulSendFrameRate;
    private int ulRecvFrameRate;
    private String acEncoderSize;
    private String acDecoderSize;
    private float fVideoSendLossFraction;
    private float fVideoRecvLossFraction;

    public String getName() {
        return name;
    }

    public int getUlVideoSendBitRate() {
        return ulVideoSendBitRate;
    }

    public int getUlVideoRecvBitRate() {
        return ulVideoRecvBitRate;
    }

    public int getUlSendFrameRate() {
        return ulSendFrameRate;
    }

    public int getUlRecvFrameRate() {
        return ulRecvFrameRate;
    }

    public String getAcEncoderSize() {
        return acEncoderSize;
    }

    public String getAcDecoderSize() {
        return acDecoderSize;
    }

    public float getfVideoSendLossFraction() {
        return fVideoSendLossFraction;
    }

    public float getfVideoRecvLossFraction() {
        return fVideoRecvLossFraction;
    }
}
