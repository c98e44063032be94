package com.huawei.hwmfoundation.depency;

/**
 * Tells where the logs are written.
 */
public interface ILoggerHandle {
    String getLogPath();
}
