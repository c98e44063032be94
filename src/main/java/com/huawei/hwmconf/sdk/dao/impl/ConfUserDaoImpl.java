package com.huawei.hwmconf.sdk.dao.impl;

public class ConfUserDaoImpl {
}
