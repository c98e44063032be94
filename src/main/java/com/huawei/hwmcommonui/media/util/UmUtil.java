package com.huawei.hwmcommonui.media.util;

import java.io.File;
import java.util.Locale;

/**
 * Temporary files of the picture viewer.
 */
public class UmUtil {
    private UmUtil() {
    }

    /**
     * A new file path in the temporary folder with the extension.
     */
    public static String createTempResPath(String extension) {
        File dir = new File(System.getProperty("java.io.tmpdir"));
        return new File(dir, "um_" + System.currentTimeMillis() + "." + extension).getAbsolutePath();
    }

    public static boolean isSavePng(String path) {
        return path != null && path.toLowerCase(Locale.ROOT).endsWith(".png");
    }
}
