package com.huawei.hwmfoundation.depency;

import android.content.Context;
import android.net.Uri;

import java.io.File;

/**
 * Gives a content uri for a file of this app (a FileProvider behind the authority).
 */
public interface IFileProvider {
    Uri getUriForFile(Context context, String authority, File file);
}
