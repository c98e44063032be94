/*
 * Holds a banner's image address and link address as plain strings, with no checks on either
 * value.
 */
package com.synefen.bbdpro.bbd_lin.message.bean;

public class BannerItem {
    private String imgurl;
    private String linkurl;

    public String getImgurl() {
        return imgurl;
    }

    public void setImgurl(String imgurl) {
        this.imgurl = imgurl;
    }

    public String getLinkurl() {
        return linkurl;
    }

    public void setLinkurl(String linkurl) {
        this.linkurl = linkurl;
    }
}
