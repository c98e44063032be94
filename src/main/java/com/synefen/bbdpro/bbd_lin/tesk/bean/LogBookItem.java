/*
 * Holds one log entry's feedback text, image address, creation time and author name as strings
 * exactly as set; LogBookAdapter reads all four and treats a null or empty image address as no
 * photo.
 */
package com.synefen.bbdpro.bbd_lin.tesk.bean;

public class LogBookItem {
    private String feedbackContent;
    private String imageUrl;
    private String createTime;
    private String perName;

    public String getFeedbackContent() {
        return feedbackContent;
    }

    public void setFeedbackContent(String feedbackContent) {
        this.feedbackContent = feedbackContent;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getPerName() {
        return perName;
    }

    public void setPerName(String perName) {
        this.perName = perName;
    }
}
