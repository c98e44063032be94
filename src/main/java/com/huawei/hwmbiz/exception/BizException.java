/*
 * Checked exception carrying one Error constant; its message is that constant's message text.
 */
package com.huawei.hwmbiz.exception;

public class BizException extends Exception {
    private final Error error;

    public BizException(Error error) {
        // A null error throws here, before the field is set.
        super(error.getMessage());
        this.error = error;
    }

    public Error getError() {
        return error;
    }
}
