package com.tencent.ocr.sdk.entity;

/**
 * Options of the business card recognition.
 */
public class BusinessCardConfig {
    public String retImageType = "PROPROCESS";
}
