package com.huawei.cloudlink.openapi.api.param;

public class CLMResult {
}
