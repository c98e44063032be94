package com.huawei.cloudlink.sdk.threadpool;

public interface ICloudLinkThreadPoolTracker {
    void threadTimeOutWarning(String module, String monitorPoint, String errorCode, String msg);
}
