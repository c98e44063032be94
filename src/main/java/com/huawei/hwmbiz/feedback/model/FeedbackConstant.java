/*
 * Holds one feedback log upload limit; its unit is not stated.
 */
package com.huawei.hwmbiz.feedback.model;

public class FeedbackConstant {
    public static final int LOG_MAX_UPLOAD_SIZE = 50;
}
