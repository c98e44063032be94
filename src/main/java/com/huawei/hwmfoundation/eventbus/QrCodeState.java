package com.huawei.hwmfoundation.eventbus;

/**
 * Event carrying the text of a scanned QR code.
 */
public class QrCodeState {
    private final String content;

    public QrCodeState(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }
}
