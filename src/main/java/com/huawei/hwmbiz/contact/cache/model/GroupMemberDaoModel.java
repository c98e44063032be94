package com.huawei.hwmbiz.contact.cache.model;

/**
 * A row of the private DB's group member table.
 */
public class GroupMemberDaoModel {
    private String groupid;
    private String userid;
    private String account;
    private String showaccount;

    public String getAccount() {
        return account;
    }

    public String getShowaccount() {
        return showaccount;
    }
}
