/*
 * Lifecycle hooks for a micro service: on creation it keeps the given Context and passes it to
 * GHContextManager, while start and destroy only write a debug log.
 */
package com.huawei.hwmclink;

import android.content.Context;
import android.util.Log;

import com.huawei.hwmfoundation.microservice.HCMicroService;

public class GHMicroService implements HCMicroService {

    public static final String TAG = "GHMicroService";

    private Context mContext;

    @Override
    public void serviceDidCreated(Context context) {
        Log.d(TAG, "serviceDidCreated");
        this.mContext = context;

        GHContextManager.getInstance().setContext(mContext);
    }

    @Override
    public void startService() {
        Log.d(TAG, "startService");
    }

    @Override
    public void serviceWillDestroy() {
        Log.d(TAG, "serviceWillDestroy");
    }
}
