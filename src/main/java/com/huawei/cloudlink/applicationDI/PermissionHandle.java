package com.huawei.cloudlink.applicationDI;

import com.huawei.hwmfoundation.depency.IPermissionHandle;

public class PermissionHandle implements IPermissionHandle {
}
