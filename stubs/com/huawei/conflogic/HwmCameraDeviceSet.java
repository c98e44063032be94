// Stand-in for the native conference engine (conflogic): plain data holder.
package com.huawei.conflogic;

public class HwmCameraDeviceSet {
    private int isCamClose;

    public int getIsCamClose() {
        return isCamClose;
    }

    public void setIsCamClose(int isCamClose) {
        this.isCamClose = isCamClose;
    }
}
