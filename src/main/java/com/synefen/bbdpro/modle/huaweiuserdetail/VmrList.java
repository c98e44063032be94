/*
 * Holds one record of eight fields mapped by name through Gson, with plain getters and setters and
 * no checks or conversion.
 */
package com.synefen.bbdpro.modle.huaweiuserdetail;

import com.google.gson.annotations.Expose;

public class VmrList {
    /**
     * id and vmrId are two distinct string keys; nothing here relates one to the other, so lookups
     * must pick the right one.
     */
    @Expose
    private String id;
    @Expose
    private String vmrName;
    @Expose
    private String vmrId;
    @Expose
    private String vmrPkgId;
    @Expose
    private String vmrPkgName;
    /**
     * vmrPkgParties, vmrPkgLength and status are Integer wrappers, so a missing key reads as null,
     * and unboxing them into int without a check would throw NullPointerException.
     */
    @Expose
    private Integer vmrPkgParties;
    @Expose
    private Integer vmrPkgLength;
    @Expose
    private Integer status;

    public String getVmrPkgName() {
        return vmrPkgName;
    }

    public void setVmrPkgName(String vmrPkgName) {
        this.vmrPkgName = vmrPkgName;
    }

    public String getVmrId() {
        return vmrId;
    }

    public void setVmrId(String vmrId) {
        this.vmrId = vmrId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Integer getVmrPkgLength() {
        return vmrPkgLength;
    }

    public void setVmrPkgLength(Integer vmrPkgLength) {
        this.vmrPkgLength = vmrPkgLength;
    }

    public String getVmrName() {
        return vmrName;
    }

    public void setVmrName(String vmrName) {
        this.vmrName = vmrName;
    }

    public String getVmrPkgId() {
        return vmrPkgId;
    }

    public void setVmrPkgId(String vmrPkgId) {
        this.vmrPkgId = vmrPkgId;
    }

    public Integer getVmrPkgParties() {
        return vmrPkgParties;
    }

    public void setVmrPkgParties(Integer vmrPkgParties) {
        this.vmrPkgParties = vmrPkgParties;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }
}
