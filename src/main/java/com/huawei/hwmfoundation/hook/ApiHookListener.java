package com.huawei.hwmfoundation.hook;

import com.huawei.hwmfoundation.hook.model.Api;

/**
 * Hears each biz API call that goes through a hook proxy.
 */
public interface ApiHookListener {
    void onStart(Api api);

    void onSuccess(Api api, long time, Object response);

    void onFailed(Api api, long time, Object response);
}
