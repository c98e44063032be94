// Stand-in for the Tencent IM UI kit (a vendor library not served here): the called members only.
package com.tencent.qcloud.tim.uikit.utils;

import com.tencent.qcloud.tim.uikit.TUIKit;

import java.io.File;

public class FileUtil {
    public enum FileType {
        IMG, AUDIO, VIDEO, FILE
    }

    public static File getTempFile(FileType type) {
        File dir = TUIKit.getAppContext() != null ? TUIKit.getAppContext().getCacheDir() : new File(System.getProperty("java.io.tmpdir"));
        return new File(dir, type.name().toLowerCase() + "_" + System.currentTimeMillis());
    }
}
