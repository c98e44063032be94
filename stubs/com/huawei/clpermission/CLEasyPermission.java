// Stand-in for the CloudLink permission library (com.huawei.clpermission), which is not served:
// there is no system dialog here, so a request reports at once what the platform has granted.
package com.huawei.clpermission;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.ActivityCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CLEasyPermission {
    private final Context context;
    private final List<String> permissions = new ArrayList<>();
    private int requestCode;

    private CLEasyPermission(Context context) {
        this.context = context;
    }

    public static CLEasyPermission with(Context context) {
        return new CLEasyPermission(context);
    }

    public CLEasyPermission addPermission(String permission) {
        permissions.add(permission);
        return this;
    }

    public CLEasyPermission addPermissions(String[] perms) {
        if (perms != null) {
            permissions.addAll(Arrays.asList(perms));
        }
        return this;
    }

    public CLEasyPermission setRequestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    public void request(CLPermissionRequestListener listener) {
        Map<String, CLGrantResult> results = new LinkedHashMap<>();
        for (String permission : permissions) {
            results.put(permission, CLPermissionHelper.hasPermissionWithPerm(context, permission)
                ? CLGrantResult.GRANT : CLGrantResult.DENIED);
        }
        if (listener != null) {
            listener.onGrant(results, requestCode);
        }
    }

    /**
     * Whether the permission was refused without "don't ask again", so a reason may be shown.
     */
    public static boolean shouldShowRationalDialog(Activity activity, String permission) {
        return ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
    }
}
