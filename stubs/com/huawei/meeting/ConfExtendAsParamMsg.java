// Stand-in for the native data-conference engine (com.huawei.meeting).
package com.huawei.meeting;

public class ConfExtendAsParamMsg {
    private int width;
    private int height;
    private int frameRate;
    private int bitRate;

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getFrameRate() {
        return frameRate;
    }

    public int getBitRate() {
        return bitRate;
    }
}
