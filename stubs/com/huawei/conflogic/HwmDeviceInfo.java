// Stand-in for the native conference engine (conflogic): plain data holder.
package com.huawei.conflogic;

public class HwmDeviceInfo {
    private int cameraOrient;
    private int deviceId;
    private int index;
    private String strName;

    public int getCameraOrient() {
        return cameraOrient;
    }

    public void setCameraOrient(int cameraOrient) {
        this.cameraOrient = cameraOrient;
    }

    public int getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(int deviceId) {
        this.deviceId = deviceId;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getStrName() {
        return strName;
    }

    public void setStrName(String strName) {
        this.strName = strName;
    }
}
