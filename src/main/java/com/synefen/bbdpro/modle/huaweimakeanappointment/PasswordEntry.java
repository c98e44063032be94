package com.synefen.bbdpro.modle.huaweimakeanappointment;

import com.google.gson.annotations.Expose;

/**
 * Gson model pairing a conferenceRole with a password for that role. Both are plain strings, stay
 * null when absent, and are written as-is by any Gson that serializes this object.
 */
public class PasswordEntry {
    @Expose
    private String conferenceRole;
    @Expose
    private String password;

    public String getConferenceRole() {
        return conferenceRole;
    }

    public void setConferenceRole(String conferenceRole) {
        this.conferenceRole = conferenceRole;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
