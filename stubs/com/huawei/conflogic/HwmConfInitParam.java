// Stand-in for the native conference engine (conflogic): plain data holder.
package com.huawei.conflogic;

import java.util.List;

public class HwmConfInitParam {
    private String confName;
    private String deviceId;
    private List<HwmDomainIpPair> ipList;
    private int ipListLen;
    private String logPath;
    private String picturePath;
    private HwmNetworkTerminalInfo terminalInfo;

    public String getConfName() {
        return confName;
    }

    public void setConfName(String confName) {
        this.confName = confName;
    }

    public List<HwmDomainIpPair> getIpList() {
        return ipList;
    }

    public void setIpList(List<HwmDomainIpPair> ipList) {
        this.ipList = ipList;
    }

    public int getIpListLen() {
        return ipListLen;
    }

    public void setIpListLen(int ipListLen) {
        this.ipListLen = ipListLen;
    }

    public String getLogPath() {
        return logPath;
    }

    public void setLogPath(String logPath) {
        this.logPath = logPath;
    }

    public String getPicturePath() {
        return picturePath;
    }

    public void setPicturePath(String picturePath) {
        this.picturePath = picturePath;
    }

    public HwmNetworkTerminalInfo getTerminalInfo() {
        return terminalInfo;
    }

    public void setTerminalInfo(HwmNetworkTerminalInfo terminalInfo) {
        this.terminalInfo = terminalInfo;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }
}
