/*
 * Holds four texts of one conference in a mutable bean; each reads null until it is set, and none
 * is checked or parsed.
 */
package com.huawei.hwmconf.presentation.model;

/**
 * The conference shown to a paired hard terminal: id, subject, host and start time.
 */
public class PairConfDetailModel {
    private String confId;
    private String subject;
    private String chairman;
    /**
     * Kept as the text it was given; no date parsing or time-zone conversion happens here.
     */
    private String startTime;

    public String getConfId() {
        return confId;
    }

    public void setConfId(String confId) {
        this.confId = confId;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getChairman() {
        return chairman;
    }

    public void setChairman(String chairman) {
        this.chairman = chairman;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }
}
