/*
 * Plain bean for one comment: an author name, content, createTime, a pictureUrl and a portraitUrl.
 * createTime is a String, so sorting comments by time requires parsing it or a format that sorts
 * correctly as text. There are no annotations or checks.
 */
package com.synefen.bbdpro.modle.bean;

public class commentItem {
    private String name;
    private String content;
    private String createTime;
    private String pictureUrl;
    private String portraitUrl;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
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
