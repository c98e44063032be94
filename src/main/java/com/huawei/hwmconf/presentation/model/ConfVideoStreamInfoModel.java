/*
 * Holds one video stream's figures: SSRC and name, bandwidth, per-direction bit rate, delay,
 * jitter, frame rate and loss fraction, codec profiles, sizes and names, and an SRTP flag.
 * Everything is stored as set, with no unit conversion, parsing or range check. Frame sizes stay
 * as text in the width-x-height form.
 */
package com.huawei.hwmconf.presentation.model;

/**
 * 会议视频数据
 *
 */
public class ConfVideoStreamInfoModel {

    /**
     * 当前视频流SSRC ID
     */
    private int ulDecSsrc;

    /**
     * 当前视频流名称
     */
    private String name;

    /**
     * 当前视频流带宽(单位:Kbits/s)
     */
    private int ulBandwidth;

    /**
     * 视频发送码率 (单位：b/s)
     */
    private int ulVideoSendBitRate;

    /**
     * 视频接收码率 (单位：b/s)
     */
    private int ulVideoRecvBitRate;

    /**
     * 发送方向平均时延(单位：ms)
     */
    private float fVideoSendDelay;

    /**
     * 接收方向平均时延(单位：ms)
     */
    private float fVideoRecvDelay;

    /**
     * 发送方向抖动值 (单位：ms)
     */
    private float fVideoSendJitter;

    /**
     * 接收方向抖动值 (单位：ms)
     */
    private float fVideoRecvJitter;

    /**
     * 发送帧率
     */
    private int ulSendFrameRate;

    /**
     * 接收帧率
     */
    private int ulRecvFrameRate;

    /**
     * 解码信息:profile
     */
    private String acDecoderProfile;

    /**
     * 编码信息:profile
     */
    private String acEncoderProfile;

    /**
     * 解码格式:{width}x{height}
     */
    private String acDecoderSize;

    /**
     * 编码格式:{width}x{height}
     */
    private String acEncoderSize;

    /**
     * 是否是加密视频流
     */
    private boolean bIsSRTP;

    /**
     * 发送方向丢包丢帧率.0~1
     */
    private float fVideoSendLossFraction;

    /**
     *  接收方向丢包丢帧率.0~1
     */
    private float fVideoRecvLossFraction;

    /**
     * 编码协议类型
     */
    private String acEncodeName;

    /**
     * 解码协议类型
     */
    private String acDecodeName;

    /**
     * Leaves every number at 0, every string null and bIsSRTP false until the setters run.
     */
    public ConfVideoStreamInfoModel() {

    }

    /**
     * Bit rates are in b/s while ulBandwidth is in Kbits/s, so the two cannot be compared until
     * one of them is scaled.
     */
    public int getUlVideoSendBitRate() {
        return ulVideoSendBitRate;
    }

    /**
     * The parameter is named ulSendBitRate but writes the video send field. The receive bit-rate,
     * delay and jitter setters follow the same pattern, taking the audio-style name and storing
     * into the video field.
     */
    public void setUlVideoSendBitRate(int ulSendBitRate) {
        this.ulVideoSendBitRate = ulSendBitRate;
    }

    public int getUlVideoRecvBitRate() {
        return ulVideoRecvBitRate;
    }

    public void setUlVideoRecvBitRate(int ulRecvBitRate) {
        this.ulVideoRecvBitRate = ulRecvBitRate;
    }

    public float getfVideoSendDelay() {
        return fVideoSendDelay;
    }

    public void setfVideoSendDelay(float fSendDelay) {
        this.fVideoSendDelay = fSendDelay;
    }

    public float getfVideoRecvDelay() {
        return fVideoRecvDelay;
    }

    public void setfVideoRecvDelay(float fRecvDelay) {
        this.fVideoRecvDelay = fRecvDelay;
    }

    public float getfVideoSendJitter() {
        return fVideoSendJitter;
    }

    public void setfVideoSendJitter(float fSendJitter) {
        this.fVideoSendJitter = fSendJitter;
    }

    public float getfVideoRecvJitter() {
        return fVideoRecvJitter;
    }

    public void setfVideoRecvJitter(float fRecvJitter) {
        this.fVideoRecvJitter = fRecvJitter;
    }

    /**
     * Frame rates are whole ints and are returned exactly as stored.
     */
    public int getUlSendFrameRate() {
        return ulSendFrameRate;
    }

    public void setUlSendFrameRate(int ulSendFrameRate) {
        this.ulSendFrameRate = ulSendFrameRate;
    }

    public int getUlRecvFrameRate() {
        return ulRecvFrameRate;
    }

    public void setUlRecvFrameRate(int ulRecvFrameRate) {
        this.ulRecvFrameRate = ulRecvFrameRate;
    }

    public boolean getbIsSRTP() {
        return bIsSRTP;
    }

    public void setbIsSRTP(boolean bIsSRTP) {
        this.bIsSRTP = bIsSRTP;
    }

    /**
     * A fraction from 0 to 1, not a percent: 0.02 means 2 percent loss. The setter does not clamp,
     * so out-of-range values are kept as given.
     */
    public float getfVideoSendLossFraction() {
        return fVideoSendLossFraction;
    }

    public void setfVideoSendLossFraction(float fVideoSendLossFraction) {
        this.fVideoSendLossFraction = fVideoSendLossFraction;
    }

    public float getfVideoRecvLossFraction() {
        return fVideoRecvLossFraction;
    }

    public void setfVideoRecvLossFraction(float fVideoRecvLossFraction) {
        this.fVideoRecvLossFraction = fVideoRecvLossFraction;
    }

    /**
     * Codec protocol names are free text, stored and returned unchanged; null until set.
     */
    public String getAcEncodeName() {
        return acEncodeName;
    }

    public void setAcEncodeName(String acEncodeName) {
        this.acEncodeName = acEncodeName;
    }

    public String getAcDecodeName() {
        return acDecodeName;
    }

    public void setAcDecodeName(String acDecodeName) {
        this.acDecodeName = acDecodeName;
    }

    public int getUlBandwidth() {
        return ulBandwidth;
    }

    public void setUlBandwidth(int ulBandwidth) {
        this.ulBandwidth = ulBandwidth;
    }

    /**
     * RTP SSRC identifiers are unsigned 32-bit values, so one at or above 2^31 reads back negative
     * from this int. Integer.toUnsignedLong gives the unsigned number for display.
     */
    public int getUlDecSsrc() {
        return ulDecSsrc;
    }

    public void setUlDecSsrc(int ulDecSsrc) {
        this.ulDecSsrc = ulDecSsrc;
    }

    public String getAcDecoderProfile() {
        return acDecoderProfile;
    }

    public void setAcDecoderProfile(String acDecoderProfile) {
        this.acDecoderProfile = acDecoderProfile;
    }

    public String getAcEncoderProfile() {
        return acEncoderProfile;
    }

    public void setAcEncoderProfile(String acEncoderProfile) {
        this.acEncoderProfile = acEncoderProfile;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Text such as 1280x720. Nothing here splits it into width and height, so callers that need
     * the numbers must parse it themselves.
     */
    public String getAcDecoderSize() {
        return acDecoderSize;
    }

    public void setAcDecoderSize(String acDecoderSize) {
        this.acDecoderSize = acDecoderSize;
    }

    public String getAcEncoderSize() {
        return acEncoderSize;
    }

    public void setAcEncoderSize(String acEncoderSize) {
        this.acEncoderSize = acEncoderSize;
    }
}
