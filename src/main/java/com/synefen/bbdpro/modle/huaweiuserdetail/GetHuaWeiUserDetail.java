package com.synefen.bbdpro.modle.huaweiuserdetail;

import com.google.gson.annotations.Expose;

import java.util.List;

/**
 * Gson wrapper whose only field is vmrList, a list of VmrList entries. It stays null when the key
 * is absent.
 */
public class GetHuaWeiUserDetail {
    @Expose
    private List<VmrList> vmrList;

    public List<VmrList> getVmrList() {
        return vmrList;
    }

    public void setVmrList(List<VmrList> vmrList) {
        this.vmrList = vmrList;
    }
}
