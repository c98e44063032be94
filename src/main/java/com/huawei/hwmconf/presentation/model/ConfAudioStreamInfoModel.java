/*
 * Plain holder for one audio stream's quality figures in both directions, together with codec
 * names and an SRTP flag. Values are stored exactly as set; nothing here converts units or keeps
 * the loss fractions inside 0~1.
 */
package com.huawei.hwmconf.presentation.model;

/**
 * 会议音频数据
 *
 */
public class ConfAudioStreamInfoModel {

    /**
     * 音频发送码率 (单位：b/s)
     */
    private int ulSendBitRate;

    /**
     * 音频接收码率 (单位：b/s)
     */
    private int ulRecvBitRate;

    /**
     * 音频发送丢包丢帧率,0~1
     */
    private float fSendLossFraction;

    /**
     * 音频接收丢包丢帧率,0~1
     */
    private float fRecvLossFraction;

    /**
     * 发送方向抖动值 (单位：ms)
     */
    private float fSendJitter;

    /**
     * 接收方向抖动值 (单位：ms)
     */
    private float fRecvJitter;

    /**
     * 发送方向平均时延(单位：ms)
     */
    private float fSendDelay;

    /**
     * 接收方向平均时延(单位：ms)
     */
    private float fRecvDelay;

    /**
     * 发送音频编码类型
     */
    private String acEncodeProtocol;

    /**
     * 接收音频编码类型
     */
    private String acDecodeProtocol;

    /**
     * 是否是加密音频流 true:加密; false:非加密
     */
    private boolean bIsSRTP;

    /**
     * Leaves all numbers at 0, codec names null and the SRTP flag false until the setters fill
     * them.
     */
    public ConfAudioStreamInfoModel() {

    }

    /**
     * Bit rates here are in b/s, while the video model's ulBandwidth is in Kbits/s, so scale one
     * before comparing the two.
     */
    public int getUlSendBitRate() {
        return ulSendBitRate;
    }

    public void setUlSendBitRate(int ulSendBitRate) {
        this.ulSendBitRate = ulSendBitRate;
    }

    public int getUlRecvBitRate() {
        return ulRecvBitRate;
    }

    public void setUlRecvBitRate(int ulRecvBitRate) {
        this.ulRecvBitRate = ulRecvBitRate;
    }

    /**
     * A fraction, not a percent: 0.05 means 5 percent of packets or frames lost, so multiply by
     * 100 before showing it as a percentage.
     */
    public float getfSendLossFraction() {
        return fSendLossFraction;
    }

    public void setfSendLossFraction(float fSendLossFraction) {
        this.fSendLossFraction = fSendLossFraction;
    }

    public float getfRecvLossFraction() {
        return fRecvLossFraction;
    }

    public void setfRecvLossFraction(float fRecvLossFraction) {
        this.fRecvLossFraction = fRecvLossFraction;
    }

    /**
     * Delay and jitter are floats in ms, so a value such as 12.5 keeps its half millisecond.
     */
    public float getfSendDelay() {
        return fSendDelay;
    }

    public void setfSendDelay(float fSendDelay) {
        this.fSendDelay = fSendDelay;
    }

    public float getfRecvDelay() {
        return fRecvDelay;
    }

    public void setfRecvDelay(float fRecvDelay) {
        this.fRecvDelay = fRecvDelay;
    }

    public float getfSendJitter() {
        return fSendJitter;
    }

    public void setfSendJitter(float fSendJitter) {
        this.fSendJitter = fSendJitter;
    }

    public float getfRecvJitter() {
        return fRecvJitter;
    }

    public void setfRecvJitter(float fRecvJitter) {
        this.fRecvJitter = fRecvJitter;
    }

    public String getAcEncodeProtocol() {
        return acEncodeProtocol;
    }

    public void setAcEncodeProtocol(String acEncodeProtocol) {
        this.acEncodeProtocol = acEncodeProtocol;
    }

    public String getAcDecodeProtocol() {
        return acDecodeProtocol;
    }

    public void setAcDecodeProtocol(String acDecodeProtocol) {
        this.acDecodeProtocol = acDecodeProtocol;
    }

    /**
     * Uses a get prefix rather than is, following the bIsSRTP field name.
     */
    public boolean getbIsSRTP() {
        return bIsSRTP;
    }

    public void setbIsSRTP(boolean bIsSRTP) {
        this.bIsSRTP = bIsSRTP;
    }
}
