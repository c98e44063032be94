/*
 * Mutable holder for the choices made when creating a conference: camera, microphone and recording
 * switches, a conference type code, whether a password is needed, whether a personal fixed id is
 * used along with its vmrId, the subject, a call-in restriction code and a time zone value. Each
 * field is written through its own setter and read back unchanged. Nothing is validated or
 * derived, so booleans start false, ints 0 and strings null until set.
 */
package com.huawei.hwmconf.presentation.model;

import com.huawei.hwmfoundation.utils.StringUtil;

public class CreateConfModel {

    private boolean isCameraOn;
    private boolean isMicOn;
    private boolean isRecordOn;
    private int confType;
    private boolean isNeedConfPwd;
    private boolean isUsePersonalFixedId;
    private String vmrId;
    private String subject;
    private int callInRestrictionType;
    /**
     * The capitalised field backs getTimeZone and setTimeZone, and the int is stored exactly as
     * given with no range check.
     */
    private int TimeZone;

    public boolean isCameraOn() {
        return isCameraOn;
    }

    public void setCameraOn(boolean cameraOn) {
        isCameraOn = cameraOn;
    }

    public boolean isMicOn() {
        return isMicOn;
    }

    public void setMicOn(boolean micOn) {
        isMicOn = micOn;
    }

    public boolean isRecordOn() {
        return isRecordOn;
    }

    public void setRecordOn(boolean recordOn) {
        isRecordOn = recordOn;
    }

    public int getConfType() {
        return confType;
    }

    public void setConfType(int confType) {
        this.confType = confType;
    }

    public boolean isNeedConfPwd() {
        return isNeedConfPwd;
    }

    public void setNeedConfPwd(boolean needConfPwd) {
        isNeedConfPwd = needConfPwd;
    }

    public boolean isUsePersonalFixedId() {
        return isUsePersonalFixedId;
    }

    public void setUsePersonalFixedId(boolean usePersonalFixedId) {
        isUsePersonalFixedId = usePersonalFixedId;
    }

    public String getVmrId() {
        return vmrId;
    }

    public void setVmrId(String vmrId) {
        this.vmrId = vmrId;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setCallInRestrictionType(int callInRestrictionType) {
        this.callInRestrictionType = callInRestrictionType;
    }

    public int getCallInRestrictionType() {
        return callInRestrictionType;
    }

    public int getTimeZone() {
        return TimeZone;
    }

    public void setTimeZone(int timeZone) {
        TimeZone = timeZone;
    }

    /**
     * vmrId is concatenated as is, so a null prints as "null", while subject is passed through
     * StringUtil.formatName before being appended.
     */
    @Override
    public String toString() {
        return "CreateConfModel{" +
                "isCameraOn=" + isCameraOn +
                ", isMicOn=" + isMicOn +
                ", isRecordOn=" + isRecordOn +
                ", confType=" + confType +
                ", isNeedConfPwd=" + isNeedConfPwd +
                ", isUsePersonalFixedId=" + isUsePersonalFixedId +
                ", vmrId='" + vmrId + '\'' +
                ", subject='" + StringUtil.formatName(subject) + '\'' +
                ", callInRestrictionType=" + callInRestrictionType +
                '}';
    }
}
