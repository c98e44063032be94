/*
 * Conference kinds, each pairing a numeric id from 0 to 3 with a description string; getId gives
 * the number and getDescription the text.
 */
package com.huawei.cloudlink.openapi.api.param;

public enum ConfType {
    CONF_AUDIO(0, "语音会议"),
    CONF_VIDEO(1, "视频会议"),
    CONF_AUDIO_AND_DATA(2, "语音数据会议"),
    CONF_VIDEO_AND_DATA(3, "视频数据会议");


    private int id;
    private String description;

    ConfType(int id, String desc) {
        this.id = id;
        this.description = desc;
    }

    public int getId() {
        return id;
    }

    public String getDescription() {
        return description;
    }
}
