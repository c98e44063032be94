package com.huawei.hwmconf.presentation.model;

import java.util.Objects;

/**
 * A conference id that a conference can use: the personal meeting id (type PERSONAL_CONF_ID), a
 * private virtual room (PRIVATE_CONF_ID) or a random id (RANDOM_CONF_ID), with its passwords,
 * name, size and status. Two models are equal when all their fields are.
 */
public class VmrInfoModel {
    private String type;
    private String confId;
    private String vmrId;
    private String name;
    private String guestPwd;
    private String chairmanPwd;
    private int maxParties;
    private int vmrStatus;

    /**
     * Empties every field, so the model stands for no conference id.
     */
    public void clear() {
        type = null;
        confId = null;
        vmrId = null;
        name = null;
        guestPwd = null;
        chairmanPwd = null;
        maxParties = 0;
        vmrStatus = 0;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getConfId() {
        return confId;
    }

    public void setConfId(String confId) {
        this.confId = confId;
    }

    public String getVmrId() {
        return vmrId;
    }

    public void setVmrId(String vmrId) {
        this.vmrId = vmrId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getGuestPwd() {
        return guestPwd;
    }

    public void setGuestPwd(String guestPwd) {
        this.guestPwd = guestPwd;
    }

    public String getChairmanPwd() {
        return chairmanPwd;
    }

    public void setChairmanPwd(String chairmanPwd) {
        this.chairmanPwd = chairmanPwd;
    }

    public int getMaxParties() {
        return maxParties;
    }

    public void setMaxParties(int maxParties) {
        this.maxParties = maxParties;
    }

    public int getVmrStatus() {
        return vmrStatus;
    }

    public void setVmrStatus(int vmrStatus) {
        this.vmrStatus = vmrStatus;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof VmrInfoModel)) {
            return false;
        }
        VmrInfoModel that = (VmrInfoModel) o;
        return maxParties == that.maxParties && vmrStatus == that.vmrStatus && Objects.equals(type, that.type)
            && Objects.equals(confId, that.confId) && Objects.equals(vmrId, that.vmrId)
            && Objects.equals(name, that.name) && Objects.equals(guestPwd, that.guestPwd)
            && Objects.equals(chairmanPwd, that.chairmanPwd);
    }

    @Override
    public int hashCode() {
        return Objects.hash(type, confId, vmrId, name, guestPwd, chairmanPwd, maxParties, vmrStatus);
    }
}
