// Stand-in for the CloudLink permission library (com.huawei.clpermission), which is not served:
// told when the requested permissions are granted.
package com.huawei.clpermission;

public interface CLPPermissionGrentListener {
    void onGrant();
}
