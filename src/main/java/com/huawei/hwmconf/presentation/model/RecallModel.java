/*
 * Mutable holder for a conference id, password and access number, plus speaker and video flags and
 * two int settings read through isOpenCamera and isConfMute. Values are stored and returned
 * unchanged. No constructor sets them, so strings start null, flags false and ints 0.
 */
package com.huawei.hwmconf.presentation.model;

public class RecallModel {

    private String confId;
    private boolean isSpeaker;
    private boolean isVideo;
    private String confPwd;
    private String confAccessNum;
    /**
     * Despite their is-prefixed getters, isOpenCamera and isConfMute are ints, so callers get back
     * the stored int, not a boolean.
     */
    private int isOpenCamera;
    private int isConfMute;

    public int isConfMute() {
        return isConfMute;
    }

    public void setConfMute(int confMute) {
        isConfMute = confMute;
    }

    public int isOpenCamera() {
        return isOpenCamera;
    }

    public void setOpenCamera(int openCamera) {
        isOpenCamera = openCamera;
    }

    public boolean isSpeaker() {
        return isSpeaker;
    }

    public void setSpeaker(boolean speaker) {
        isSpeaker = speaker;
    }

    public boolean isVideo() {
        return isVideo;
    }

    public void setVideo(boolean video) {
        isVideo = video;
    }

    public String getConfPwd() {
        return confPwd;
    }

    public void setConfPwd(String confPwd) {
        this.confPwd = confPwd;
    }

    public String getConfAccessNum() {
        return confAccessNum;
    }

    public void setConfAccessNum(String confAccessNum) {
        this.confAccessNum = confAccessNum;
    }

    public String getConfId() {
        return confId;
    }

    public void setConfId(String confId) {
        this.confId = confId;
    }
}
