/*
 * Plain bean pairing a leaveType code with its display name. It has no annotations or checks, so
 * either field may be null.
 */
package com.synefen.bbdpro.modle.bean;

public class leavetypebeen {
    private String leaveType;
    private String name;

    public String getLeaveType() {
        return leaveType;
    }

    public void setLeaveType(String leaveType) {
        this.leaveType = leaveType;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
