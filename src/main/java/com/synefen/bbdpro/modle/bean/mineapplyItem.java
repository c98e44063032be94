/*
 * Mutable holder for one approval application entry, with content, name, id, creation time, status
 * and type all kept as strings. Getters and setters pass values through unchecked, and without an
 * equals override two entries compare by identity.
 */
package com.synefen.bbdpro.modle.bean;

public class mineapplyItem {
    String approvalContent;
    String approvalName;
    String approveApplyId;
    /**
     * Kept as raw text; nothing here parses or validates the time, so producers and readers must
     * agree on its format.
     */
    String createTime;
    /**
     * Status and type are free strings; this class enforces no set of allowed values.
     */
    String approveStatus;
    String approveType;

    public String getApproveType() {
        return approveType;
    }

    public void setApproveType(String approveType) {
        this.approveType = approveType;
    }

    public String getApprovalContent() {
        return approvalContent;
    }

    public void setApprovalContent(String approvalContent) {
        this.approvalContent = approvalContent;
    }

    public String getApprovalName() {
        return approvalName;
    }

    public void setApprovalName(String approvalName) {
        this.approvalName = approvalName;
    }

    public String getApproveApplyId() {
        return approveApplyId;
    }

    public void setApproveApplyId(String approveApplyId) {
        this.approveApplyId = approveApplyId;
    }

    public String getApproveStatus() {
        return approveStatus;
    }

    public void setApproveStatus(String approveStatus) {
        this.approveStatus = approveStatus;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

}
