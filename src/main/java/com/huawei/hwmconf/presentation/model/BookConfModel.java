/*
 * Mutable holder for the options of a conference being booked, each read and written through a
 * plain getter and setter with no checking or conversion. Switches such as recording, SMS and mail
 * are booleans. Choices such as time zone, conference type and call-in restriction are raw ints
 * whose meanings this class does not define.
 */
package com.huawei.hwmconf.presentation.model;

import com.huawei.hwmfoundation.utils.StringUtil;

public class BookConfModel {
    private boolean isRecordOn;
    private boolean isSmsOn;
    private boolean isMailOn;
    /**
     * Despite its capitalised name, this field is read by getTimeZone and written by setTimeZone
     * like the others.
     */
    private int TimeZone;
    /**
     * Kept as text; no date format is parsed or enforced here, so any string is accepted.
     */
    private String startTime;
    /**
     * Stored exactly as given, with no unit, lower bound or upper bound checked.
     */
    private int duration;
    private String confSubject;
    private int confType;
    /**
     * The password and fixed-ID choices are plain booleans that default to false until their
     * setters run.
     */
    private boolean isNeedConfPwd;
    private boolean isUsePersonalFixedId;
    private String vmrId;
    private int callInRestrictionType;

    public boolean isRecordOn() {
        return isRecordOn;
    }

    public void setRecordOn(boolean recordOn) {
        isRecordOn = recordOn;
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

    public int getTimeZone() {
        return TimeZone;
    }

    public void setTimeZone(int timeZone) {
        TimeZone = timeZone;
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

    public String getConfSubject() {
        return confSubject;
    }

    public void setConfSubject(String confSubject) {
        this.confSubject = confSubject;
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

    public void setNeedConfPwd(boolean isNeedConfPwd) {
        this.isNeedConfPwd = isNeedConfPwd;
    }

    public boolean isUsePersonalFixedId() {
        return isUsePersonalFixedId;
    }

    public void setUsePersonalFixedId(boolean isUsePersonalFixedId) {
        this.isUsePersonalFixedId = isUsePersonalFixedId;
    }

    public String getVmrId() {
        return vmrId;
    }

    public void setVmrId(String vmrId) {
        this.vmrId = vmrId;
    }

    public void setCallInRestrictionType(int callInRestrictionType) {
        this.callInRestrictionType = callInRestrictionType;
    }

    public int getCallInRestrictionType() {
        return callInRestrictionType;
    }

    @Override
    public String toString() {
        // Builds a one-line debug string from the fields. The subject is passed through
        // StringUtil.formatName rather than printed raw, and vmrId is not part of the output.
        return "BookConfModel{" +
                "isRecordOn=" + isRecordOn +
                ", isSmsOn=" + isSmsOn +
                ", isMailOn=" + isMailOn +
                ", TimeZone=" + TimeZone +
                ", startTime='" + startTime + '\'' +
                ", duration=" + duration +
                ", confSubject='" + StringUtil.formatName(confSubject) + '\'' +
                ", confType=" + confType +
                ", isNeedConfPwd=" + isNeedConfPwd +
                ", isUsePersonalFixedId=" + isUsePersonalFixedId +
                ", callInRestrictionType=" + callInRestrictionType +
                '}';
    }
}
