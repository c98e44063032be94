/*
 * A holder around one list of conferences, which is the shape both DAO classes store as JSON.
 */
package com.huawei.hwmconf.sdk.dao.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The join history, oldest first.
 */
public class ConfListDaoModel {
    /**
     * Starts empty, so a fresh model holds no conferences.
     */
    private List<ConfInfoDaoModel> confInfoDaoModels = new ArrayList<>();

    public List<ConfInfoDaoModel> getConfInfoDaoModels() {
        return confInfoDaoModels;
    }

    public void setConfInfoDaoModels(List<ConfInfoDaoModel> confInfoDaoModels) {
        this.confInfoDaoModels = confInfoDaoModels;
    }
}
