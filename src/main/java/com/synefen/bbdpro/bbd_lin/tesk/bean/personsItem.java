/*
 * A mutable holder of one person's id, name, phone, photo URL and role, plus a flag, each exposed
 * through a plain getter and setter.
 */
package com.synefen.bbdpro.bbd_lin.tesk.bean;

public class personsItem {
    private String perId;
    private String perName;
    private String mobilePhone;
    private String photoUrl;
    private String roleName;
    /**
     * Primitive, so an instance whose setter was never called reads false, while the five String
     * fields read null; the getter is named getInCharge rather than isInCharge.
     */
    private boolean inCharge;

    public String getPerId() {
        return perId;
    }

    public void setPerId(String perId) {
        this.perId = perId;
    }

    public String getPerName() {
        return perName;
    }

    public void setPerName(String perName) {
        this.perName = perName;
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

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public boolean getInCharge() {
        return inCharge;
    }

    public void setInCharge(boolean inCharge) {
        this.inCharge = inCharge;
    }
}
