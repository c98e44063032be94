/*
 * Models one scheduled conference as JSON, with Gson mapping each @Expose field by its exact name,
 * so keys such as terminlCount and scheduserName must keep that spelling. Scalars use wrapper
 * types that stay null for absent keys, and times and IDs remain strings with no parsing here. Two
 * lists and a nested ConfConfigInfo hold attendees, passwords and settings. The getters hand out
 * the stored references directly, so callers that change a returned list change this object.
 */
package com.synefen.bbdpro.modle.huaweimakeanappointment;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

public class GetHuaWeiMakeAnAppointment {
    /**
     * isHasRecordFile and scheduleVmr are Boolean flags, whereas isAutoRecord, vmrFlag and most
     * other flags below are Integer, so their JSON values are expected as numbers, not true or
     * false.
     */
    @Expose
    private Boolean isHasRecordFile;
    @Expose
    private Boolean scheduleVmr;
    @Expose
    private Integer isAutoRecord;
    @Expose
    private Integer vmrFlag;
    /**
     * conferenceID keeps the capital ID in its key; a field renamed to conferenceId would no
     * longer match the JSON.
     */
    @Expose
    private String conferenceID;
    @Expose
    private String subject;
    @Expose
    private String conferenceState;
    @Expose
    private String userUUID;
    /**
     * startTime and endTime are kept as raw strings; no format is parsed or checked here, so
     * ordering or comparing them is left to the caller.
     */
    @Expose
    private String startTime;
    @Expose
    private String scheduserName;
    @Expose
    private Integer terminlCount; //所有会场数量
    @Expose
    private Integer normalCount;  //实际会场数量
    @Expose
    private Integer conferenceType;
    @Expose
    private Integer recordAuxStream;
    @Expose
    private Integer recordType;
    @Expose
    private Integer recordAuthType;
    @Expose
    private String language;
    /**
     * size is an Integer read straight from JSON; nothing here ties it to the length of
     * partAttendeeInfo.
     */
    @Expose
    private Integer size;
    /**
     * This isAutoMute is an Integer, unlike the Boolean isAutoMute inside confConfigInfo; the two
     * are separate keys at different nesting levels, and each must match its own JSON type.
     */
    @Expose
    private Integer isAutoMute;
    @Expose
    private Integer multiStreamFlag;
    @Expose
    private String deptName;
    @Expose
    private String timeZoneID;
    @Expose
    private String mediaTypes;
    @Expose
    private String chairJoinUri;
    @Expose
    private String guestJoinUri;
    @Expose
    private String accessNumber;
    @Expose
    private String endTime;
    /**
     * Starting with an empty list means that an object built with new, or read from JSON lacking
     * this key, yields an empty list rather than null, because Gson runs the no-argument
     * constructor and its field initializers.
     */
    @Expose
    private List<PartAttendeeInfo> partAttendeeInfo = new ArrayList<>();
    /**
     * passwordEntry gets the same empty-list default; setPasswordEntry can still replace it with
     * null.
     */
    @Expose
    private List<PasswordEntry> passwordEntry = new ArrayList<>();
    /**
     * confConfigInfo has no default, so it is null unless the JSON carries that object or
     * setConfConfigInfo is called.
     */
    @Expose
    private ConfConfigInfo confConfigInfo;

    /**
     * confType is a String, separate from the Integer conferenceType above; both keys can be
     * present at once.
     */
    @Expose
    private String confType;


