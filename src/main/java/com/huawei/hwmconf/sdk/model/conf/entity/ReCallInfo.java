/*
 * Holds what is needed to join a conference again: its id, access number and password, whether
 * video is used, and the mic and camera settings.
 */
package com.huawei.hwmconf.sdk.model.conf.entity;

public class ReCallInfo {
    private String confId;
    private String confAccessNum;
    private String confPwd;
    private boolean isVideo;
    /**
     * Mic and camera settings are stored as int, not boolean, and are exposed as
     * getOpenMic/getOpenCam; both start at 0 until set.
     */
    private int isOpenMic;
    private int isOpenCam;

    public boolean isVideo() {
        return this.isVideo;
    }

    public void setVideo(boolean video) {
        this.isVideo = video;
    }

    public String getConfPwd() {
        return this.confPwd;
    }

    public void setConfPwd(String confPwd) {
        this.confPwd = confPwd;
    }

    public String getConfAccessNum() {
        return this.confAccessNum;
    }

    public void setConfAccessNum(String confAccessNum) {
        this.confAccessNum = confAccessNum;
    }

    public String getConfId() {
        return this.confId;
    }

    public void setConfId(String confId) {
        this.confId = confId;
    }

    public int getOpenMic() {
        return this.isOpenMic;
    }

    public void setOpenMic(int openMic) {
        this.isOpenMic = openMic;
    }

    public int getOpenCam() {
        return this.isOpenCam;
    }

    public void setOpenCam(int openCam) {
        this.isOpenCam = openCam;
    }
}
