/*
 * Describes one approval group: its id, name, type, fixed-group flag, session and company ids,
 * sort order, and creator and updater with timestamps. It nests the approval templates that belong
 * to the group as a list of ApproveTempList. All state is plain fields with paired getters and
 * setters, so a mapper can fill it from data.
 */
package com.synefen.bbdpro.bbd_lin.company.adapter.approvalBean;

import java.util.Date;
import java.util.List;

public class ApproveGroupList {
    private String updateBy;
    private String name;
    /**
     * Nested templates; each ApproveTempList carries its own approveGroupId pointing back to a
     * group.
     */
    private List<ApproveTempList> approveTempList ;
    private String sessionId;
    /**
     * Stored as a long here but as a String on ApproveTempList, so matching a template to its
     * group needs a type conversion.
     */
    private long approveGroupId;
    private String approveGroupType;
    /**
     * A String flag, not a boolean, so its values come as text from the data source.
     */
    private String isFixedGroup;
    private String createBy;
    /**
     * Timestamps are java.util.Date objects, so the mapper filling this bean must parse the source
     * format into a Date.
     */
    private Date createTime;
    private String comId;
    /**
     * Primitive int, so it defaults to 0 when absent.
     */
    private int seq;

    private Date updateTime;

    public void setUpdateTime(Date updateTime) {
        this.updateTime = updateTime;
    }

    public Date getUpdateTime() {
        return updateTime;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setApproveGroupId(long approveGroupId) {
        this.approveGroupId = approveGroupId;
    }

    public long getApproveGroupId() {
        return approveGroupId;
    }

    public void setApproveGroupType(String approveGroupType) {
        this.approveGroupType = approveGroupType;
    }

    public String getApproveGroupType() {
        return approveGroupType;
    }

    public void setIsFixedGroup(String isFixedGroup) {
        this.isFixedGroup = isFixedGroup;
    }

    public String getIsFixedGroup() {
        return isFixedGroup;
    }

    public void setCreateBy(String createBy) {
        this.createBy = createBy;
    }

    public String getCreateBy() {
        return createBy;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public void setUpdateBy(String updateBy) {
        this.updateBy = updateBy;
    }

    public String getUpdateBy() {
        return updateBy;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setApproveTempList(List<ApproveTempList> approveTempList) {
        this.approveTempList = approveTempList;
    }

    public List<ApproveTempList> getApproveTempList() {
        return approveTempList;
    }

    public void setComId(String comId) {
        this.comId = comId;
    }

    public String getComId() {
        return comId;
    }

    public void setSeq(int seq) {
        this.seq = seq;
    }

    public int getSeq() {
        return seq;
    }
}
