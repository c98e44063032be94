/*
 * Mutable record describing one service entry: type, code, name, logo, link, a display flag, an
 * ordering number and creation and update dates. Every accessor is a plain getter or setter with
 * no validation or defaults beyond Java's own.
 */
package com.synefen.bbdpro.modle.company;

import java.util.Date;

public class ServiceList {

    private String appServiceType;
    /**
     * Date objects are stored and returned by reference, so mutating a Date obtained from the
     * getter also changes this record.
     */
    private Date createTime;
    private String displayStatic;
    private String linkUrl;
    private String logo;
    private String scode;
    /**
     * Primitive int, zero when unset; this class does not sort or compare by it.
     */
    private int seq;
    private String sname;
    private Date updateTime;
    public void setAppServiceType(String appServiceType) {
        this.appServiceType = appServiceType;
    }
    public String getAppServiceType() {
        return appServiceType;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }
    public Date getCreateTime() {
        return createTime;
    }

    public void setDisplayStatic(String displayStatic) {
        this.displayStatic = displayStatic;
    }
    public String getDisplayStatic() {
        return displayStatic;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }
    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }
    public String getLogo() {
        return logo;
    }

    public void setScode(String scode) {
        this.scode = scode;
    }
    public String getScode() {
        return scode;
    }

    public void setSeq(int seq) {
        this.seq = seq;
    }
    public int getSeq() {
        return seq;
    }

    public void setSname(String sname) {
        this.sname = sname;
    }
    public String getSname() {
        return sname;
    }

    public void setUpdateTime(Date updateTime) {
        this.updateTime = updateTime;
    }
    public Date getUpdateTime() {
        return updateTime;
    }

}
