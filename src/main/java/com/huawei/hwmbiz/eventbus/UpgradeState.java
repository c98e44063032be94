/*
 * Immutable wrapper around one UpgradeInfoModel, the same model type UpgradeApi.checkUpgrade
 * emits. The reference is stored as given.
 */
package com.huawei.hwmbiz.eventbus;

public class UpgradeState {
    private final com.huawei.hwmbiz.login.model.UpgradeInfoModel upgradeInfoModel;

    public UpgradeState(com.huawei.hwmbiz.login.model.UpgradeInfoModel upgradeInfoModel) {
        this.upgradeInfoModel = upgradeInfoModel;
    }

    public com.huawei.hwmbiz.login.model.UpgradeInfoModel getUpgradeInfoModel() {
        return upgradeInfoModel;
    }
}
