/*
 * Gson model of one person: perId, name, mobilePhone and photoUrl, all strings. Unlike the person
 * Datum that has a SIP-name field, it overrides neither equals nor hashCode, so two instances with
 * the same perId are not equal.
 */
package com.synefen.bbdpro.modle.bean;

import com.google.gson.annotations.Expose;

public class perserItem {
    @Expose
    private String perId;
    @Expose
    private String name;
    @Expose
    private String mobilePhone;
    @Expose
    private String photoUrl;

    public String getPerId() {
        return perId;
    }

    public void setPerId(String perId) {
        this.perId = perId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMobilePhone() {
        return mobilePhone;
    }

    public void setMobilePhone(String mobilePhone) {
        this.mobilePhone = mobilePhone;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }
}
