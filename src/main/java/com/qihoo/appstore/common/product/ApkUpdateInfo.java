package com.qihoo.appstore.common.product;

/**
 * The newest version of a package, as the update server reports it.
 */
public class ApkUpdateInfo {
    public String packageName;
    public int versionCode;
    public String versionName;
    public String downloadUrl;
    public String description;
}
