/*
 * Carries the outcome of a conference join: an int result code, an access code, whether a password
 * is needed, and the conference id. Every field starts at its Java default (0, null, false) until
 * set.
 */
package com.huawei.hwmconf.sdk.model.conf.entity;

public class JoinConfResult {
    private int result;
    private String accessCode;
    private boolean isNeedPwd;
    private String confId;

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public String getAccessCode() {
        return accessCode;
    }

    public void setAccessCode(String accessCode) {
        this.accessCode = accessCode;
    }

    public boolean isNeedPwd() {
        return isNeedPwd;
    }

    public void setNeedPwd(boolean needPwd) {
        isNeedPwd = needPwd;
    }

    public String getConfId() {
        return confId;
    }

    public void setConfId(String confId) {
        this.confId = confId;
    }
}
