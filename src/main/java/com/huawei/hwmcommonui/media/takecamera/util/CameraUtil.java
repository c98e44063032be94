package com.huawei.hwmcommonui.media.takecamera.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.huawei.hwmfoundation.utils.FileUtil;
import com.huawei.hwmfoundation.utils.StringUtil;

import java.io.File;

/**
 * Puts what the camera took into the gallery.
 */
public class CameraUtil {
    private CameraUtil() {
    }

    /**
     * Copies the file into the pictures folder under the name and has the media scanner add it.
     *
     * @return whether the copy was made
     */
    public static boolean saveToGallery(Context context, String path, String name) {
        if (StringUtil.isEmpty(path) || !FileUtil.isFileExist(path)) {
            return false;
        }
        File dir = context.getExternalFilesDir(android.os.Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = new File(context.getFilesDir(), "Pictures");
        }
        File target = new File(dir, name);
        if (!FileUtil.getfileOpt().copyFile(path, target.getAbsolutePath())) {
            return false;
        }
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(target)));
        return true;
    }
}
