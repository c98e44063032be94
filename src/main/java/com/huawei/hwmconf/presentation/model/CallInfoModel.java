/*
 * Holds a call's display name and whether the call is encrypted; the encryption flag starts as
 * false until setEncryption changes it.
 */
package com.huawei.hwmconf.presentation.model;

/**
 * 呼叫信息
 *
 */
public class CallInfoModel {
    private String callName;
    private boolean isEncryption = false;

    public String getCallName() {
        return callName;
    }

    public void setCallName(String callName) {
        this.callName = callName;
    }

    public boolean isEncryption() {
        return isEncryption;
    }

    public void setEncryption(boolean encryption) {
        isEncryption = encryption;
    }
}
