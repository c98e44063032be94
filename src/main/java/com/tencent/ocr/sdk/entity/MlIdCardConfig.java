package com.tencent.ocr.sdk.entity;

/**
 * Options of the ML id card recognition.
 */
public class MlIdCardConfig {
    public boolean retImage;
}
