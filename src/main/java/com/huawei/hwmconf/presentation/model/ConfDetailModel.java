/*
 * Mutable holder for a scheduled conference's details: subject, times, IDs, passwords, media type,
 * attendee list and several switch values. Unlike the booking model, switches such as mail, SMS,
 * guest password-free and the VMR flag are kept as ints. isVideo is the only method that works out
 * a value rather than returning a stored field.
 */
package com.huawei.hwmconf.presentation.model;

import java.util.List;

/**
 * 预约会议详情
 *
 */
public class ConfDetailModel {
    private String confSubject;
    /**
     * Start and end times are plain strings; nothing here parses them or checks that the end
     * follows the start.
     */
    private String startTime;
    private String endTime;
    private String confId;
    private String chairmanPwd;
    private String generalPwd;
    private int mediaType;
    private String scheduserName;
    private String guestJoinUri;
    /**
     * Stored on its own and never computed from attendeeModels, so the count and the list size can
     * differ unless the caller keeps them in step.
     */
    private int numOfAttendees;
    private String accessCode;
    private List<AttendeeModel> attendeeModels;
    private String vmrId;
    private String vmrConferenceId;
    private int callInRestrictionType;
    private int recordType;
    /**
     * These int switches are returned exactly as set; this class gives no meaning to any of their
     * values.
     */
    private int mailOn;
    private int smsOn;
    private int isGuestFreePwd;
    private int vmrFlag;
    /**
     * Kept separately from startTime and endTime and not derived from them.
     */
    private int minutes;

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

    public String getScheduserName() {
        return scheduserName;
    }

    public void setScheduserName(String scheduserName) {
        this.scheduserName = scheduserName;
    }

    public String getGuestJoinUri() {
        return guestJoinUri;
    }

    public void setGuestJoinUri(String guestJoinUri) {
        this.guestJoinUri = guestJoinUri;
    }

    /**
     * Returns the same list object passed to setAttendeeModels, so a change made through either
     * reference is seen by both. It is null if the list was never set.
     */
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

    // 媒体类型中含 2 或 4 位即为视频会议
    public boolean isVideo() {
        // Worked values: 3 (binary 011) gives 3 & 2 = 2, so true; 1 fails both tests, so false; 4
        // and 5 pass on the 4 bit. Bits other than 2 and 4 never change the result.
        return (mediaType & 2) != 0 || (mediaType & 4) != 0;
    }

    public String getVmrId() {
        return vmrId;
    }

    public void setVmrId(String vmrId) {
        this.vmrId = vmrId;
    }

    public String getVmrConferenceId() {
        return vmrConferenceId;
    }

    public void setVmrConferenceId(String vmrConferenceId) {
        this.vmrConferenceId = vmrConferenceId;
    }

    public int getCallInRestrictionType() {
        return callInRestrictionType;
    }

    public void setCallInRestrictionType(int callInRestrictionType) {
        this.callInRestrictionType = callInRestrictionType;
    }

    public int getRecordType() {
        return recordType;
    }

    public void setRecordType(int recordType) {
        this.recordType = recordType;
    }

    public int getMailOn() {
        return mailOn;
    }

    public void setMailOn(int mailOn) {
        this.mailOn = mailOn;
    }

    public int getSmsOn() {
        return smsOn;
    }

    public void setSmsOn(int smsOn) {
        this.smsOn = smsOn;
    }

    public int getIsGuestFreePwd() {
        return isGuestFreePwd;
    }

    public void setIsGuestFreePwd(int isGuestFreePwd) {
        this.isGuestFreePwd = isGuestFreePwd;
    }

    public int getVmrFlag() {
        return vmrFlag;
    }

    public void setVmrFlag(int vmrFlag) {
        this.vmrFlag = vmrFlag;
    }

    public void setMinutes(int minutes) {
        this.minutes = minutes;
    }

    public int getMinutes() {
        return minutes;
    }
}
