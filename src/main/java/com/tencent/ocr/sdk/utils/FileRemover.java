/*
 * Returns true only when the file is non-null, exists and gets deleted.
 */
package com.tencent.ocr.sdk.utils;

import java.io.File;

public class FileRemover {

    public static boolean delete(File file) {
        return file != null && file.exists() && file.delete();
    }
}
