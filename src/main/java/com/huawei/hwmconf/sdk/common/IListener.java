package com.huawei.hwmconf.sdk.common;

/**
 * Marker for the SDK's listener interfaces.
 */
public interface IListener {
}
