/*
 * Plain bean for one record in a process: the acting name with a portraitUrl, the stepName, the
 * approvalAction taken, its approveContent, the createTime and a pictureUrl. All seven fields are
 * unchecked strings, so approvalAction is free text and callers must match its values themselves.
 * It shares several fields with commentItem but has no common supertype with it.
 */
package com.synefen.bbdpro.modle.bean;

public class processItem {
    private String name;
    private String stepName;
    private String approvalAction;
    private String approveContent;
    private String createTime;
    private String pictureUrl;
    private String portraitUrl;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getStepName() {
        return stepName;
    }

    public void setStepName(String stepName) {
        this.stepName = stepName;
    }

    public String getApprovalAction() {
        return approvalAction;
    }

    public void setApprovalAction(String approvalAction) {
        this.approvalAction = approvalAction;
    }

    public String getApproveContent() {
        return approveContent;
    }

    public void setApproveContent(String approveContent) {
        this.approveContent = approveContent;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }

    public void setPictureUrl(String pictureUrl) {
        this.pictureUrl = pictureUrl;
    }

    public String getPortraitUrl() {
        return portraitUrl;
    }

    public void setPortraitUrl(String portraitUrl) {
        this.portraitUrl = portraitUrl;
    }
}
