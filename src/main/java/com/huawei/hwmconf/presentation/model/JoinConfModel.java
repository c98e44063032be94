/*
 * Mutable holder for what is needed to join a conference: id, password, access code, nickname, a
 * video flag, and camera and microphone switches. No constructor sets anything, so strings start
 * null and flags false, and setters store values unchanged without checks.
 */
package com.huawei.hwmconf.presentation.model;

public class JoinConfModel {

    private String confId;
    private String confPwd;
    private String accessCode;
    /**
     * Independent of isOpenCamera; setting one flag never changes the other.
     */
    private boolean isVideo;
    private boolean isOpenCamera;
    private boolean isOpenMic;
    private String nickName;

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public boolean isOpenCamera() {
        return isOpenCamera;
    }

    public void setOpenCamera(boolean openCamera) {
        isOpenCamera = openCamera;
    }

    public boolean isOpenMic() {
        return isOpenMic;
    }

    public void setOpenMic(boolean openMic) {
        isOpenMic = openMic;
    }

    public String getConfId() {
        return confId;
    }

    public void setConfId(String confId) {
        this.confId = confId;
    }

    public String getAccessCode() {
        return accessCode;
    }

    public boolean isVideo() {
        return isVideo;
    }

    public void setVideo(boolean video) {
        isVideo = video;
    }

    public void setAccessCode(String accessCode) {
        this.accessCode = accessCode;
    }

    public String getConfPwd() {
        return confPwd;
    }

    public void setConfPwd(String confPwd) {
        this.confPwd = confPwd;
    }
}
