package com.huawei.cloudlink.applicationDI;

import com.huawei.hwmconf.sdk.SimpleCallListener;

/**
 * Process-wide call listener that HWMSdk.init adds to the call API.
 */
public class GlobalCallListener extends SimpleCallListener {
}
