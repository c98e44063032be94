/*
 * Immutable upload flag, read through signatureUpload() rather than an is-prefixed getter.
 */
package com.huawei.hwmbiz.eventbus;

public class SignatureUploadState {
    private final boolean upload;

    public SignatureUploadState(boolean upload) {
        this.upload = upload;
    }

    public boolean signatureUpload() {
        return upload;
    }
}
