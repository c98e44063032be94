/*
 * Holds shared string constants as public static finals, so other code refers to each value by
 * name instead of repeating the literal.
 */
package com.huawei.hwmfoundation.constant;

public class UTConstants {
    public static final String UT_LOGIN = "ut_click_login";
    public static final String UT_LOGOUT = "ut_logout";
    public static final String UT_EVENT_ID_CALL_CONF = "1";
    public static final String UT_INDEX_JOIN_DATA_CONF = "ut_index_join_data_conf";
    public static final String UT_JOIN_DATA_CONF = "ut_event_join_data_conf";
    public static final String UT_PUSH = "0";
}
