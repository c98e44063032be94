/*
 * Holds the approval groups for the current group context together with a count of approvals, as
 * plain settable fields for object mapping.
 */
package com.synefen.bbdpro.bbd_lin.company.adapter.approvalBean;

import java.util.List;

/**
 * 当前群组实体
 */
public class ApproveBean {
    private List<ApproveGroupList> approveGroupList;

    /**
     * A primitive int, so it reads 0 when the source data omits it.
     */
    private int  needMeApprovalNum;

    public void setApproveGroupList(List<ApproveGroupList> approveGroupList) {
        this.approveGroupList = approveGroupList;
    }

    public List<ApproveGroupList> getApproveGroupList() {
        return approveGroupList;
    }

    public void setNeedMeApprovalNum(int needMeApprovalNum) {
        this.needMeApprovalNum = needMeApprovalNum;
    }

    public int getNeedMeApprovalNum() {
        return needMeApprovalNum;
    }
}
