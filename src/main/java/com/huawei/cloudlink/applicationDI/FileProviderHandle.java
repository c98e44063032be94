package com.huawei.cloudlink.applicationDI;

import android.content.Context;
import android.net.Uri;
import android.support.v4.content.FileProvider;

import com.huawei.hwmfoundation.depency.IFileProvider;

import java.io.File;

public class FileProviderHandle implements IFileProvider {
    @Override
    public Uri getUriForFile(Context context, String authority, File file) {
        return FileProvider.getUriForFile(context, authority, file);
    }
}
