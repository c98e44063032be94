/*
 * Static file helpers for the app's folders, assets, text files, bitmaps, deletion, hashing and
 * zipping. Copies from assets and FileOpt.copyFile both go through copyStream. Both zip methods go
 * through zipEntry, and deleteDirOrFile and deleteAllFiles both go through deleteFiles. Most
 * failures are logged with HCLog and returned as false or "" rather than thrown.
 * getFilesPathAndModifyTime declares IOException instead, and copyAssetsImg rethrows its write
 * error after removing the partial file.
 */
package com.huawei.hwmfoundation.utils;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;

import com.huawei.hwmlogger.HCLog;

import com.huawei.hwmfoundation.Foundation;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * File helpers of the SDK: its folders, copies out of the assets, bitmaps saved to files.
 */
public class FileUtil {
    private static final String TAG = "FileUtil";
    /**
     * There is one shared FileOpt. getfileOpt returns it, and copyFile delegates to it, so both
     * use the same copy code.
     */
    private static final FileOpt FILE_OPT = new FileOpt();

    private FileUtil() {
    }

    /**
     * The app's external files folder, or its internal one when there is no external storage.
     */
    public static String getExternalFilesDir(Context context) {
        // getExternalFilesDir(null) returns null when shared storage is unavailable. The internal
        // files folder then stands in, so callers still get a path.
        File dir = context.getExternalFilesDir(null);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        return dir.getAbsolutePath();
    }

    public static String getFileDirPath(Context context) {
        return context.getFilesDir().getAbsolutePath();
    }

    /**
     * Makes the folder of that name under the files folder unless it is there.
     */
    public static boolean createOrExistsDirByName(Context context, String name) {
        File dir = new File(getFileDirPath(context), name);
        // isDirectory is checked first so that an existing folder reports true, because mkdirs
        // alone returns false when the folder is already there.
        return dir.isDirectory() || dir.mkdirs();
    }

    /**
     * Copies an asset of that name into the files folder, once.
     */
    public static boolean copyAssetsFile(Context context, String name) {
        File target = new File(getFileDirPath(context), name);
        // An existing target is kept as it is, even if it differs from the asset, so repeated
        // calls copy nothing.
        if (target.exists()) {
            return true;
        }
        try (InputStream in = context.getAssets().open(name)) {
            return copyStream(in, target);
        } catch (IOException e) {
            HCLog.e(TAG, "copyAssetsFile " + name + " failed: " + e.toString());
            // Removes a partly written target so that the exists check above won't take it for a
            // finished copy on the next call.
            deleteFile(target);
            return false;
        }
    }

    /**
     * Copies every certificate (*.pem) of the assets into the files folder.
     */
    public static void copyAssetsPemFile(Context context) {
        String[] names;
        try {
            // list("") gives only the names at the root of the assets, so certificates in
            // subfolders are not found.
            names = context.getAssets().list("");
        } catch (IOException e) {
            HCLog.e(TAG, "copyAssetsPemFile " + e.toString());
            return;
        }
        if (names == null) {
            return;
        }
        for (String name : names) {
            // Each copy's result is ignored, so one certificate that fails doesn't stop the
            // others.
            if (name.endsWith(".pem")) {
                copyAssetsFile(context, name);
            }
        }
    }

    public static boolean isFileExist(String path) {
        return !StringUtil.isEmpty(path) && new File(path).exists();
    }

    public static File newFile(String path) {
        return new File(path);
    }

