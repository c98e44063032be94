package com.huawei.hwmcommonui.media;

import android.app.Application;

import com.huawei.hwmfoundation.utils.FileUtil;

import java.io.File;

/**
 * Where the camera and the picker put their files.
 */
public class MediaConfig {
    private MediaConfig() {
    }

    /**
     * The camera folder under the app's external files, made when missing.
     */
    public static String getCameraDir(Application application) {
        File dir = new File(FileUtil.getExternalFilesDir(application), "camera");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }
}
