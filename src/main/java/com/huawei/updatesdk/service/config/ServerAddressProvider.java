package com.huawei.updatesdk.service.config;

/**
 * The update server's default address: the system property "updatesdk.server" (ending in '/'),
 * else this machine.
 */
public class ServerAddressProvider {

    private static final ServerAddressProvider INSTANCE = new ServerAddressProvider();

    public static ServerAddressProvider getInstance() {
        return INSTANCE;
    }

    public String getDefaultAddress() {
        return System.getProperty("updatesdk.server", "http://localhost:8091/");
    }
}