    /**
     * Writes the bitmap as JPEG to the path, making its folder.
     */
    public static boolean saveBitmap(Bitmap bitmap, String path) {
        if (bitmap == null || StringUtil.isEmpty(path)) {
            return false;
        }
        File file = new File(path);
        File parent = file.getParentFile();
        // Returns false early when the parent folder can't be made, rather than letting
        // FileOutputStream throw.
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            return false;
        }
        try (OutputStream out = new FileOutputStream(file)) {
            // Quality 100 is the highest JPEG setting. The result is what compress reports, and
            // try-with-resources closes the stream either way.
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            HCLog.e(TAG, "saveBitmap failed: " + e.toString());
            return false;
        }
    }

    public static boolean isFile(String path) {
        return !StringUtil.isEmpty(path) && new File(path).isFile();
    }

    /**
     * Size in bytes of a file, 0 when it is missing.
     */
    public static long getFileSize(String path) {
        // isFile rules out folders and missing paths, so both give 0.
        return isFile(path) ? new File(path).length() : 0;
    }

    public static File getFileByPath(String path) {
        return StringUtil.isEmpty(path) ? null : new File(path);
    }

    public static boolean creatDir(String path) {
        File dir = new File(path);
        return dir.isDirectory() || dir.mkdirs();
    }

    public static boolean deleteFile(String path) {
        return !StringUtil.isEmpty(path) && deleteFile(new File(path));
    }

    public static boolean deleteFile(File file) {
        // Only regular files are deleted, so a folder gives false here; deleteDirOrFile and
        // deleteFiles handle folders.
        return file != null && file.isFile() && file.delete();
    }

    /**
     * Deletes a file, or a folder with all it holds.
     */
    public static void deleteDirOrFile(String path) {
        if (!StringUtil.isEmpty(path)) {
            deleteFiles(new File(path));
        }
    }

    /**
     * Empties a folder, keeping the folder itself.
     */
    public static void deleteAllFiles(File dir) {
        // A null dir, or one that listFiles can't read (not a folder, or an I/O error), gives null
        // and nothing is deleted.
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            deleteFiles(child);
        }
    }

    public static boolean copyFile(String from, String to) {
        return FILE_OPT.copyFile(from, to);
    }

    /**
     * Writes the text (UTF-8) as the file name in the folder, making the folder.
     */
    public static boolean writeStringToFile(String dir, String name, String content) {
        // creatDir is also true for an existing folder, so only a folder that can't be made stops
        // the write.
        if (!creatDir(dir)) {
            return false;
        }
        try (OutputStream out = new FileOutputStream(new File(dir, name))) {
            // Null content writes an empty file rather than throwing. An existing file is
            // overwritten, not appended to.
            out.write((content == null ? "" : content).getBytes(StandardCharsets.UTF_8));
            return true;
        } catch (IOException e) {
            HCLog.e(TAG, "writeStringToFile failed: " + e.toString());
            return false;
        }
    }

    /**
     * Text (UTF-8) of an asset, "" when it can't be read.
     */
    public static String readAssetsFileContent(Context context, String name) {
        try (InputStream in = context.getAssets().open(name)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            // The bytes are gathered whole before decoding, so a multi-byte UTF-8 character split
            // across two reads stays intact.
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            HCLog.e(TAG, "readAssetsFileContent " + name + " failed: " + e.toString());
            return "";
        }
    }

    /**
     * Where downloaded upgrade packages go, made when missing.
     */
    public static String getUpgradePath(Application application) {
        File dir = new File(getExternalFilesDir(application), "upgrade");
        // The mkdirs result is not checked. It is false both when the folder exists and when
        // making it fails, and the path is returned either way.
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    /**
     * SHA-256 of the bytes as lower-case hex.
     */
    public static String encryptSHA256(byte[] data) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(data);
            StringBuilder builder = new StringBuilder();
            for (byte b : digest) {
                // b & 0xff maps the signed byte to 0..255 and %02x pads it to two digits. For
                // example, byte -1 gives "ff" and byte 10 gives "0a", so the 32-byte digest
                // becomes 64 characters.
                builder.append(String.format("%02x", b & 0xff));
            }
            return builder.toString();
        } catch (NoSuchAlgorithmException e) {
            // SHA-256 is an algorithm every Java platform must provide, so this branch only
            // satisfies the checked exception.
            return "";
        }
    }

    /**
     * Adds each file under the folder with its last change time (millis) to the map.
     */
    public static Map<String, Long> getFilesPathAndModifyTime(String dirPath, Map<String, Long> result) throws IOException {
        // Recurses into subfolders and fills the caller's map in place, keyed by absolute path. An
        // empty or unreadable folder returns the map unchanged.
        File[] children = StringUtil.isEmpty(dirPath) ? null : new File(dirPath).listFiles();
        if (children == null) {
            return result;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                getFilesPathAndModifyTime(child.getAbsolutePath(), result);
            } else {
                result.put(child.getAbsolutePath(), child.lastModified());
            }
        }
        return result;
    }

    /**
     * Zips what the folder holds into zipPath (which may lie in the folder; it is left out).
     */
    public static boolean compress(String srcPath, String zipPath) {
        File src = new File(srcPath);
        File zip = new File(zipPath);
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            File[] children = src.listFiles();
            if (children != null) {
                for (File child : children) {
                    // The zip is skipped by absolute path because it may be created inside srcPath
                    // and would otherwise be read while it is being written.
                    if (!child.getAbsoluteFile().equals(zip.getAbsoluteFile())) {
                        // Entry names start at the child's own name, so paths inside the zip are
                        // relative to srcPath; for example, src/a/b.txt becomes a/b.txt.
                        zipEntry(out, child, child.getName(), zip);
                    }
                }
            }
            // A missing or non-folder srcPath still produces an empty zip and returns true.
            return true;
        } catch (IOException e) {
            HCLog.e(TAG, "compress failed: " + e.toString());
            return false;
        }
    }

    /**
     * Zips the files and folders into outDir/zipName.
     */
    public static boolean compressFiles(List<String> paths, String outDir, String zipName) {
        // A null list or an outDir that can't be made gives false before any zip file is created.
        if (paths == null || !creatDir(outDir)) {
            return false;
        }
        File zip = new File(outDir, zipName);
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            for (String path : paths) {
                File file = new File(path);
                // Missing paths are skipped. If two paths share the same last name, the second
                // putNextEntry throws ZipException and the method returns false.
                if (file.exists()) {
                    zipEntry(out, file, file.getName(), zip);
                }
            }
            return true;
        } catch (IOException e) {
            HCLog.e(TAG, "compressFiles failed: " + e.toString());
            return false;
        }
    }

    private static void zipEntry(ZipOutputStream out, File file, String name, File zip) throws IOException {
        // The check repeats at every level so the zip is left out even when it sits deep inside a
        // folder being zipped.
        if (file.getAbsoluteFile().equals(zip.getAbsoluteFile())) {
            return;
        }
        // Folders get no entry of their own and only files are written, so an empty folder leaves
        // nothing in the zip.
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    // Nested names are joined with '/', the separator ZIP entry names use,
                    // whatever the platform separator is.
                    zipEntry(out, child, name + "/" + child.getName(), zip);
                }
            }
            return;
        }
        out.putNextEntry(new ZipEntry(name));
        try (InputStream in = new FileInputStream(file)) {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
        }
        // This is reached only after the file has been fully copied. A read error skips it and
        // propagates to compress or compressFiles, which then return false.
        out.closeEntry();
    }

    /**
     * Writes the account, the user id and the device into debugInfo.txt in the log folder, for
     * feedback.
     */
    public static void debugInfoPrint(Application application, String account, String uuid) {
        // Without a registered logger there is no log folder, so nothing is written.
        if (Foundation.getLogger() == null) {
            return;
        }
        String info = "account=" + account + "\nuuid=" + uuid + "\npackage=" + application.getPackageName()
            + "\nmodel=" + Build.MODEL + "\nsdk=" + Build.VERSION.SDK_INT + "\n";
        // Overwrites any earlier debugInfo.txt in the log folder.
        writeStringToFile(Foundation.getLogger().getLogPath(), "debugInfo.txt", info);
    }

    public static FileOpt getfileOpt() {
        return FILE_OPT;
    }

    /**
     * Returns false only when the parent folder can't be made; read and write errors surface as
     * IOException. The input stream is left for the caller to close.
     */
    private static boolean copyStream(InputStream in, File target) throws IOException {
        File parent = target.getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            return false;
        }
        try (OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
        }
        return true;
    }

    /**
     * Closes a stream, if any; a failure to close is only logged.
     */
    public static void closeStream(java.io.Closeable stream) {
        if (stream == null) {
            return;
        }
        try {
            stream.close();
        } catch (IOException e) {
            // Unlike Closeables.closeCloseable, this logs the close failure instead of dropping
            // it.
            HCLog.e(TAG, "closeStream failed: " + e.toString());
        }
    }

    /**
     * The text (UTF-8) of a file in the assets, or "" when it can't be read.
     */
    public static String loadCfgFromAssets(Context context, String name) {
        try (InputStream in = context.getAssets().open(name)) {
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            HCLog.e(TAG, "loadCfgFromAssets failed: " + e.toString());
            return "";
        }
    }

    /**
     * Copies a stream (an asset image) to a file; the caller closes the stream.
     */
    public static void copyAssetsImg(InputStream in, String path) throws IOException {
        File file = new File(path);
        // The mkdirs result is not checked. A folder that can't be made shows up as
        // FileOutputStream failing below, which deletes and rethrows.
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        try (OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
        } catch (IOException e) {
            // The partly written file is removed before the error is rethrown to the caller.
            deleteFile(file);
            throw e;
        }
    }

    /**
     * Deletes a file, or a folder with all it holds.
     */
    public static void deleteFiles(File file) {
        // Works depth-first: children go before the folder, because File.delete won't remove a
        // non-empty folder. listFiles gives null for a plain file, which skips the loop.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFiles(child);
            }
        }
        if (!file.delete()) {
            // A failed delete is only logged, and the walk continues with the remaining entries.
            HCLog.e(TAG, "deleteFiles failed: " + file.getName());
        }
    }

    /**
     * File operations on paths.
     */
    public static class FileOpt {
        public boolean isExist(String path) {
            return isFileExist(path);
        }

        public boolean copyFile(String from, String to) {
            try (InputStream in = new FileInputStream(from)) {
                // The destination is created or truncated by copyStream. A missing source fails at
                // FileInputStream and gives false.
                return copyStream(in, new File(to));
            } catch (IOException e) {
                HCLog.e(TAG, "copyFile failed: " + e.toString());
                return false;
            }
        }
    }
}
