package com.tencent.ocr.sdk.fragment;

/**
 * The callback of one recognition request, which OcrNetUtil reads the fragment from.
 */
public class OcrRequestCallback extends OcrDetectCallback {

    public OcrRequestCallback(OcrDetectFragment fragment) {
        super(fragment);
    }
}
