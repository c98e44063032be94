package com.huawei.hwmconf.presentation.model;

/**
 * What the foreground service shows of the connected call or conference: its name, whether it has video, whether it is a conference.
 */
public class CallOrConfConnectModel {
    private String subject;
    private boolean video;
    private boolean conf;

    public CallOrConfConnectModel(String subject, boolean video, boolean conf) {
        this.subject = subject;
        this.video = video;
        this.conf = conf;
    }

    public String getSubject() {
        return subject;
    }

    public boolean isVideo() {
        return video;
    }

    public void setVideo(boolean video) {
        this.video = video;
    }

    public boolean isConf() {
        return conf;
    }
}
