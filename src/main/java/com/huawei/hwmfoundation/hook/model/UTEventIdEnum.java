/*
 * Each constant carries the string id under which that kind of tracking record is reported, and
 * getEventId returns it unchanged.
 */
package com.huawei.hwmfoundation.hook.model;

/**
 * Event ids of the user tracking records.
 */
public enum UTEventIdEnum {
    UT_UI("ut_event_ui"),
    UT_API("ut_event_api"),
    UT_BIZ_API("ut_event_biz_api"),
    UT_SYSTEM_BROKEN("ut_event_system_broken");

    private final String eventId;

    UTEventIdEnum(String eventId) {
        this.eventId = eventId;
    }

    public String getEventId() {
        return eventId;
    }
}
