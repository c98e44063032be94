/*
 * Holds four integer figures of one stream in a mutable bean with plain getters and setters. No
 * value is checked or derived, each field reads 0 until it is set, and nothing here ties width,
 * height, frame rate and bit rate together.
 */
package com.huawei.hwmconf.presentation.model;

/**
 * Codec figures of the shared data stream shown in the QoS panel.
 */
public class ConfDataStreamInfoModel {
    private int width;
    private int height;
    private int frameRate;
    private int bitRate;

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getFrameRate() {
        return frameRate;
    }

    public void setFrameRate(int frameRate) {
        this.frameRate = frameRate;
    }

    public int getBitRate() {
        return bitRate;
    }

    public void setBitRate(int bitRate) {
        this.bitRate = bitRate;
    }
}
