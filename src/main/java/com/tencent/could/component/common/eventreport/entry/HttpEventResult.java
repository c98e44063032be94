package com.tencent.could.component.common.eventreport.entry;

/**
 * The report server's answer.
 */
public class HttpEventResult {
    public int code;
    public String msg;
}
