/*
 * Mutable holder for the callee details of a call request: number, account, callee UUID and a
 * video flag. Each setter returns this, so the values can be set in one chained expression.
 */
package com.huawei.cloudlink.openapi.api.param;

public class CallParam {

    private String number;

    /**
     * When non-empty, StartCallAction uses this as the call record's display name in preference to
     * the contact name.
     */
    private String account;

    private boolean isVideo;

    private String calleeUuid;

    public CallParam() {
    }

    public String getNumber() {
        return number;
    }

    public CallParam setNumber(String number) {
        this.number = number;
        return this;
    }

    public String getAccount() {
        return account;
    }

    public CallParam setAccount(String account) {
        this.account = account;
        return this;
    }

    public boolean isVideo() {
        return isVideo;
    }

    public CallParam setVideo(boolean video) {
        isVideo = video;
        return this;
    }

    public String getCalleeUuid() {
        return calleeUuid;
    }

    public CallParam setCalleeUuid(String calleeUuid) {
        this.calleeUuid = calleeUuid;
        return this;
    }
}
