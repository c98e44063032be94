package com.huawei.hwmconf.sdk.dao.model;

public class CallRecordDaoModel {
}
