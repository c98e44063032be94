package com.qihoo.appstore.common.apkclean;

/**
 * One APK download; status 200 means finished.
 */
public class DownloadTask {
    public int status;
    public String downloadUrl;
    public String savePath;
    public String packageName;
    public boolean recordEnabled;
    public int type;
}
