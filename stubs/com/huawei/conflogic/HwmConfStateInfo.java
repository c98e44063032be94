// Stand-in for the native conference engine (conflogic): plain data holder.
package com.huawei.conflogic;

public class HwmConfStateInfo {
    private int allowUnmute;
    private int audioMemCount;
    private int confRole;
    private String generalPwd;
    private int handsupCount;
    private String handsupName;
    private int hasChairman;
    private int isAllMute;
    private int isSelfMute;
    private int lockState;
    private int numOfParticipant;
    private int selfHandState;
    private int videoMemCount;

    public int getAllowUnmute() {
        return allowUnmute;
    }

    public void setAllowUnmute(int allowUnmute) {
        this.allowUnmute = allowUnmute;
    }

    public int getAudioMemCount() {
        return audioMemCount;
    }

    public void setAudioMemCount(int audioMemCount) {
        this.audioMemCount = audioMemCount;
    }

    public int getConfRole() {
        return confRole;
    }

    public void setConfRole(int confRole) {
        this.confRole = confRole;
    }

    public String getGeneralPwd() {
        return generalPwd;
    }

    public void setGeneralPwd(String generalPwd) {
        this.generalPwd = generalPwd;
    }

    public int getHandsupCount() {
        return handsupCount;
    }

    public void setHandsupCount(int handsupCount) {
        this.handsupCount = handsupCount;
    }

    public String getHandsupName() {
        return handsupName;
    }

    public void setHandsupName(String handsupName) {
        this.handsupName = handsupName;
    }

    public int getHasChairman() {
        return hasChairman;
    }

    public void setHasChairman(int hasChairman) {
        this.hasChairman = hasChairman;
    }

    public int getIsAllMute() {
        return isAllMute;
    }

    public void setIsAllMute(int isAllMute) {
        this.isAllMute = isAllMute;
    }

    public int getIsSelfMute() {
        return isSelfMute;
    }

    public void setIsSelfMute(int isSelfMute) {
        this.isSelfMute = isSelfMute;
    }

    public int getLockState() {
        return lockState;
    }

    public void setLockState(int lockState) {
        this.lockState = lockState;
    }

    public int getNumOfParticipant() {
        return numOfParticipant;
    }

    public void setNumOfParticipant(int numOfParticipant) {
        this.numOfParticipant = numOfParticipant;
    }

    public int getSelfHandState() {
        return selfHandState;
    }

    public void setSelfHandState(int selfHandState) {
        this.selfHandState = selfHandState;
    }

    public int getVideoMemCount() {
        return videoMemCount;
    }

    public void setVideoMemCount(int videoMemCount) {
        this.videoMemCount = videoMemCount;
    }
}
