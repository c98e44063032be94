// Stand-in for the native conference engine (conflogic): plain data holder.
package com.huawei.conflogic;

public class HwmAudioStreamInfo {
    private int ulSendBitRate;
    private int ulRecvBitRate;
    private float fSendLossFraction;
    private float fRecvLossFraction;
    private float fSendDelay;
    private float fRecvDelay;
    private float fSendJitter;
    private float fRecvJitter;
    private String acEncodeProtocol;
    private String acDecodeProtocol;

    public int getUlSendBitRate() {
        return ulSendBitRate;
    }

    public int getUlRecvBitRate() {
        return ulRecvBitRate;
    }

    public float getfSendLossFraction() {
        return fSendLossFraction;
    }

    public float getfRecvLossFraction() {
        return fRecvLossFraction;
    }

    public float getfSendDelay() {
        return fSendDelay;
    }

    public float getfRecvDelay() {
        return fRecvDelay;
    }

    public float getfSendJitter() {
        return fSendJitter;
    }

    public float getfRecvJitter() {
        return fRecvJitter;
    }

    public String getAcEncodeProtocol() {
        return acEncodeProtocol;
    }

    public String getAcDecodeProtocol() {
        return acDecodeProtocol;
    }
}
