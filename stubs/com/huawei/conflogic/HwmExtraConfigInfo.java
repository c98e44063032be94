// Stand-in for the native conference engine (conflogic): plain data holder.
package com.huawei.conflogic;

public class HwmExtraConfigInfo {
    private int callInRestrictionType;
    private int isGuestFreePwd;
    private int isSendNotify;
    private int isSendSms;

    public int getCallInRestrictionType() {
        return callInRestrictionType;
    }

    public void setCallInRestrictionType(int callInRestrictionType) {
        this.callInRestrictionType = callInRestrictionType;
    }

    public int getIsGuestFreePwd() {
        return isGuestFreePwd;
    }

    public void setIsGuestFreePwd(int isGuestFreePwd) {
        this.isGuestFreePwd = isGuestFreePwd;
    }

    public int getIsSendNotify() {
        return isSendNotify;
    }

    public void setIsSendNotify(int isSendNotify) {
        this.isSendNotify = isSendNotify;
    }

    public int getIsSendSms() {
        return isSendSms;
    }

    public void setIsSendSms(int isSendSms) {
        this.isSendSms = isSendSms;
    }
}