    public String getDeptName() {
        return deptName;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    public Boolean getIsHasRecordFile() {
        return isHasRecordFile;
    }

    public void setIsHasRecordFile(Boolean isHasRecordFile) {
        this.isHasRecordFile = isHasRecordFile;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getTimeZoneID() {
        return timeZoneID;
    }

    public void setTimeZoneID(String timeZoneID) {
        this.timeZoneID = timeZoneID;
    }

    public Integer getIsAutoMute() {
        return isAutoMute;
    }

    public void setIsAutoMute(Integer isAutoMute) {
        this.isAutoMute = isAutoMute;
    }

    public Integer getRecordAuthType() {
        return recordAuthType;
    }

    public void setRecordAuthType(Integer recordAuthType) {
        this.recordAuthType = recordAuthType;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public Integer getNormalCount() {
        return normalCount;
    }

    public void setNormalCount(Integer normalCount) {
        this.normalCount = normalCount;
    }

    public Integer getRecordAuxStream() {
        return recordAuxStream;
    }

    public void setRecordAuxStream(Integer recordAuxStream) {
        this.recordAuxStream = recordAuxStream;
    }

    /**
     * Returns the stored list itself, not a copy, so adding or removing attendees through it
     * changes this object.
     */
    public List<PartAttendeeInfo> getPartAttendeeInfo() {
        return partAttendeeInfo;
    }

    /**
     * Stores the given reference as it is; passing null replaces the empty default with null.
     */
    public void setPartAttendeeInfo(List<PartAttendeeInfo> partAttendeeInfo) {
        this.partAttendeeInfo = partAttendeeInfo;
    }

    public Integer getConferenceType() {
        return conferenceType;
    }

    public void setConferenceType(Integer conferenceType) {
        this.conferenceType = conferenceType;
    }

    public Integer getMultiStreamFlag() {
        return multiStreamFlag;
    }

    public void setMultiStreamFlag(Integer multiStreamFlag) {
        this.multiStreamFlag = multiStreamFlag;
    }

    public String getConferenceID() {
        return conferenceID;
    }

    public void setConferenceID(String conferenceID) {
        this.conferenceID = conferenceID;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getUserUUID() {
        return userUUID;
    }

    public void setUserUUID(String userUUID) {
        this.userUUID = userUUID;
    }

    public String getGuestJoinUri() {
        return guestJoinUri;
    }

    public void setGuestJoinUri(String guestJoinUri) {
        this.guestJoinUri = guestJoinUri;
    }

    public String getConfType() {
        return confType;
    }

    public void setConfType(String confType) {
        this.confType = confType;
    }

    public Integer getTerminlCount() {
        return terminlCount;
    }

    public void setTerminlCount(Integer terminlCount) {
        this.terminlCount = terminlCount;
    }

    public Integer getVmrFlag() {
        return vmrFlag;
    }

    public void setVmrFlag(Integer vmrFlag) {
        this.vmrFlag = vmrFlag;
    }

    public String getChairJoinUri() {
        return chairJoinUri;
    }

    public void setChairJoinUri(String chairJoinUri) {
        this.chairJoinUri = chairJoinUri;
    }

    public String getConferenceState() {
        return conferenceState;
    }

    public void setConferenceState(String conferenceState) {
        this.conferenceState = conferenceState;
    }

    public Integer getIsAutoRecord() {
        return isAutoRecord;
    }

    public void setIsAutoRecord(Integer isAutoRecord) {
        this.isAutoRecord = isAutoRecord;
    }

    public Integer getRecordType() {
        return recordType;
    }

    public void setRecordType(Integer recordType) {
        this.recordType = recordType;
    }

    public String getScheduserName() {
        return scheduserName;
    }

    public void setScheduserName(String scheduserName) {
        this.scheduserName = scheduserName;
    }

    public List<PasswordEntry> getPasswordEntry() {
        return passwordEntry;
    }

    public void setPasswordEntry(List<PasswordEntry> passwordEntry) {
        this.passwordEntry = passwordEntry;
    }

    public ConfConfigInfo getConfConfigInfo() {
        return confConfigInfo;
    }

    public void setConfConfigInfo(ConfConfigInfo confConfigInfo) {
        this.confConfigInfo = confConfigInfo;
    }

    public String getMediaTypes() {
        return mediaTypes;
    }

    public void setMediaTypes(String mediaTypes) {
        this.mediaTypes = mediaTypes;
    }

    public Integer getSize() {
        return size;
    }

    public void setSize(Integer size) {
        this.size = size;
    }


    public String getAccessNumber() {
        return accessNumber;
    }

    public void setAccessNumber(String accessNumber) {
        this.accessNumber = accessNumber;
    }


    public Boolean getScheduleVmr() {
        return scheduleVmr;
    }

    public void setScheduleVmr(Boolean scheduleVmr) {
        this.scheduleVmr = scheduleVmr;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

}
