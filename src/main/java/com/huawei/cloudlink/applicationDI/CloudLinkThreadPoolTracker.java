/*
 * Handles thread pool timeout warnings by writing the module, monitor point, error code and
 * message to the error log, and does nothing else with them.
 */
package com.huawei.cloudlink.applicationDI;

import com.huawei.cloudlink.sdk.threadpool.ICloudLinkThreadPoolTracker;
import com.huawei.hwmlogger.HCLog;

public class CloudLinkThreadPoolTracker implements ICloudLinkThreadPoolTracker {

    static final String TAG = CloudLinkThreadPoolTracker.class.getSimpleName();

    @Override
    public void threadTimeOutWarning(String module, String monitorPoint, String errorCode, String msg) {
        HCLog.e(TAG, "module:" + module + ",monitorPoint:" + monitorPoint + ", errorCode:" + errorCode + ", msg: " +
                msg);
    }
}
