package com.huawei.hwmconf.presentation.interactor;

/**
 * Interactor of the QR code screen; the screen needs nothing from the SDK.
 */
public interface QRCodeInteractor {
}
