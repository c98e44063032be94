// Stand-in for the native data-conference engine (com.huawei.meeting): plain data holder.
package com.huawei.meeting;

public class ConfExtendAsParamMsg extends ConfExtendMsg {
    private int bitRate;
    private int frameRate;
    private int height;
    private int width;

    public int getBitRate() {
        return bitRate;
    }

    public void setBitRate(int bitRate) {
        this.bitRate = bitRate;
    }

    public int getFrameRate() {
        return frameRate;
    }

    public void setFrameRate(int frameRate) {
        this.frameRate = frameRate;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }
}
