package com.huawei.hwmconf.presentation.model;

/**
 * A request to watch a participant's video: the user id and the mode (0 back to the speaker, 1 watch the user).
 */
public class WatchInfoModel {
    private int userId;
    private int mode;

    public WatchInfoModel() {
    }

    public WatchInfoModel(int userId, int mode) {
        this.userId = userId;
        this.mode = mode;
    }

    public int getUserId() {
        return userId;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }
}
