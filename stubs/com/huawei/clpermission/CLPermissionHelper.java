// Stand-in for the CloudLink permission library (com.huawei.clpermission), which is not served:
// permission checks by Android permission name or by the library's permission type names.
package com.huawei.clpermission;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

public class CLPermissionHelper {
    private CLPermissionHelper() {
    }

    /**
     * Android permissions of a type: CAMERA_PERMISSION, AUDIO_PERMISSION,
     * AUDIO_AND_CAMERA_PERMISSION, STORAGE_PERMISSION; none for another name.
     */
    public static String[] convertPermissionType2Perm(String type) {
        if ("CAMERA_PERMISSION".equals(type)) {
            return new String[] {Manifest.permission.CAMERA};
        }
        if ("AUDIO_PERMISSION".equals(type)) {
            return new String[] {Manifest.permission.RECORD_AUDIO};
        }
        if ("AUDIO_AND_CAMERA_PERMISSION".equals(type)) {
            return new String[] {Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA};
        }
        if ("STORAGE_PERMISSION".equals(type)) {
            return new String[] {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        }
        return new String[0];
    }

    public static boolean hasPermissionWithPerm(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean hasPermissionWithType(Context context, String type) {
        String[] perms = convertPermissionType2Perm(type);
        for (String perm : perms) {
            if (!hasPermissionWithPerm(context, perm)) {
                return false;
            }
        }
        return perms.length > 0;
    }
}
