package com.synefen.bbdpro.modle.huaweimakeanappointment;

import com.google.gson.annotations.Expose;

/**
 * Gson model of one attendee, given by name and phone. Both are strings and stay null when the
 * JSON omits them.
 */
public class PartAttendeeInfo {
    @Expose
    private String name;
    @Expose
    private String phone;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
