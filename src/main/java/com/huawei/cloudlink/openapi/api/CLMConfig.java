package com.huawei.cloudlink.openapi.api;

public class CLMConfig {
}
