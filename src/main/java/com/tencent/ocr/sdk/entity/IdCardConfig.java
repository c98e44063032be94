package com.tencent.ocr.sdk.entity;

/**
 * Options of the id card recognition, sent in the request's Config.
 */
public class IdCardConfig {
    public boolean cropIdCard;
    public boolean copyWarn;
    public boolean borderCheckWarn;
    public boolean reshootWarn;
    public boolean detectPsWarn;
    public boolean tempIdWarn;
    public boolean invalidDateWarn;
    public boolean quality;
    public boolean cropPortrait;
    public boolean multiCardDetect;
    public boolean reflectWarn;
}
