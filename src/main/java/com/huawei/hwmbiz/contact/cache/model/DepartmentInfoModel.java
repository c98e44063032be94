/*
 * Describes one department node of a tree: its code, name and parent code, the leafNode and
 * selfNode flags, and the codes of its child departments.
 */
package com.huawei.hwmbiz.contact.cache.model;

public class DepartmentInfoModel {
    /**
     * Strings default to empty, both flags to false, and childDeptsCode to null until set.
     */
    private String deptCode = "";
    private String deptName = "";
    private String parentCode = "";
    private boolean leafNode;
    private boolean selfNode;
    /**
     * Children are held by code, not as objects, so walking down the tree means looking up each
     * code; the list is stored by reference.
     */
    private java.util.List<String> childDeptsCode;

    public String getDeptCode() {
        return deptCode;
    }

    public void setDeptCode(String deptCode) {
        this.deptCode = deptCode;
    }

    public String getDeptName() {
        return deptName;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    public String getParentCode() {
        return parentCode;
    }

    public void setParentCode(String parentCode) {
        this.parentCode = parentCode;
    }

    public boolean isLeafNode() {
        return leafNode;
    }

    public void setLeafNode(boolean leafNode) {
        this.leafNode = leafNode;
    }

    public boolean isSelfNode() {
        return selfNode;
    }

    public void setSelfNode(boolean selfNode) {
        this.selfNode = selfNode;
    }

    public java.util.List<String> getChildDeptsCode() {
        return childDeptsCode;
    }

    public void setChildDeptsCode(java.util.List<String> childDeptsCode) {
        this.childDeptsCode = childDeptsCode;
    }
}
