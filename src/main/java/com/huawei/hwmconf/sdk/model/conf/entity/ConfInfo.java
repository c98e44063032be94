/*
 * Holds one conference's details as plain strings plus a lock flag, read and written through
 * bean-style getters and setters. newInstance builds a separate object with the same field values,
 * so later setter calls on either object do not affect the other.
 */
package com.huawei.hwmconf.sdk.model.conf.entity;

public class ConfInfo {
    private String confSubject;
    private String confId;       // 会议号
    private String vmrConferenceId; // 云会议会议ID
    private String confPwd;      // 入会码
    private String confAccessNum;
    private String confChairPwd; // 上帝码
    private String confGuestUri;
    /**
     * Start and end times are kept as strings with no parsing or checking here, so their format is
     * whatever the caller sets.
     */
    private String confStartTime;
    private String confEndTime;
    private String confScheduserName;
    /**
     * Plain boolean, so a new instance starts unlocked (false) until setLockstate is called.
     */
    private boolean lockstate;

    /**
     * Copies all eleven fields one at a time; the string fields share the same String references,
     * which is enough because String is immutable. A null argument throws NullPointerException on
     * the first field read. A field added to the class must also be copied here, or the copy keeps
     * that field's default value.
     */
    public static ConfInfo newInstance(ConfInfo confInfo) {
        ConfInfo data = new ConfInfo();
        data.confSubject = confInfo.confSubject;
        data.confId = confInfo.confId;
        data.vmrConferenceId = confInfo.vmrConferenceId;
        data.confPwd = confInfo.confPwd;
        data.confAccessNum = confInfo.confAccessNum;
        data.confChairPwd = confInfo.confChairPwd;
        data.confGuestUri = confInfo.confGuestUri;
        data.confStartTime = confInfo.confStartTime;
        data.confEndTime = confInfo.confEndTime;
        data.confScheduserName = confInfo.confScheduserName;
        data.lockstate = confInfo.lockstate;
        return data;
    }

    public String getConfSubject() {
        return confSubject;
    }

    public void setConfSubject(String confSubject) {
        this.confSubject = confSubject;
    }

    public String getConfId() {
        return confId;
    }

    public void setConfId(String confId) {
        this.confId = confId;
    }

    public String getConfPwd() {
        return confPwd;
    }

    public void setConfPwd(String confPwd) {
        this.confPwd = confPwd;
    }

    public String getConfChairPwd() {
        return confChairPwd;
    }

    public void setConfChairPwd(String confChairPwd) {
        this.confChairPwd = confChairPwd;
    }

    public String getConfGuestUri() {
        return confGuestUri;
    }

    public void setConfGuestUri(String confGuestUri) {
        this.confGuestUri = confGuestUri;
    }

    public String getConfStartTime() {
        return confStartTime;
    }

    public void setConfStartTime(String confStartTime) {
        this.confStartTime = confStartTime;
    }

    public String getConfEndTime() {
        return confEndTime;
    }

    public void setConfEndTime(String confEndTime) {
        this.confEndTime = confEndTime;
    }

    public String getConfScheduserName() {
        return confScheduserName;
    }

    public void setConfScheduserName(String confScheduserName) {
        this.confScheduserName = confScheduserName;
    }

    public String getVmrConferenceId() {
        return vmrConferenceId;
    }

    public void setVmrConferenceId(String vmrConferenceId) {
        this.vmrConferenceId = vmrConferenceId;
    }

    public String getConfAccessNum() {
        return confAccessNum;
    }

    public void setConfAccessNum(String confAccessNum) {
        this.confAccessNum = confAccessNum;
    }

    public boolean isLockstate() {
        return lockstate;
    }

    public void setLockstate(boolean lockstate) {
        this.lockstate = lockstate;
    }
}
