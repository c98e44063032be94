/*
 * Mutable holder for an existing conference being edited: subject, start and end time strings,
 * duration, attendee count and list, ids, chairman and general passwords, media type bits, access
 * code, VMR fields, SMS and mail switches, password need, time zone, recording and call-in
 * restriction settings. Values are stored and returned exactly as set. The only derived result is
 * isVideo, which comes from mediaType. Nothing ties startTime, endTime and duration together, or
 * numOfAttendees to the size of attendeeModels, so callers must keep these consistent themselves.
 */
package com.huawei.hwmconf.presentation.model;

import com.huawei.hwmfoundation.utils.StringUtil;

import java.util.List;

public class EditConfModel {
    private String confSubject;
    private String startTime;
    private String endTime;
    /**
     * Set separately from attendeeModels, and nothing updates it when that list grows or shrinks.
     */
    private int numOfAttendees;
    /**
     * Not computed from startTime and endTime, and setting it does not change either of them.
     */
    private int duration;
    private String confId;
    private String chairmanPwd;
    private String generalPwd;
    private int mediaType;
    /**
     * The setter keeps the caller's list reference, so later changes to that list show through
     * getAttendeeModels, and a null list stays null.
     */
    private List<AttendeeModel> attendeeModels;
    private String accessCode;
    private String vmrId;
    private int confType;
    private boolean isSmsOn;
    private boolean isMailOn;
    private boolean isNeedConfPwd;
    private int TimeZone;
    private boolean isRecordOn;
    private int callInRestrictionType;
    private int vmrFlag;
    private String vmrConferenceId;

    public int getNumOfAttendees() {
        return numOfAttendees;
    }

    public void setNumOfAttendees(int numOfAttendees) {
        this.numOfAttendees = numOfAttendees;
    }

    public String getConfSubject() {
        return confSubject;
    }

    public void setConfSubject(String confSubject) {
        this.confSubject = confSubject;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getConfId() {
        return confId;
    }

    public void setConfId(String confId) {
        this.confId = confId;
    }

    public String getChairmanPwd() {
        return chairmanPwd;
    }

    public void setChairmanPwd(String chairmanPwd) {
        this.chairmanPwd = chairmanPwd;
    }

    public String getGeneralPwd() {
        return generalPwd;
    }

    public void setGeneralPwd(String generalPwd) {
        this.generalPwd = generalPwd;
    }

    public int getMediaType() {
        return mediaType;
    }

    public void setMediaType(int mediaType) {
        this.mediaType = mediaType;
    }

    public List<AttendeeModel> getAttendeeModels() {
        return attendeeModels;
    }

    public void setAttendeeModels(List<AttendeeModel> attendeeModels) {
        this.attendeeModels = attendeeModels;
    }

    public String getAccessCode() {
        return accessCode;
    }

    public void setAccessCode(String accessCode) {
        this.accessCode = accessCode;
    }

    // Video if either media bit 2 or bit 4 is set
    public boolean isVideo() {
        // Masks mediaType with the values 2 and 4. For mediaType 3, 3 & 2 = 2, so the result is
        // true; 1 fails both masks and gives false; 6 gives true.
        return ((mediaType & 2) != 0 || (mediaType & 4) != 0);
    }

    public String getVmrId() {
        return vmrId;
    }

    public void setVmrId(String vmrId) {
        this.vmrId = vmrId;
    }

    public int getConfType() {
        return confType;
    }

    public void setConfType(int confType) {
        this.confType = confType;
    }

    public boolean isSmsOn() {
        return isSmsOn;
    }

    public void setSmsOn(boolean smsOn) {
        isSmsOn = smsOn;
    }

    public boolean isMailOn() {
        return isMailOn;
    }

    public void setMailOn(boolean mailOn) {
        isMailOn = mailOn;
    }

    public boolean isNeedConfPwd() {
        return isNeedConfPwd;
    }

    public void setNeedConfPwd(boolean needConfPwd) {
        isNeedConfPwd = needConfPwd;
    }

    public int getTimeZone() {
        return TimeZone;
    }

    public void setTimeZone(int timeZone) {
        TimeZone = timeZone;
    }

    public boolean isRecordOn() {
        return isRecordOn;
    }

    public void setRecordOn(boolean recordOn) {
        isRecordOn = recordOn;
    }

    public void setCallInRestrictionType(int callInRestrictionType) {
        this.callInRestrictionType = callInRestrictionType;
    }

    public int getCallInRestrictionType() {
        return callInRestrictionType;
    }

    public int getVmrFlag() {
        return vmrFlag;
    }

    public void setVmrFlag(int vmrFlag) {
        this.vmrFlag = vmrFlag;
    }

    public String getVmrConferenceId() {
        return vmrConferenceId;
    }

    public void setVmrConferenceId(String vmrConferenceId) {
        this.vmrConferenceId = vmrConferenceId;
    }

    /**
     * Prints only part of the state: confId, both passwords, access code, end time, attendee count
     * and list, mediaType, both VMR ids and isRecordOn are left out, and the subject goes through
     * StringUtil.formatName.
     */
    @Override
    public String toString() {
        return "EditConfModel{" +
                ", confSubject='" + StringUtil.formatName(confSubject) + '\'' +
                ", confType=" + confType +
                ", duration=" + duration +
                ", isSmsOn=" + isSmsOn +
                ", isMailOn=" + isMailOn +
                ", isNeedConfPwd=" + isNeedConfPwd +
                ", TimeZone=" + TimeZone +
                ", startTime='" + startTime + '\'' +
                ", callInRestrictionType=" + callInRestrictionType +
                ", vmrFlag=" + vmrFlag +
                '}';
    }
}
