// Stand-in for the native conference engine (conflogic): plain data holder.
package com.huawei.conflogic;

import java.util.List;

public class HwmCreateConfInfo {
    private List<HwmAttendeeInfo> attendee;
    private int callInRestrictionType;
    private HwmCameraDeviceSet camDeviceSet;
    private HwmEncryptMode confEncryptMode;
    private HwmExtraConfigInfo exConfigInfo;
    private String groupUri;
    private int isMicClose;
    private HwmLanguageType language;
    private int mediaType;
    private HwmMediaxConfType mediaxConfType;
    private int multiStreamFlag;
    private int noPassword;
    private int numOfAttendee;
    private int recordAuxStream;
    private int recordType;
    private String subject;
    private String timeZone;
    private int vmrFlag;
    private String vmrId;

    public List<HwmAttendeeInfo> getAttendee() {
        return attendee;
    }

    public void setAttendee(List<HwmAttendeeInfo> attendee) {
        this.attendee = attendee;
    }

    public int getCallInRestrictionType() {
        return callInRestrictionType;
    }

    public void setCallInRestrictionType(int callInRestrictionType) {
        this.callInRestrictionType = callInRestrictionType;
    }

    public HwmCameraDeviceSet getCamDeviceSet() {
        return camDeviceSet;
    }

    public void setCamDeviceSet(HwmCameraDeviceSet camDeviceSet) {
        this.camDeviceSet = camDeviceSet;
    }

    public HwmEncryptMode getConfEncryptMode() {
        return confEncryptMode;
    }

    public void setConfEncryptMode(HwmEncryptMode confEncryptMode) {
        this.confEncryptMode = confEncryptMode;
    }

    public HwmExtraConfigInfo getExConfigInfo() {
        return exConfigInfo;
    }

    public void setExConfigInfo(HwmExtraConfigInfo exConfigInfo) {
        this.exConfigInfo = exConfigInfo;
    }

    public String getGroupUri() {
        return groupUri;
    }

    public void setGroupUri(String groupUri) {
        this.groupUri = groupUri;
    }

    public int getIsMicClose() {
        return isMicClose;
    }

    public void setIsMicClose(int isMicClose) {
        this.isMicClose = isMicClose;
    }

    public HwmLanguageType getLanguage() {
        return language;
    }

    public void setLanguage(HwmLanguageType language) {
        this.language = language;
    }

    public int getMediaType() {
        return mediaType;
    }

    public void setMediaType(int mediaType) {
        this.mediaType = mediaType;
    }

    public HwmMediaxConfType getMediaxConfType() {
        return mediaxConfType;
    }

    public void setMediaxConfType(HwmMediaxConfType mediaxConfType) {
        this.mediaxConfType = mediaxConfType;
    }

    public int getMultiStreamFlag() {
        return multiStreamFlag;
    }

    public void setMultiStreamFlag(int multiStreamFlag) {
        this.multiStreamFlag = multiStreamFlag;
    }

    public int getNoPassword() {
        return noPassword;
    }

    public void setNoPassword(int noPassword) {
        this.noPassword = noPassword;
    }

    public int getNumOfAttendee() {
        return numOfAttendee;
    }

    public void setNumOfAttendee(int numOfAttendee) {
        this.numOfAttendee = numOfAttendee;
    }

    public int getRecordAuxStream() {
        return recordAuxStream;
    }

    public void setRecordAuxStream(int recordAuxStream) {
        this.recordAuxStream = recordAuxStream;
    }

    public int getRecordType() {
        return recordType;
    }

    public void setRecordType(int recordType) {
        this.recordType = recordType;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getTimeZone() {
        return timeZone;
    }

    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }

    public int getVmrFlag() {
        return vmrFlag;
    }

    public void setVmrFlag(int vmrFlag) {
        this.vmrFlag = vmrFlag;
    }

    public String getVmrId() {
        return vmrId;
    }

    public void setVmrId(String vmrId) {
        this.vmrId = vmrId;
    }
}
