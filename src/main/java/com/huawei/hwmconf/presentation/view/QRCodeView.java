/*
 * Contract for the QR code screen: closing it and setting its content.
 */
package com.huawei.hwmconf.presentation.view;

public interface QRCodeView {
    /**
     * 离开此界面
     */
    void leaveQRCodeActivity();

    void setQRCodeContent(String content);

}
