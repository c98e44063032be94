/*
 * Describes one approval template inside a group: its name, approval type, owning group id,
 * fixed-template flag and logo URL. Every field is a String, set and read through plain accessors.
 */
package com.synefen.bbdpro.bbd_lin.company.adapter.approvalBean;

public class ApproveTempList {
    private String name;
    private String approveType;
    /**
     * Text form of the owning group's id, which ApproveGroupList stores as a long.
     */
    private String approveGroupId;
    private String isFixedTemp ;
    private String logoUrl;

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setApproveType(String approveType) {
        this.approveType = approveType;
    }

    public String getApproveType() {
        return approveType;
    }

    public void setApproveGroupId(String approveGroupId) {
        this.approveGroupId = approveGroupId;
    }

    public String getApproveGroupId() {
        return approveGroupId;
    }

    public void setIsFixedTemp(String isFixedTemp) {
        this.isFixedTemp = isFixedTemp;
    }

    public String getIsFixedTemp() {
        return isFixedTemp;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public String getLogoUrl() {
        return logoUrl;
    }
}
