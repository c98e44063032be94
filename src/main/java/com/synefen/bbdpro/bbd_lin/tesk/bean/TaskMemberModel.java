/*
 * A serializable holder of an id, a region name and two sorting keys, with one getter and setter
 * per field and no logic linking them.
 */
package com.synefen.bbdpro.bbd_lin.tesk.bean;

import java.io.Serializable;

public class TaskMemberModel implements Serializable {
    private String id;
    private String regionName;
    /**
     * Set independently of regionName and sortLetters; nothing here derives one from another.
     */
    private String pinYin;
    private String sortLetters;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getRegionName() {
        return regionName;
    }

    public void setRegionName(String regionName) {
        this.regionName = regionName;
    }

    public String getPinYin() {
        return pinYin;
    }

    public void setPinYin(String pinYin) {
        this.pinYin = pinYin;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }
}
