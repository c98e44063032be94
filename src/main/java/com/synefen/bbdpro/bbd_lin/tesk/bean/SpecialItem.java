/*
 * A mutable bean of six string fields, each read and written through a plain getter and setter
 * pair with no checks or conversion.
 */
package com.synefen.bbdpro.bbd_lin.tesk.bean;

public class SpecialItem {
    /**
     * The fields have package access, so other classes in this package can read or write them
     * directly and bypass the setters.
     */
    String approvalName;
    String leaveLongTime;
    String leaveType;
    /**
     * Start and end times are raw strings; nothing here parses them or checks that the start comes
     * before the end.
     */
    String startTime;
    String approveApplyId;
    String endTime;


    public String getApprovalName() {
        return approvalName;
    }

    public void setApprovalName(String approvalName) {
        this.approvalName = approvalName;
    }

    public String getLeaveLongTime() {
        return leaveLongTime;
    }

    public void setLeaveLongTime(String leaveLongTime) {
        this.leaveLongTime = leaveLongTime;
    }

    public String getLeaveType() {
        return leaveType;
    }

    public void setLeaveType(String leaveType) {
        this.leaveType = leaveType;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getApproveApplyId() {
        return approveApplyId;
    }

    public void setApproveApplyId(String approveApplyId) {
        this.approveApplyId = approveApplyId;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }
}
