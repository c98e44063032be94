/*
 * Gson model of one named category with its list of ServiceList entries. A missing serviceList key
 * leaves the getter null rather than an empty list, so iterate only after a null check.
 */
package com.synefen.bbdpro.modle.company;

import com.google.gson.annotations.Expose;

import java.util.List;

public class categoryList {
    @Expose
    private String categoryName;
    @Expose
    private List<ServiceList> serviceList;

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public List<ServiceList> getServiceList() {
        return serviceList;
    }

    public void setServiceList(List<ServiceList> serviceList) {
        this.serviceList = serviceList;
    }
}
