package com.synefen.bbdpro.modle.gethuaweimamageresource;

import com.google.gson.annotations.Expose;

/**
 * All counts are Integer wrappers and stay null when absent from the JSON. Arithmetic such as
 * vmrPkgCount - vmrPkgUsedCount unboxes both values. With 10 and 3 it gives 7, but it throws
 * NullPointerException if either is missing. vmrPkgId is a String, so compare it with equals.
 */
public class Vmr {

    @Expose
    private Integer vmrPkgUsedCount;
    @Expose
    private Integer vmrPkgCount;
    @Expose
    private String vmrName;
    @Expose
    private String vmrPkgId;
    @Expose
    private Integer vmrPkgParties;

    /**
     *
     * @return
     * The vmrPkgUsedCount
     */
    public Integer getVmrPkgUsedCount() {
        return vmrPkgUsedCount;
    }

    /**
     *
     * @param vmrPkgUsedCount
     * The vmrPkgUsedCount
     */
    public void setVmrPkgUsedCount(Integer vmrPkgUsedCount) {
        this.vmrPkgUsedCount = vmrPkgUsedCount;
    }

    /**
     *
     * @return
     * The vmrPkgCount
     */
    public Integer getVmrPkgCount() {
        return vmrPkgCount;
    }

    /**
     *
     * @param vmrPkgCount
     * The vmrPkgCount
     */
    public void setVmrPkgCount(Integer vmrPkgCount) {
        this.vmrPkgCount = vmrPkgCount;
    }

    /**
     *
     * @return
     * The vmrName
     */
    public String getVmrName() {
        return vmrName;
    }

    /**
     *
     * @param vmrName
     * The vmrName
     */
    public void setVmrName(String vmrName) {
        this.vmrName = vmrName;
    }

    /**
     *
     * @return
     * The vmrPkgId
     */
    public String getVmrPkgId() {
        return vmrPkgId;
    }

    /**
     *
     * @param vmrPkgId
     * The vmrPkgId
     */
    public void setVmrPkgId(String vmrPkgId) {
        this.vmrPkgId = vmrPkgId;
    }

    /**
     *
     * @return
     * The vmrPkgParties
     */
    public Integer getVmrPkgParties() {
        return vmrPkgParties;
    }

    /**
     *
     * @param vmrPkgParties
     * The vmrPkgParties
     */
    public void setVmrPkgParties(Integer vmrPkgParties) {
        this.vmrPkgParties = vmrPkgParties;
    }

}
