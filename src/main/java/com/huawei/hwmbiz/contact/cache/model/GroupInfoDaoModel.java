package com.huawei.hwmbiz.contact.cache.model;

/**
 * A row of the private DB's group table.
 */
public class GroupInfoDaoModel {
    private String groupid;
    private String groupname;
    private String owner;

    public String getGroupid() {
        return groupid;
    }
}
