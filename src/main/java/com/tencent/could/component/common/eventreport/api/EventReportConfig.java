/*
 * Immutable set of five strings read by event reporting: an SDK version, two report urls, a
 * business and an origin. There are only getters, so changing any value means handing
 * EventReporter.init a new config.
 */
package com.tencent.could.component.common.eventreport.api;

/**
 * Where and as whom events are reported.
 */
public class EventReportConfig {

    /**
     * The value of a field that is not known.
     */
    public static final String STRING_INIT = "";

    /**
     * These STRING_INIT defaults never survive, because the only constructor assigns all five
     * fields from its arguments as given, null included.
     */
    private String sdkVersion = STRING_INIT;
    private String deviceInfoUrl = STRING_INIT;
    private String errorInfoUrl = STRING_INIT;
    private String business = STRING_INIT;
    private String origin = STRING_INIT;

    public EventReportConfig(String sdkVersion, String deviceInfoUrl, String errorInfoUrl, String business, String origin) {
        this.sdkVersion = sdkVersion;
        this.deviceInfoUrl = deviceInfoUrl;
        this.errorInfoUrl = errorInfoUrl;
        this.business = business;
        this.origin = origin;
    }

    public String getSdkVersion() {
        return sdkVersion;
    }

    public String getDeviceInfoUrl() {
        return deviceInfoUrl;
    }

    public String getErrorInfoUrl() {
        return errorInfoUrl;
    }

    public String getBusiness() {
        return business;
    }

    public String getOrigin() {
        return origin;
    }
}
