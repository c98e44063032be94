/*
 * Holds a conference's subject, ID, guest and chair passwords, and its lock and encryption states,
 * each read and written through plain accessors with no checks.
 */
package com.huawei.hwmconf.presentation.model;

public class ConfInfoModel {
    private String confSubject;
    /**
     * The capitalised fields ConfId, ConfGuestPwd and ConfChairPwd are still reached through
     * getConfId, getConfGuestPwd, getConfChairPwd and their setters.
     */
    private String ConfId;
    private String ConfGuestPwd;
    private String ConfChairPwd;
    /**
     * Both flags default to false until their setters run.
     */
    private boolean isConfLocked;
    private boolean isConfEncryption;

    public String getConfSubject() {
        return confSubject;
    }

    public void setConfSubject(String confSubject) {
        this.confSubject = confSubject;
    }

    public String getConfId() {
        return ConfId;
    }

    public void setConfId(String confId) {
        ConfId = confId;
    }

    public String getConfGuestPwd() {
        return ConfGuestPwd;
    }

    public void setConfGuestPwd(String confGuestPwd) {
        ConfGuestPwd = confGuestPwd;
    }

    public String getConfChairPwd() {
        return ConfChairPwd;
    }

    public void setConfChairPwd(String confChairPwd) {
        ConfChairPwd = confChairPwd;
    }

    public boolean isConfLocked() {
        return isConfLocked;
    }

    public void setConfLocked(boolean confLocked) {
        isConfLocked = confLocked;
    }

    public boolean isConfEncryption() {
        return isConfEncryption;
    }

    public void setConfEncryption(boolean confEncryption) {
        isConfEncryption = confEncryption;
    }
}
