/*
 * Gson model carrying a roomNo plus a yardman name, task name, task explanation and an
 * isTranscribe flag for that room. Every field is a String, including roomNo and isTranscribe, so
 * callers must parse any numeric or yes/no meaning themselves. Absent keys leave fields null. The
 * field names must match the JSON keys exactly, because there are no @SerializedName overrides.
 */
package com.synefen.bbdpro.modle;

import com.google.gson.annotations.Expose;

public class Trtc {
    @Expose
    private String roomNo;
    @Expose
    private String yardmanName;
    @Expose
    private String yardmanTaskName;
    @Expose
    private String yardmanTaskExplain;
    @Expose
    private String isTranscribe;

    public String getRoomNo() {
        return roomNo;
    }

    public void setRoomNo(String roomNo) {
        this.roomNo = roomNo;
    }

    public String getYardmanName() {
        return yardmanName;
    }

    public void setYardmanName(String yardmanName) {
        this.yardmanName = yardmanName;
    }

    public String getYardmanTaskName() {
        return yardmanTaskName;
    }

    public void setYardmanTaskName(String yardmanTaskName) {
        this.yardmanTaskName = yardmanTaskName;
    }

    public String getYardmanTaskExplain() {
        return yardmanTaskExplain;
    }

    public void setYardmanTaskExplain(String yardmanTaskExplain) {
        this.yardmanTaskExplain = yardmanTaskExplain;
    }

    public String getIsTranscribe() {
        return isTranscribe;
    }

    public void setIsTranscribe(String isTranscribe) {
        this.isTranscribe = isTranscribe;
    }
}
