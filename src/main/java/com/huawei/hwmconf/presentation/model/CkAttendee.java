/*
 * A plain holder of the web page's attendee fields, which AttendeeModelMapper.transformCkAttendee
 * copies into SDK attendees.
 */
package com.huawei.hwmconf.presentation.model;

/**
 * An attendee handed in by the web page that creates a conference.
 */
public class CkAttendee {
    private String name;
    private String number;
    /**
     * Copied into the SDK's account id.
     */
    private String account;
    private String email;
    /**
     * May be null; the mapper sends empty instead.
     */
    private String sms;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getSms() {
        return sms;
    }

    public void setSms(String sms) {
        this.sms = sms;
    }
}
