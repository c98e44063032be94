// Stand-in for the native conference engine (conflogic): plain data holder.
package com.huawei.conflogic;

import java.util.List;

public class HwmVmrInfo {
    private String chairPwd;
    private String confId;
    private String guestPwd;
    private int maxParties;
    private String vmrId;
    private List<HwmVmrInfo> vmrList;
    private String vmrName;
    private int vmrStatus;

    public String getChairPwd() {
        return chairPwd;
    }

    public void setChairPwd(String chairPwd) {
        this.chairPwd = chairPwd;
    }

    public String getConfId() {
        return confId;
    }

    public void setConfId(String confId) {
        this.confId = confId;
    }

    public String getGuestPwd() {
        return guestPwd;
    }

    public void setGuestPwd(String guestPwd) {
        this.guestPwd = guestPwd;
    }

    public int getMaxParties() {
        return maxParties;
    }

    public void setMaxParties(int maxParties) {
        this.maxParties = maxParties;
    }

    public String getVmrId() {
        return vmrId;
    }

    public void setVmrId(String vmrId) {
        this.vmrId = vmrId;
    }

    public List<HwmVmrInfo> getVmrList() {
        return vmrList;
    }

    public void setVmrList(List<HwmVmrInfo> vmrList) {
        this.vmrList = vmrList;
    }

    public String getVmrName() {
        return vmrName;
    }

    public void setVmrName(String vmrName) {
        this.vmrName = vmrName;
    }

    public int getVmrStatus() {
        return vmrStatus;
    }

    public void setVmrStatus(int vmrStatus) {
        this.vmrStatus = vmrStatus;
    }
}
