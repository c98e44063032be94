/*
 * Carries one page of address book search results: the page's index and size, the total number of
 * matches, and the members on that page. Numbers start at zero and the list is null until set. The
 * list is stored and returned by reference, and no setter checks that the list size fits pageSize
 * or totalCount.
 */
package com.huawei.hwmbiz.contact.cache.model;

public class CorporateContactInfoSearchResultModel {
    private int pageIndex;
    private int pageSize;
    private int totalCount;
    private java.util.List<CorporateContactInfoModel> corporateContactInfoModelList;

    public int getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public java.util.List<CorporateContactInfoModel> getCorporateContactInfoModelList() {
        return corporateContactInfoModelList;
    }

    public void setCorporateContactInfoModelList(java.util.List<CorporateContactInfoModel> corporateContactInfoModelList) {
        this.corporateContactInfoModelList = corporateContactInfoModelList;
    }
}
