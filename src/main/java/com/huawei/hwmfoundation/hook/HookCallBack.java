/*
 * Wraps a caller's HwmCallback so that each result is first delivered to it and then reported to
 * ApiHookDispatcher with the owning Api.
 */
package com.huawei.hwmfoundation.hook;

import com.huawei.hwmfoundation.callback.HwmCallback;
import com.huawei.hwmfoundation.hook.model.Api;

public class HookCallBack<T> implements HwmCallback<T> {

    private HwmCallback hwmCallback;
    private Api api;

    public HookCallBack(Api api, HwmCallback hwmCallback) {
        this.api = api;
        this.hwmCallback = hwmCallback;
    }

    @Override
    public void onSuccess(T result) {
        if (hwmCallback != null) {
            hwmCallback.onSuccess(result);
            ApiHookDispatcher.dispatchSuccess(api, result);
        }
    }

    @Override
    public void onFailed(int code, String reason) {
        if (hwmCallback != null) {
            hwmCallback.onFailed(code, reason);
            // Only the numeric code is reported as the failure result, not the reason string. With
            // a null wrapped callback, neither delivery nor dispatch happens.
            ApiHookDispatcher.dispatchFailed(api, code);
        }
    }
}
