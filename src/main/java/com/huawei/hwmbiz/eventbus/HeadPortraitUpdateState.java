/*
 * Immutable pair of a user uuid and a head portrait path, both fixed at construction and only read
 * afterwards.
 */
package com.huawei.hwmbiz.eventbus;

public class HeadPortraitUpdateState {
    private final String uuid;
    private final String path;

    public HeadPortraitUpdateState(String uuid, String path) {
        this.uuid = uuid;
        this.path = path;
    }

    public String getUuid() {
        return uuid;
    }

    public String getPath() {
        return path;
    }
}
