// Stand-in for the CloudLink permission library (com.huawei.clpermission), which is not served:
// hears the outcome of CLEasyPermission.request.
package com.huawei.clpermission;

import java.util.Map;

public interface CLPermissionRequestListener {
    void onGrant(Map<String, CLGrantResult> grantResults, int requestCode);

    void onCancel(String permission);
}
