package com.huawei.hwmconf.sdk.dependency;

/**
 * Why a conference ended: the engine's reason code and a short text for it.
 */
public class ConfEndedReason {
    private final int code;
    private final String detail;

    private ConfEndedReason(int code, String detail) {
        this.code = code;
        this.detail = detail;
    }

    public static ConfEndedReason buildReason(int code) {
        return new ConfEndedReason(code, code == 0 ? "conference ended normally" : "conference ended with error " + code);
    }

    public int getCode() {
        return code;
    }

    public String getDetail() {
        return detail;
    }
}
