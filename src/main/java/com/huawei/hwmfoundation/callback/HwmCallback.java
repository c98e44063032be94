package com.huawei.hwmfoundation.callback;

/**
 * Result of an asynchronous call.
 */
public interface HwmCallback<T> {
    void onSuccess(T result);

    void onFailed(int retCode, String desc);
}
