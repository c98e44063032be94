// Stand-in for the native conference engine (conflogic): plain data holder.
package com.huawei.conflogic;

public class HwmConfConnectInfo {
    private String confSubject;
    private int isSvcConf;
    private int mediaType;

    public String getConfSubject() {
        return confSubject;
    }

    public void setConfSubject(String confSubject) {
        this.confSubject = confSubject;
    }

    public int getIsSvcConf() {
        return isSvcConf;
    }

    public void setIsSvcConf(int isSvcConf) {
        this.isSvcConf = isSvcConf;
    }

    public int getMediaType() {
        return mediaType;
    }

    public void setMediaType(int mediaType) {
        this.mediaType = mediaType;
    }
}
