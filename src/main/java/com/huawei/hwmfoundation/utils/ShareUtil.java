package com.huawei.hwmfoundation.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.huawei.hwmfoundation.Foundation;
import com.huawei.hwmlogger.HCLog;

import java.io.File;

/**
 * Hands a file to a mail app.
 */
public class ShareUtil {
    private static final String TAG = "ShareUtil";

    private ShareUtil() {
    }

    /**
     * Opens the mail app chooser with the subject, the text and the file attached.
     *
     * @return false when the file is missing or no app can send it
     */
    public static boolean shareToMailWithFile(String subject, String text, Context context, String filePath) {
        File file = new File(filePath);
        if (!file.isFile()) {
            return false;
        }
        Uri uri = Foundation.getFileProvider().getUriForFile(context, context.getPackageName() + ".fileprovider", file);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("application/zip");
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(Intent.createChooser(intent, subject));
            return true;
        } catch (ActivityNotFoundException e) {
            HCLog.e(TAG, "no mail app: " + e.toString());
            return false;
        }
    }
}
