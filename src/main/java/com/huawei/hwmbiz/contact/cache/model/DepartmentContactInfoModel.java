/*
 * Holds one department's member counts and member lists. They are split two ways: all levels
 * against the current level, and terminals against ordinary members against the total. Every count
 * has a matching list, yet the setters store each value independently, so a count need not equal
 * its list's size, and a total need not equal the terminal count plus the ordinary count.
 */
package com.huawei.hwmbiz.contact.cache.model;

public class DepartmentContactInfoModel {
    /**
     * The code of the department these numbers belong to; empty string until set.
     */
    private String deptCode = "";
    /**
     * Counts start at zero and lists start null, so a reader must handle null lists on a model
     * that was only partly filled.
     */
    private int allLevelTerminalCount;
    private int allLevelOrdinaryCount;
    /**
     * The totals are stored, not computed: if the terminal count is 3 and the ordinary count is 5,
     * the total count is still whatever was set, 0 by default.
     */
    private int allLevelTotalCount;
    private int currentLevelTerminalCount;
    private int currentLevelOrdinaryCount;
    private int currentLevelTotalCount;
    /**
     * Lists are stored and returned as the same reference, so a caller changing a list it passed
     * in or got back changes this model's contents too.
     */
    private java.util.List<CorporateContactInfoModel> allLevelTerminalList;
    private java.util.List<CorporateContactInfoModel> allLevelOrdinaryList;
    /**
     * The total lists are held apart from the terminal and ordinary lists rather than joined from
     * them.
     */
    private java.util.List<CorporateContactInfoModel> allLevelTotalList;
    private java.util.List<CorporateContactInfoModel> currentLevelTerminalList;
    private java.util.List<CorporateContactInfoModel> currentLevelOrdinaryList;
    private java.util.List<CorporateContactInfoModel> currentLevelTotalList;

    public String getDeptCode() {
        return deptCode;
    }

    public void setDeptCode(String deptCode) {
        this.deptCode = deptCode;
    }

    public int getAllLevelTerminalCount() {
        return allLevelTerminalCount;
    }

    public void setAllLevelTerminalCount(int allLevelTerminalCount) {
        this.allLevelTerminalCount = allLevelTerminalCount;
    }

    public int getAllLevelOrdinaryCount() {
        return allLevelOrdinaryCount;
    }

    public void setAllLevelOrdinaryCount(int allLevelOrdinaryCount) {
        this.allLevelOrdinaryCount = allLevelOrdinaryCount;
    }

    public int getAllLevelTotalCount() {
        return allLevelTotalCount;
    }

    public void setAllLevelTotalCount(int allLevelTotalCount) {
        this.allLevelTotalCount = allLevelTotalCount;
    }

    public int getCurrentLevelTerminalCount() {
        return currentLevelTerminalCount;
    }

    public void setCurrentLevelTerminalCount(int currentLevelTerminalCount) {
        this.currentLevelTerminalCount = currentLevelTerminalCount;
    }

    public int getCurrentLevelOrdinaryCount() {
        return currentLevelOrdinaryCount;
    }

    public void setCurrentLevelOrdinaryCount(int currentLevelOrdinaryCount) {
        this.currentLevelOrdinaryCount = currentLevelOrdinaryCount;
    }

    public int getCurrentLevelTotalCount() {
        return currentLevelTotalCount;
    }

    public void setCurrentLevelTotalCount(int currentLevelTotalCount) {
        this.currentLevelTotalCount = currentLevelTotalCount;
    }

    public java.util.List<CorporateContactInfoModel> getAllLevelTerminalList() {
        return allLevelTerminalList;
    }

    public void setAllLevelTerminalList(java.util.List<CorporateContactInfoModel> allLevelTerminalList) {
        this.allLevelTerminalList = allLevelTerminalList;
    }

    public java.util.List<CorporateContactInfoModel> getAllLevelOrdinaryList() {
        return allLevelOrdinaryList;
    }

    public void setAllLevelOrdinaryList(java.util.List<CorporateContactInfoModel> allLevelOrdinaryList) {
        this.allLevelOrdinaryList = allLevelOrdinaryList;
    }

    public java.util.List<CorporateContactInfoModel> getAllLevelTotalList() {
        return allLevelTotalList;
    }

    public void setAllLevelTotalList(java.util.List<CorporateContactInfoModel> allLevelTotalList) {
        this.allLevelTotalList = allLevelTotalList;
    }

    public java.util.List<CorporateContactInfoModel> getCurrentLevelTerminalList() {
        return currentLevelTerminalList;
    }

    public void setCurrentLevelTerminalList(java.util.List<CorporateContactInfoModel> currentLevelTerminalList) {
        this.currentLevelTerminalList = currentLevelTerminalList;
    }

    public java.util.List<CorporateContactInfoModel> getCurrentLevelOrdinaryList() {
        return currentLevelOrdinaryList;
    }

    public void setCurrentLevelOrdinaryList(java.util.List<CorporateContactInfoModel> currentLevelOrdinaryList) {
        this.currentLevelOrdinaryList = currentLevelOrdinaryList;
    }

    public java.util.List<CorporateContactInfoModel> getCurrentLevelTotalList() {
        return currentLevelTotalList;
    }

    public void setCurrentLevelTotalList(java.util.List<CorporateContactInfoModel> currentLevelTotalList) {
        this.currentLevelTotalList = currentLevelTotalList;
    }
}
