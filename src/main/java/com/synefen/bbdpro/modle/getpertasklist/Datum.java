/*
 * Holds one task entry as five string fields that Gson reads and writes under the exact field
 * names. Each getter and setter only passes a field through, with no checks or conversion, so any
 * key absent from the JSON leaves its field null.
 */
package com.synefen.bbdpro.modle.getpertasklist;

import com.google.gson.annotations.Expose;

public class Datum {

    @Expose
    private String comTaskId;
    @Expose
    private String taskName;
    /**
     * The JSON key is spelled schedulInfo exactly, because the field name itself is the key;
     * correcting the spelling would stop it matching.
     */
    @Expose
    private String schedulInfo;
    @Expose
    private String taskAddress;
    @Expose
    private String taskSection;

    public String getTaskSection() {
        return taskSection;
    }

    public void setTaskSection(String taskSection) {
        this.taskSection = taskSection;
    }

    public String getComTaskId() {
        return comTaskId;
    }

    public void setComTaskId(String comTaskId) {
        this.comTaskId = comTaskId;
    }

    public String getTaskName() {
        return taskName;
    }

    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }

    public String getSchedulInfo() {
        return schedulInfo;
    }

    public void setSchedulInfo(String schedulInfo) {
        this.schedulInfo = schedulInfo;
    }

    public String getTaskAddress() {
        return taskAddress;
    }

    public void setTaskAddress(String taskAddress) {
        this.taskAddress = taskAddress;
    }
}
