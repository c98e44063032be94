package com.huawei.hwmconf.sdk.dao.model;

/**
 * A conference in the join history: its name and id.
 */
public class ConfInfoDaoModel {
    private String confName;
    private String confId;

    public ConfInfoDaoModel(String confName, String confId) {
        this.confName = confName;
        this.confId = confId;
    }

    public String getConfName() {
        return confName;
    }

    public String getConfId() {
        return confId;
    }
}
