// Stand-in for the native conference engine (conflogic): plain data holder.
package com.huawei.conflogic;

import java.util.List;

public class HwmDeviceInfoNotify {
    private List<HwmDeviceInfo> deviceInfo;
    private int deviceNum;

    public List<HwmDeviceInfo> getDeviceInfo() {
        return deviceInfo;
    }

    public void setDeviceInfo(List<HwmDeviceInfo> deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    public int getDeviceNum() {
        return deviceNum;
    }

    public void setDeviceNum(int deviceNum) {
        this.deviceNum = deviceNum;
    }
}
