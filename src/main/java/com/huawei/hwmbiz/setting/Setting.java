package com.huawei.hwmbiz.setting;

/**
 * Holds the private config store that HWMBizSdk.init hands in.
 */
public class Setting {
    private static DBPrivateConfigApi dbPrivateConfigApi;

    public static DBPrivateConfigApi getDbPrivateConfigApi() {
        return dbPrivateConfigApi;
    }

    public static void setDbPrivateConfigApi(DBPrivateConfigApi api) {
        dbPrivateConfigApi = api;
    }
}
