package com.huawei.hwmfoundation.utils;

import android.content.Context;
import android.graphics.Bitmap;

import com.huawei.hwmlogger.HCLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * File helpers of the SDK: its folders, copies out of the assets, bitmaps saved to files.
 */
public class FileUtil {
    private static final String TAG = "FileUtil";
    private static final FileOpt FILE_OPT = new FileOpt();

    private FileUtil() {
    }

    /**
     * The app's external files folder, or its internal one when there is no external storage.
     */
    public static String getExternalFilesDir(Context context) {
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
        return dir.isDirectory() || dir.mkdirs();
    }

    /**
     * Copies an asset of that name into the files folder, once.
     */
    public static boolean copyAssetsFile(Context context, String name) {
        File target = new File(getFileDirPath(context), name);
        if (target.exists()) {
            return true;
        }
        try (InputStream in = context.getAssets().open(name)) {
            return copyStream(in, target);
        } catch (IOException e) {
            HCLog.e(TAG, "copyAssetsFile " + name + " failed: " + e.toString());
            return false;
        }
    }

    /**
     * Copies every certificate (*.pem) of the assets into the files folder.
     */
    public static void copyAssetsPemFile(Context context) {
        String[] names;
        try {
            names = context.getAssets().list("");
        } catch (IOException e) {
            HCLog.e(TAG, "copyAssetsPemFile " + e.toString());
            return;
        }
        if (names == null) {
            return;
        }
        for (String name : names) {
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
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            return false;
        }
        try (OutputStream out = new FileOutputStream(file)) {
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            HCLog.e(TAG, "saveBitmap failed: " + e.toString());
            return false;
        }
    }

    public static FileOpt getfileOpt() {
        return FILE_OPT;
    }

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
     * File operations on paths.
     */
    /**
     * Copies a stream (an asset image) to a file; the caller closes the stream.
     */
    public static void copyAssetsImg(InputStream in, String path) throws IOException {
        File file = new File(path);
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        try (OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
        }
    }

    /**
     * Deletes a file, or a folder with all it holds.
     */
    public static void deleteFiles(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFiles(child);
            }
        }
        if (!file.delete()) {
            HCLog.e(TAG, "deleteFiles failed: " + file.getName());
        }
    }

    public static class FileOpt {
        public boolean isExist(String path) {
            return isFileExist(path);
        }

        public boolean copyFile(String from, String to) {
            try (InputStream in = new FileInputStream(from)) {
                return copyStream(in, new File(to));
            } catch (IOException e) {
                HCLog.e(TAG, "copyFile failed: " + e.toString());
                return false;
            }
        }
    }
}
