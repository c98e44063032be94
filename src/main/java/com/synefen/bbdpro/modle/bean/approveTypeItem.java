/*
 * Plain bean pairing an approveType code with a display name. It has no annotations and no checks,
 * so either field may be null.
 */
package com.synefen.bbdpro.modle.bean;

public class approveTypeItem {
    private String approveType;
    private String name;

    public String getApproveType() {
        return approveType;
    }

    public void setApproveType(String approveType) {
        this.approveType = approveType;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
