package com.tencent.ocr.sdk.net;

/**
 * What OcrNetUtil.sendOcrRequest reports to: an OcrRequestCallback holding the fragment.
 */
public interface NetCallback {
}
