/*
 * Extracts each entry of a zip stream into one output folder, creating folders as needed and
 * overwriting files of the same name. Closing the ZipInputStream at the end also closes the
 * caller's stream.
 */
package com.huawei.hwmfoundation.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ZipUtil {
    private ZipUtil() {
    }

    /**
     * Unpacks a zip stream into a folder.
     */
    public static void unZipFile(InputStream in, String outPath) throws IOException {
        File outDir = new File(outPath);
        try (ZipInputStream zip = new ZipInputStream(in)) {
            ZipEntry entry;
            byte[] buffer = new byte[8192];
            while ((entry = zip.getNextEntry()) != null) {
                File target = new File(outDir, entry.getName());
                // Both paths are resolved to canonical form, so an entry such as ../a.txt lands
                // outside outDir and throws, stopping the unpack with earlier entries already
                // written. An entry that resolves to outDir itself also throws, because the
                // separator is appended.
                if (!target.getCanonicalPath().startsWith(outDir.getCanonicalPath() + File.separator)) {
                    throw new IOException("Zip entry is outside of the target dir: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    target.mkdirs();
                    continue;
                }
                target.getParentFile().mkdirs();
                try (OutputStream out = new FileOutputStream(target)) {
                    int len;
                    while ((len = zip.read(buffer)) != -1) {
                        out.write(buffer, 0, len);
                    }
                }
            }
        }
    }
}
