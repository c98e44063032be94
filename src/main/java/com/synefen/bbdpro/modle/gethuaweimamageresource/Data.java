/*
 * Gson-mapped body of a resource report: several count groups, each its own nested type, a
 * recording capability object, four Boolean switches and a list of Vmr packages. Every field
 * carries @Expose, so it is still read and written when Gson is built to skip fields lacking that
 * mark. Parsing leaves any field whose key is absent at its initial value: null for the nested
 * objects and Booleans, an empty list for vmr.
 */
package com.synefen.bbdpro.modle.gethuaweimamageresource;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

public class Data {

    /**
     * Nested count objects stay null when their key is missing, so callers must check before
     * reading into them.
     */
    @Expose
    private RoomCount roomCount;
    /**
     * Boxed Boolean holds three states; null means the key was absent, and unboxing it into a
     * boolean throws NullPointerException.
     */
    @Expose
    private Boolean enableHybridCloud;
    @Expose
    private ConfCallCount confCallCount;
    @Expose
    private TeSoftCount teSoftCount;
    @Expose
    private RecordCapability recordCapability;
    /**
     * Same three-state Boolean rule as enableHybridCloud.
     */
    @Expose
    private Boolean enableSMS;
    @Expose
    private Te720pHardCount te720pHardCount;
    /**
     * Same three-state Boolean rule as enableHybridCloud.
     */
    @Expose
    private Boolean enableUc;
    @Expose
    private Te1080pHardCount te1080pHardCount;
    @Expose
    private ThirdPartyHardCount thirdPartyHardCount;
    @Expose
    private LiveCount liveCount;
    /**
     * Same three-state Boolean rule as enableHybridCloud.
     */
    @Expose
    private Boolean enablePstn;
    /**
     * Starts as an empty ArrayList, so a new Data or one parsed without this key returns a list,
     * not null; a JSON array replaces it, and an explicit JSON null sets it to null.
     */
    @Expose
    private List<Vmr> vmr = new ArrayList<Vmr>();

    /**
     *
     * @return
     * The roomCount
     */
    public RoomCount getRoomCount() {
        return roomCount;
    }

    /**
     *
     * @param roomCount
     * The roomCount
     */
    public void setRoomCount(RoomCount roomCount) {
        this.roomCount = roomCount;
    }

    /**
     *
     * @return
     * The enableHybridCloud
     */
    public Boolean getEnableHybridCloud() {
        // Returned boxed and unchanged, so null passes straight through to the caller.
        return enableHybridCloud;
    }

    /**
     *
     * @param enableHybridCloud
     * The enableHybridCloud
     */
    public void setEnableHybridCloud(Boolean enableHybridCloud) {
        this.enableHybridCloud = enableHybridCloud;
    }

    /**
     *
     * @return
     * The confCallCount
     */
    public ConfCallCount getConfCallCount() {
        return confCallCount;
    }

    /**
     *
     * @param confCallCount
     * The confCallCount
     */
    public void setConfCallCount(ConfCallCount confCallCount) {
        this.confCallCount = confCallCount;
    }

    /**
     *
     * @return
     * The teSoftCount
     */
    public TeSoftCount getTeSoftCount() {
        return teSoftCount;
    }

    /**
     *
     * @param teSoftCount
     * The teSoftCount
     */
    public void setTeSoftCount(TeSoftCount teSoftCount) {
        this.teSoftCount = teSoftCount;
    }

    /**
     *
     * @return
     * The recordCapability
     */
    public RecordCapability getRecordCapability() {
        return recordCapability;
    }

    /**
     *
     * @param recordCapability
     * The recordCapability
     */
    public void setRecordCapability(RecordCapability recordCapability) {
        this.recordCapability = recordCapability;
    }

    /**
     *
     * @return
     * The enableSMS
     */
    public Boolean getEnableSMS() {
        return enableSMS;
    }

    /**
     *
     * @param enableSMS
     * The enableSMS
     */
    public void setEnableSMS(Boolean enableSMS) {
        this.enableSMS = enableSMS;
    }

    /**
     *
     * @return
     * The te720pHardCount
     */
    public Te720pHardCount getTe720pHardCount() {
        return te720pHardCount;
    }

    /**
     *
     * @param te720pHardCount
     * The te720pHardCount
     */
    public void setTe720pHardCount(Te720pHardCount te720pHardCount) {
        this.te720pHardCount = te720pHardCount;
    }

    /**
     *
     * @return
     * The enableUc
     */
    public Boolean getEnableUc() {
        return enableUc;
    }

    /**
     *
     * @param enableUc
     * The enableUc
     */
    public void setEnableUc(Boolean enableUc) {
        this.enableUc = enableUc;
    }

    /**
     *
     * @return
     * The te1080pHardCount
     */
    public Te1080pHardCount getTe1080pHardCount() {
        return te1080pHardCount;
    }

    /**
     *
     * @param te1080pHardCount
     * The te1080pHardCount
     */
    public void setTe1080pHardCount(Te1080pHardCount te1080pHardCount) {
        this.te1080pHardCount = te1080pHardCount;
    }

    /**
     *
     * @return
     * The thirdPartyHardCount
     */
    public ThirdPartyHardCount getThirdPartyHardCount() {
        return thirdPartyHardCount;
    }

    /**
     *
     * @param thirdPartyHardCount
     * The thirdPartyHardCount
     */
    public void setThirdPartyHardCount(ThirdPartyHardCount thirdPartyHardCount) {
        this.thirdPartyHardCount = thirdPartyHardCount;
    }

    /**
     *
     * @return
     * The liveCount
     */
    public LiveCount getLiveCount() {
        return liveCount;
    }

    /**
     *
     * @param liveCount
     * The liveCount
     */
    public void setLiveCount(LiveCount liveCount) {
        this.liveCount = liveCount;
    }

    /**
     *
     * @return
     * The enablePstn
     */
    public Boolean getEnablePstn() {
        return enablePstn;
    }

    /**
     *
     * @param enablePstn
     * The enablePstn
     */
    public void setEnablePstn(Boolean enablePstn) {
        this.enablePstn = enablePstn;
    }

    /**
     *
     * @return
     * The vmr
     */
    public List<Vmr> getVmr() {
        // Returns the live list, so adding or removing through the result changes this object.
        return vmr;
    }

    /**
     *
     * @param vmr
     * The vmr
     */
    public void setVmr(List<Vmr> vmr) {
        // Stores the given reference directly, including null, which undoes the empty-list
        // default.
        this.vmr = vmr;
    }

}
