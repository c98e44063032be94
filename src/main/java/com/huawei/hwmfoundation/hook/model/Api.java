package com.huawei.hwmfoundation.hook.model;

/**
 * One call of a hooked API: its name, arguments and start time.
 */
public class Api {
    private String apiName;
    private Object[] args;
    private long startTime;

    public Api(String apiName, Object[] args) {
        this.apiName = apiName;
        this.args = args;
        this.startTime = System.currentTimeMillis();
    }

    public String getApiName() {
        return apiName;
    }

    public long getStartTime() {
        return startTime;
    }
}
