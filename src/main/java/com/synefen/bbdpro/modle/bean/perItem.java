/*
 * Value holder for one person entry whose equality and hash code compare all four string fields,
 * so two entries built from the same data count as the same element in sets and maps. Changing a
 * field after the entry is placed in a hash-based collection changes its hash.
 */
package com.synefen.bbdpro.modle.bean;

public class perItem {
    String perId;
    String photoUrl;
    String mobilePhone;
    String name;

    public String getPerId() {
        return perId;
    }

    public void setPerId(String perId) {
        this.perId = perId;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public String getMobilePhone() {
        return mobilePhone;
    }

    public void setMobilePhone(String mobilePhone) {
        this.mobilePhone = mobilePhone;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Requires an exact class match, so a subclass instance never equals a perItem; then each
     * field pair must be both null or equal by String.equals.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        perItem perItem = (perItem) o;

        // The ternary treats two nulls as equal and null against non-null as unequal, without ever
        // calling equals on a null reference.
        if (perId != null ? !perId.equals(perItem.perId) : perItem.perId != null) return false;
        if (photoUrl != null ? !photoUrl.equals(perItem.photoUrl) : perItem.photoUrl != null)
            return false;
        if (mobilePhone != null ? !mobilePhone.equals(perItem.mobilePhone) : perItem.mobilePhone != null)
            return false;
        return name != null ? name.equals(perItem.name) : perItem.name == null;
    }

    /**
     * Folds the field hashes in the same order equals checks them, with 0 for null, so equal
     * objects always get equal hashes.
     */
    @Override
    public int hashCode() {
        // Each later step multiplies by 31 and adds the next hash; with perId "a" (hash 97) and
        // the rest null the result is 97 * 31 * 31 * 31 = 2889727.
        int result = perId != null ? perId.hashCode() : 0;
        result = 31 * result + (photoUrl != null ? photoUrl.hashCode() : 0);
        result = 31 * result + (mobilePhone != null ? mobilePhone.hashCode() : 0);
        result = 31 * result + (name != null ? name.hashCode() : 0);
        return result;
    }
}
