package com.huawei.cloudlink.openapi.api.param;

public enum LoginAuthType {
    Account_And_Password,
    Huawei_Account_Accessoken
}
