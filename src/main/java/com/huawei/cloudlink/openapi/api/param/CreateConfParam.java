/*
 * Chainable holder for the options used to create a conference: subject, kind, password
 * requirement, attendee list, and the starting camera and microphone states. Every setter returns
 * this.
 */
package com.huawei.cloudlink.openapi.api.param;

import com.huawei.conflogic.HwmAttendeeInfo;

import java.util.List;

public class CreateConfParam {

    private String subject;

    /**
     * Defaults to audio-only when setConfType is never called.
     */
    private ConfType confType = ConfType.CONF_AUDIO;

    /**
     * Defaults to no password until it is explicitly enabled.
     */
    private boolean needPassword = false;

    /**
     * Null until setMembers is called, so readers must handle an absent list.
     */
    private List<HwmAttendeeInfo> members;

    /**
     * Both the camera and microphone flags default to false through Java's boolean default until
     * they are set.
     */
    private boolean isCameraOn;

    private boolean isMicOn;

    public CreateConfParam() {
    }

    public String getSubject() {
        return subject;
    }

    public CreateConfParam setSubject(String subject) {
        this.subject = subject;
        return this;
    }

    public ConfType getConfType() {
        return confType;
    }

    public CreateConfParam setConfType(ConfType confType) {
        this.confType = confType;
        return this;
    }

    public boolean isNeedPassword() {
        return needPassword;
    }

    public CreateConfParam setNeedPassword(boolean needPassword) {
        this.needPassword = needPassword;
        return this;
    }

    public List<HwmAttendeeInfo> getMembers() {
        return members;
    }

    public CreateConfParam setMembers(List<HwmAttendeeInfo> members) {
        this.members = members;
        return this;
    }

    public boolean isCameraOn() {
        return isCameraOn;
    }

    public CreateConfParam setCameraOn(boolean cameraOn) {
        isCameraOn = cameraOn;
        return this;
    }

    public boolean isMicOn() {
        return isMicOn;
    }

    public CreateConfParam setMicOn(boolean micOn) {
        isMicOn = micOn;
        return this;
    }
}
