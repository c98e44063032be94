/*
 * Chainable holder for joining an existing conference by id, with an optional password, a
 * nickname, and whether the camera and microphone start on. Every setter returns this. The strings
 * stay null and both flags false until they are set.
 */
package com.huawei.cloudlink.openapi.api.param;

public class JoinConfParam {

    private String confId;

    private String password;

    private String nickname;

    private boolean isCameraOn;

    private boolean isMicOn;

    public JoinConfParam() {
    }

    public String getConfId() {
        return confId;
    }

    public JoinConfParam setConfId(String confId) {
        this.confId = confId;
        return this;
    }

    public String getPassword() {
        return password;
    }

    public JoinConfParam setPassword(String password) {
        this.password = password;
        return this;
    }

    public String getNickname() {
        return nickname;
    }

    public JoinConfParam setNickname(String nickname) {
        this.nickname = nickname;
        return this;
    }

    public boolean isCameraOn() {
        return isCameraOn;
    }

    public JoinConfParam setCameraOn(boolean cameraOn) {
        isCameraOn = cameraOn;
        return this;
    }

    public boolean isMicOn() {
        return isMicOn;
    }

    public JoinConfParam setMicOn(boolean micOn) {
        isMicOn = micOn;
        return this;
    }
}
