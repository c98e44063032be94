/*
 * Carries the configuration block nested as confConfigInfo inside the appointment object, as plain
 * fields mapped by Gson. Boolean and Integer wrappers are used, so a key missing from the JSON
 * leaves null rather than false or 0, and callers unboxing these getters must check for null
 * first.
 */
package com.synefen.bbdpro.modle.huaweimakeanappointment;

import com.google.gson.annotations.Expose;

public class ConfConfigInfo {

    @Expose
    private String inviteMode;
    @Expose
    private String dispatchMode;
    @Expose
    private Boolean isSendSms;
    @Expose
    private Boolean isSendNotify;
    @Expose
    private Boolean isAutoMute;
    @Expose
    private Boolean isGuestFreePwd;
    @Expose
    private Boolean isSendCalendar;
    @Expose
    private Integer prolongLength;


    /**
     * The getter keeps the is prefix of the field, so bean tools see a property named isSendSms;
     * Gson ignores getters and takes the JSON key from the field name.
     */
    public Boolean getIsSendSms() {
        return isSendSms;
    }

    public void setIsSendSms(Boolean isSendSms) {
        this.isSendSms = isSendSms;
    }

    public Boolean getIsAutoMute() {
        return isAutoMute;
    }

    public void setIsAutoMute(Boolean isAutoMute) {
        this.isAutoMute = isAutoMute;
    }

    public Integer getProlongLength() {
        return prolongLength;
    }

    public void setProlongLength(Integer prolongLength) {
        this.prolongLength = prolongLength;
    }

    public String getInviteMode() {
        return inviteMode;
    }

    public void setInviteMode(String inviteMode) {
        this.inviteMode = inviteMode;
    }

    public Boolean getIsGuestFreePwd() {
        return isGuestFreePwd;
    }

    public void setIsGuestFreePwd(Boolean isGuestFreePwd) {
        this.isGuestFreePwd = isGuestFreePwd;
    }

    public Boolean getIsSendCalendar() {
        return isSendCalendar;
    }

    public void setIsSendCalendar(Boolean isSendCalendar) {
        this.isSendCalendar = isSendCalendar;
    }

    public String getDispatchMode() {
        return dispatchMode;
    }

    public void setDispatchMode(String dispatchMode) {
        this.dispatchMode = dispatchMode;
    }

    public Boolean getIsSendNotify() {
        return isSendNotify;
    }

    public void setIsSendNotify(Boolean isSendNotify) {
        this.isSendNotify = isSendNotify;
    }

}
