/*
 * Carries one message record as plain string fields with getters and setters, and does no parsing
 * or validation of its own; the read state, send time and type codes are kept exactly as they were
 * set.
 */
package com.synefen.bbdpro.bbd_lin.message.bean;

public class messagelist {
    /**
     * With no explicit constructor, every field of a new instance is null until its setter runs.
     */
    private String id;
    private String title;
    private String content;
    private String sendTime;
    /**
     * The read state is text, so any check against it is a string comparison rather than a boolean
     * test.
     */
    private String isRead;
    private String messageType;
    private String approveType;
    private String approveApplyId;
    private String objectId;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getSendTime() {
        return sendTime;
    }

    public void setSendTime(String sendTime) {
        this.sendTime = sendTime;
    }

    public String getIsRead() {
        return isRead;
    }

    public void setIsRead(String isRead) {
        this.isRead = isRead;
    }

    public String getMessageType() {
        return messageType;
    }

    public void setMessageType(String messageType) {
        this.messageType = messageType;
    }

    public String getApproveType() {
        return approveType;
    }

    public void setApproveType(String approveType) {
        this.approveType = approveType;
    }

    public String getApproveApplyId() {
        return approveApplyId;
    }

    public void setApproveApplyId(String approveApplyId) {
        this.approveApplyId = approveApplyId;
    }

    public String getObjectId() {
        return objectId;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }
}
