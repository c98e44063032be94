package com.huawei.updatesdk.service.config;

/**
 * Settings of the update SDK: the custom server address used when
 * ServerConfig.ServerAddress.setUseCustomAddress(true) is set.
 */
public class UpdateSdkSettings {

    private static final UpdateSdkSettings INSTANCE = new UpdateSdkSettings();

    private String customAddress;

    public static UpdateSdkSettings getInstance() {
        return INSTANCE;
    }

    public String getCustomAddress() {
        return customAddress;
    }

    public void setCustomAddress(String customAddress) {
        this.customAddress = customAddress;
    }
}
