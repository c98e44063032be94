package com.synefen.bbdpro.modle.videolist;

import com.google.gson.annotations.Expose;

/**
 * Gson model of one track entry, placed by sectionId, chapterId and trackId, with its track and
 * section names, a mediaType, a completed value and an isAuthFace flag. The three ids are boxed
 * Integer and stay null when absent. completed is a primitive int and reads 0, so a missing
 * completed cannot be told apart from an explicit 0.
 */
public class Datum {
    /**
     * The ids are Integer objects, so compare them with equals. Using == compares references and
     * can be false for equal values above 127.
     */
    @Expose
    private Integer sectionId;
    @Expose
    private Integer chapterId;
    @Expose
    private Integer trackId;
    @Expose
    private String trackName;
    @Expose
    private String sectionName;
    @Expose
    private String mediaType;
    @Expose
    private int completed;
    @Expose
    private String isAuthFace;

    public Integer getSectionId() {
        return sectionId;
    }

    public void setSectionId(Integer sectionId) {
        this.sectionId = sectionId;
    }

    public Integer getChapterId() {
        return chapterId;
    }

    public void setChapterId(Integer chapterId) {
        this.chapterId = chapterId;
    }

    public Integer getTrackId() {
        return trackId;
    }

    public void setTrackId(Integer trackId) {
        this.trackId = trackId;
    }

    public String getTrackName() {
        return trackName;
    }

    public void setTrackName(String trackName) {
        this.trackName = trackName;
    }

    public String getSectionName() {
        return sectionName;
    }

    public void setSectionName(String sectionName) {
        this.sectionName = sectionName;
    }

    public String getMediaType() {
        return mediaType;
    }

    public void setMediaType(String mediaType) {
        this.mediaType = mediaType;
    }

    public int getCompleted() {
        return completed;
    }

    public void setCompleted(int completed) {
        this.completed = completed;
    }

    public String getIsAuthFace() {
        return isAuthFace;
    }

    public void setIsAuthFace(String isAuthFace) {
        this.isAuthFace = isAuthFace;
    }
}
