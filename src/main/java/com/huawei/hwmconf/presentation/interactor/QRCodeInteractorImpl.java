package com.huawei.hwmconf.presentation.interactor;

/**
 * Interactor of the QR code screen.
 */
public class QRCodeInteractorImpl implements QRCodeInteractor {
}
