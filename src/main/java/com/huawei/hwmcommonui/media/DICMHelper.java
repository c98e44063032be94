/*
 * Copies an image file into the app's camera directory under a new timestamped name, then
 * broadcasts a media-scanner request so gallery apps can list the copy. saveImageToGallery stores
 * the path and listener in fields, and saveImage reads them later, after a storage-permission
 * request if one is needed. Results are onSuccess(0), or onFailed with -1 for a path without an
 * extension, -2 for a missing file, or -3 for a denied permission.
 */
package com.huawei.hwmcommonui.media;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.huawei.clpermission.CLEasyPermission;
import com.huawei.clpermission.CLGrantResult;
import com.huawei.clpermission.CLPermissionHelper;
import com.huawei.clpermission.CLPermissionRequestListener;
import com.huawei.hwmfoundation.callback.HwmCallback;
import com.huawei.hwmfoundation.utils.FileUtil;

import java.io.File;
import java.util.Map;

public class DICMHelper {

    private final static int saveImageRequestCode = 13435;

    private String mPath;

    private Activity mActivity;

    private HwmCallback completeListener;

    public DICMHelper(Activity activity) {
        super();
        this.mActivity = activity;
    }

    public void saveImageToGallery(String path, HwmCallback<Integer> completeListener) {
        // Kept in fields because the permission callback runs later; a second call before it fires
        // replaces the first path and listener.
        this.completeListener = completeListener;
        this.mPath = path;
        if (permissionsGranted()) {
            saveImage();
        } else {
            // The permission request is posted to the UI thread, so callers may be on another
            // thread; when permission is already held, the copy runs on the caller's thread.
            mActivity.runOnUiThread(() -> requestPermission("STORAGE_PERMISSION", saveImageRequestCode));
        }
    }

    private void requestPermission(String permission, int requestCode) {
        String[] reqPerm = CLPermissionHelper.convertPermissionType2Perm(permission);
        CLEasyPermission.with(mActivity)
                .addPermissions(reqPerm)
                .setRequestCode(requestCode)
                .request(new CLPermissionRequestListener() {
                    @Override
                    public void onGrant(Map<String, CLGrantResult> grantResults, int requestCode) {
                        if (permissionsGranted()) {
                            saveImage();
                        } else {
                            completeListener.onFailed(-3, "permission denied!");
                        }
                    }

                    @Override
                    public void onCancel(String permission) {

                    }
                });
    }

    private void saveImage() {
        // The suffix keeps its dot: /sdcard/a/photo.jpg gives .jpg and a target of
        // <cameraDir>/picture_<millis>.jpg; a path with no dot gives an empty suffix and fails
        // with -1.
        int dotIndex = mPath.lastIndexOf(".");
        String suffix = dotIndex < 0 ? "" : mPath.substring(dotIndex);
        if (!TextUtils.isEmpty(suffix)) {
            if (!FileUtil.getfileOpt().isExist(mPath)) {
                completeListener.onFailed(-2, "file is not exist");
                return;
            }

            String targetPath = MediaConfig.getCameraDir(mActivity.getApplication())
                    + File.separator
                    + "picture_"
                    + System.currentTimeMillis()
                    + suffix;
            FileUtil.getfileOpt().copyFile(mPath, targetPath);
            mActivity.getApplicationContext()
                    .sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(targetPath))));
            completeListener.onSuccess(0);
        } else {
            completeListener.onFailed(-1, "type error");
        }

    }

    private boolean permissionsGranted() {
        return CLPermissionHelper.hasPermissionWithType(mActivity, "STORAGE_PERMISSION");
    }
}
