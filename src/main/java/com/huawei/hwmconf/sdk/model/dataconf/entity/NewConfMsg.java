/*
 * Mutable holder for what a data-conference join is built from. The constructor supplies the
 * server-side conference data, and setters then fill in the local settings: log and temp paths,
 * annotation path, component flag, option, screen dpi, device type and two levels. Callers build
 * it once, set what they need and read back the conference data, component flag, annotation path
 * and option through getters.
 */
package com.huawei.hwmconf.sdk.model.dataconf.entity;

import confctrl.object.DataconfParams;

/**
 * What a data conference is joined with: the server data and the local settings.
 */
public class NewConfMsg {
    private DataconfParams confUriData;
    private int componentFlag;
    private String confLogPath;
    private String confTempDir;
    private String annoPath;
    private int option;
    private int xDpi;
    private int yDpi;
    private int deviceType;
    private int nHmeLevel;
    private int nSdkLevel;

    /**
     * Only the conference data is needed up front; every other field stays 0 or null until its
     * setter runs.
     */
    public NewConfMsg(DataconfParams confUriData) {
        this.confUriData = confUriData;
    }

    public DataconfParams getConfUriData() {
        return confUriData;
    }

    public int getComponentFlag() {
        return componentFlag;
    }

    public void setComponentFlag(int componentFlag) {
        this.componentFlag = componentFlag;
    }

    public void setConfLogPath(String confLogPath) {
        this.confLogPath = confLogPath;
    }

    public void setConfTempDir(String confTempDir) {
        this.confTempDir = confTempDir;
    }

    public String getAnnoPath() {
        return annoPath;
    }

    public void setAnnoPath(String annoPath) {
        this.annoPath = annoPath;
    }

    public int getOption() {
        return option;
    }

    public void setOption(int option) {
        this.option = option;
    }

    public void setxDpi(int xDpi) {
        this.xDpi = xDpi;
    }

    public void setyDpi(int yDpi) {
        this.yDpi = yDpi;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public void setnHmeLevel(int nHmeLevel) {
        this.nHmeLevel = nHmeLevel;
    }

    public void setnSdkLevel(int nSdkLevel) {
        this.nSdkLevel = nSdkLevel;
    }

    /**
     * Resets the conference data, the three paths, the component flag and the option, but leaves
     * xDpi, yDpi, device type and both levels as they were, so a reused instance keeps those
     * values.
     */
    public void clear() {
        confUriData = null;
        componentFlag = 0;
        confLogPath = null;
        confTempDir = null;
        annoPath = null;
        option = 0;
    }
}
