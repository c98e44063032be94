/*
 * Plain bean for one person: perId, name and portraitUrl. Nothing validates these fields, and
 * equals is not overridden, so two instances are equal only when they are the same object.
 */
package com.synefen.bbdpro.modle.bean;

public class ccItem {
    private String perId;
    private String name;
    private String portraitUrl;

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

    public String getPortraitUrl() {
        return portraitUrl;
    }

    public void setPortraitUrl(String portraitUrl) {
        this.portraitUrl = portraitUrl;
    }
}
