package com.huawei.hwmfoundation.microservice;

import android.content.Context;

/**
 * A module of the SDK with a lifecycle: created with the application's context, started,
 * destroyed.
 */
public interface HCMicroService {

    void serviceDidCreated(Context context);

    void startService();

    void serviceWillDestroy();
}
