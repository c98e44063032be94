package com.synefen.bbdpro.modle.huaweipersonlist;

import com.google.gson.annotations.Expose;

/**
 * Gson model of one person whose identity is perId alone: equals and hashCode read nothing else.
 * Two records with the same perId but different names are therefore equal. Changing perId through
 * the setter while the object sits in a HashSet or HashMap key breaks later lookups.
 */
public class Datum {
    @Expose
    private String perId;
    @Expose
    private String name;
    @Expose
    private String mobilePhone;
    @Expose
    private String photoUrl;
    @Expose
    private String huaweiSipName;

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

    public String getHuaweiSipName() {
        return huaweiSipName;
    }

    public void setHuaweiSipName(String huaweiSipName) {
        this.huaweiSipName = huaweiSipName;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Datum)) return false;
        // A null perId matches only the same reference, never another instance, even one whose
        // perId is also null. Example: two objects that both have perId "7" are equal.
        return perId != null && perId.equals(((Datum) o).perId);
    }

    @Override
    public int hashCode() {
        // A null perId hashes to 0. This stays consistent with equals, because equal distinct
        // objects always share a non-null perId.
        return perId == null ? 0 : perId.hashCode();
    }
}
