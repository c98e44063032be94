/*
 * Holds the kinds of parameter update; only component status updates exist.
 */
package com.huawei.hwmconf.sdk.model.dataconf.entity;

public class MeetingCommonParam {
    public enum UpdateParamMsgType {
        UC_COMPONENT_STATUS_UPDATE
    }
}
