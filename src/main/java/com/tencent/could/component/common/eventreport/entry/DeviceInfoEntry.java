/*
 * Write-only record of device details for a report: SDK version, model, OS version, package name
 * and IMEI. There are no getters; each setter stores its value as given and nothing checks it.
 */
package com.tencent.could.component.common.eventreport.entry;

public class DeviceInfoEntry {
    private String sdkVersion;
    private String deviceModel;
    private String osVersion;
    private String packageName;
    private String imei;

    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }
}
