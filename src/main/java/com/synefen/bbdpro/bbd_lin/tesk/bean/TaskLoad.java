/*
 * A mutable bean holding ids, a native code, an update time, a coordinate pair and a Uuid object;
 * each getter and setter returns or stores its value unchanged.
 */
package com.synefen.bbdpro.bbd_lin.tesk.bean;

public class TaskLoad {


    private String taskFeedbackId;
    /**
     * Latitude and longitude are strings, so callers must parse them before any numeric use, and
     * an unset value stays null.
     */
    private String latitude;
    /**
     * The primitive fields default to zero when never set, so a zero cannot be told apart from an
     * absent value.
     */
    private int nativeCode;
    private long personId;
    private String updateTime;
    private int id;
    /**
     * The setter keeps the given object itself rather than a copy.
     */
    private Uuid uuid;
    private String longitude;

    public void setTaskFeedbackId(String taskFeedbackId) {
        this.taskFeedbackId = taskFeedbackId;
    }

    public String getTaskFeedbackId() {
        return taskFeedbackId;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setNativeCode(int nativeCode) {
        this.nativeCode = nativeCode;
    }

    public int getNativeCode() {
        return nativeCode;
    }

    public void setPersonId(long personId) {
        this.personId = personId;
    }

    public long getPersonId() {
        return personId;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public void setUuid(Uuid uuid) {
        this.uuid = uuid;
    }

    public Uuid getUuid() {
        return uuid;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLongitude() {
        return longitude;
    }

}
