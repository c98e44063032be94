// Stand-in for the native conference engine (conflogic): plain data holder.
package com.huawei.conflogic;

public class HwmVideoHdAccelerate {
    private int hdDecoder;
    private int hdEncoder;

    public int getHdDecoder() {
        return hdDecoder;
    }

    public void setHdDecoder(int hdDecoder) {
        this.hdDecoder = hdDecoder;
    }

    public int getHdEncoder() {
        return hdEncoder;
    }

    public void setHdEncoder(int hdEncoder) {
        this.hdEncoder = hdEncoder;
    }
}
