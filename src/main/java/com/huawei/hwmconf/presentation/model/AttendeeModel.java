/*
 * A plain mutable holder for one attendee, filled by AttendeeModelMapper and read by
 * CkAttendeeMapper.
 */
package com.huawei.hwmconf.presentation.model;

/**
 * An attendee picked for a conference: name, number, account, contact data and type, and
 * whether it is this user or is invited automatically when the conference starts.
 */
public class AttendeeModel {
    private String name;
    /**
     * AttendeeModelMapper matches picks on this field; its transform stores empty rather than
     * null.
     */
    private String number;
    /**
     * Second match key for picked attendees; an empty value never matches.
     */
    private String accountId;
    private String userAccount;
    private String email;
    private String sms;
    /**
     * Holds an HwmAttendeeType index; CkAttendeeMapper turns an unknown index into the normal
     * type.
     */
    private int type;
    /**
     * CkAttendeeMapper makes the self attendee chairman and does not auto-invite it.
     */
    private boolean self;
    /**
     * The setter is setIsAutoInvite, the getter isAutoInvite.
     */
    private boolean isAutoInvite;
    private Object extension;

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

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public String getUserAccount() {
        return userAccount;
    }

    public void setUserAccount(String userAccount) {
        this.userAccount = userAccount;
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

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isSelf() {
        return self;
    }

    public void setSelf(boolean self) {
        this.self = self;
    }

    public boolean isAutoInvite() {
        return isAutoInvite;
    }

    public void setIsAutoInvite(boolean isAutoInvite) {
        this.isAutoInvite = isAutoInvite;
    }

    public Object getExtension() {
        return extension;
    }

    public void setExtension(Object extension) {
        this.extension = extension;
    }
}
