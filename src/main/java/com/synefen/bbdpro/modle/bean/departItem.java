/*
 * Mutable holder for one department record: an identifier, a display name and a head count, each
 * read and written through a plain getter and setter with no checks.
 */
package com.synefen.bbdpro.modle.bean;

public class departItem {
    String departId;

    /**
     * Primitive int, so a record whose count was never set reports zero rather than null.
     */
    int personCount;
    String departName;

    public String getDepartId() {
        return departId;
    }

    public void setDepartId(String departId) {
        this.departId = departId;
    }

    public int getPersonCount() {
        return personCount;
    }

    public void setPersonCount(int personCount) {
        this.personCount = personCount;
    }

    public String getDepartName() {
        return departName;
    }

    public void setDepartName(String departName) {
        this.departName = departName;
    }


}
