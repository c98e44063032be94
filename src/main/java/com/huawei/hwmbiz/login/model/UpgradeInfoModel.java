/*
 * Mutable holder for app upgrade details: a force-update flag, Chinese and English release notes,
 * the target version and a download URL. All fields default to 0 or "", so a fresh instance reads
 * as having no upgrade data.
 */
package com.huawei.hwmbiz.login.model;

public class UpgradeInfoModel {

    static final String TAG = UpgradeInfoModel.class.getSimpleName();

    /**
     * Stored as an int, not a boolean, with 0 as the default.
     */
    private int isForceUpdate = 0;

    private String whatsNewCHN = "";

    private String whatsNewENG = "";

    private String downloadVersion = "";

    private String downloadUrl = "";

    public int getIsForceUpdate() {
        return isForceUpdate;
    }

    public void setIsForceUpdate(int isForceUpdate) {
        this.isForceUpdate = isForceUpdate;
    }

    public String getWhatsNewCHN() {
        return whatsNewCHN;
    }

    public void setWhatsNewCHN(String whatsNewCHN) {
        this.whatsNewCHN = whatsNewCHN;
    }

    public String getWhatsNewENG() {
        return whatsNewENG;
    }

    public void setWhatsNewENG(String whatsNewENG) {
        this.whatsNewENG = whatsNewENG;
    }

    public String getDownloadVersion() {
        return downloadVersion;
    }

    public void setDownloadVersion(String downloadVersion) {
        this.downloadVersion = downloadVersion;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

}
