/*
 * Carries one conference row of a list as a mutable bean. The constructor fixes its list type
 * through the base class, and setters fill every other field with no checks and no derivation, so
 * the caller must keep related fields consistent with each other. String fields read null, numbers
 * read 0 and booleans read false until they are set.
 */
package com.huawei.hwmconf.presentation.model;

/**
 * A booked conference of the list: its times (start date-time, hours and minutes of start and end, days between them), subject, host, media type and the codes to join it.
 */
public class ConfItemContentModel extends ConfItemBaseModel {
    private String confId;
    private String confSubject;
    private String scheduserName;
    private String startTime;
    /**
     * The hour-minute texts are stored apart from startTime and are not computed from it here, so
     * changing the start time leaves them as they were.
     */
    private String hmStartTime;
    private String hmEndTime;
    /**
     * The caller sets this value; nothing here computes the day count from the start and end
     * times.
     */
    private int diffDays;
    private boolean video;
    /**
     * Kept apart from video, so setVideo does not update it.
     */
    private int mediaTypeImg;
    private String accessNumber;
    private String chairmanPwd;
    private String generalPwd;
    private String vmrConferenceId;

    public ConfItemContentModel() {
        // Type 1 marks the row as a conference, and the base class keeps it final, so it cannot
        // change after construction.
        super(1);
    }

    public String getConfId() {
        return confId;
    }

    public void setConfId(String confId) {
        this.confId = confId;
    }

    public String getConfSubject() {
        return confSubject;
    }

    public void setConfSubject(String confSubject) {
        this.confSubject = confSubject;
    }

    public String getScheduserName() {
        return scheduserName;
    }

    public void setScheduserName(String scheduserName) {
        this.scheduserName = scheduserName;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getHMStartTime() {
        return hmStartTime;
    }

    public void setHMStartTime(String hmStartTime) {
        this.hmStartTime = hmStartTime;
    }

    public String getHMEndTime() {
        return hmEndTime;
    }

    public void setHMEndTime(String hmEndTime) {
        this.hmEndTime = hmEndTime;
    }

    public int getDiffDays() {
        return diffDays;
    }

    public void setDiffDays(int diffDays) {
        this.diffDays = diffDays;
    }

    public boolean isVideo() {
        return video;
    }

    public void setVideo(boolean video) {
        this.video = video;
    }

    public int getMediaTypeImg() {
        return mediaTypeImg;
    }

    public void setMediaTypeImg(int mediaTypeImg) {
        this.mediaTypeImg = mediaTypeImg;
    }

    public String getAccessNumber() {
        return accessNumber;
    }

    public void setAccessNumber(String accessNumber) {
        this.accessNumber = accessNumber;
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

    public String getVmrConferenceId() {
        return vmrConferenceId;
    }

    public void setVmrConferenceId(String vmrConferenceId) {
        this.vmrConferenceId = vmrConferenceId;
    }
}
