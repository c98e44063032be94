/*
 * Receives API hook events and logs each one under the UT_api tag. Success and failure are also
 * sent to the UTHandle through addApiUserTack, with the API, the time value and a "success" or
 * "failed" label; start is only logged.
 */
package com.huawei.cloudlink.applicationDI;

import com.huawei.cloudlink.ut.UTHandle;
import com.huawei.hwmfoundation.hook.ApiHookListener;
import com.huawei.hwmfoundation.hook.model.Api;
import com.huawei.hwmlogger.HCLog;

public class ApiHookHandle implements ApiHookListener {

    private UTHandle utHandle;

    public ApiHookHandle(UTHandle utHandle) {
        this.utHandle = utHandle;
    }

    @Override
    public void onStart(Api api) {
        HCLog.i("UT_api", "name: " + api.getApiName() + " start");
    }

    @Override
    public void onSuccess(Api api, long time, Object response) {
        utHandle.addApiUserTack(api, time, "success");
        HCLog.i("UT_api", "name: " + api.getApiName() + " success");
    }

    @Override
    public void onFailed(Api api, long time, Object response) {
        utHandle.addApiUserTack(api, time, "failed");
        HCLog.i("UT_api", "name: " + api.getApiName() + " failed");
    }
}
