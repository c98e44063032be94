// Stand-in for the CloudLink permission library (com.huawei.clpermission), which is not served:
// permission checks by Android permission name or by the library's permission type names.
package com.huawei.clpermission;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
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

    /**
     * The request code used for a permission type when the caller gives none, as the callers'
     * results expect them: camera 101, audio 102, storage 103, audio and camera 105; 99 for another name.
     */
    public static int getDefaultRequestCodeFromType(String type) {
        String[] types = {"CAMERA_PERMISSION", "AUDIO_PERMISSION", "STORAGE_PERMISSION", "AUDIO_AND_CAMERA_PERMISSION"};
        int[] codes = {101, 102, 103, 105};
        for (int i = 0; i < types.length; i++) {
            if (types[i].equals(type)) {
                return codes[i];
            }
        }
        return 99;
    }

    /**
     * Explains why the permission is needed; confirming asks for it again with the request code.
     */
    public static void showRequestPermissionRationale(Activity activity, String message, String confirm,
        String cancel, int theme, int requestCode, String permission) {
        new AlertDialog.Builder(activity, theme)
            .setMessage(message)
            .setPositiveButton(confirm, (dialog, which) ->
                ActivityCompat.requestPermissions(activity, new String[] {permission}, requestCode))
            .setNegativeButton(cancel, (dialog, which) -> dialog.dismiss())
            .show();
    }
}
